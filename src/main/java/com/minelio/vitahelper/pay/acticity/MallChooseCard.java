/*
 * Shows the banks that can be added as a savings or credit card for an order, and opens the
 * matching card-entry screen for the chosen bank. onCreate reads dealId and cherryId from the
 * intent and starts getbanklist on a worker thread. That runnable posts its reply to handleCard,
 * which parses the "gateways" array into listBank and builds a fresh BankListAdapter over it. The
 * two tab layouts in onClick set cardType and isSaveCard before starting another fetch. The item
 * click reads isSaveCard to pick MallPaySaveCardFirst or MallPayCreditCardFirst, and passes the
 * bank name, gateway id, dealId and cherryId.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.entity.ProvAndCity;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.MallUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择银行
 *
 */
public class MallChooseCard extends Activity implements View.OnClickListener{
	/**
	 * Underline for the savings tab; onClick shows it when that tab is chosen and hides it when
	 * the credit tab is chosen, and creditline does the opposite.
	 */
	private ImageView saveline;
	private ImageView creditline;
	private ListView listview;
	private BankListAdapter adapter;
	/**
	 * Rows the list shows and the rows that item clicks index into. handleCard swaps in a new list
	 * object for each parsed reply, so an adapter only sees the list that existed when it was
	 * built.
	 */
	private List<ProvAndCity> listBank;
	private String dealId;//订单id
	private String cherryId;
	/**
	 * isSaveCard and cardType are always set as a pair in onClick: true with "1" for savings,
	 * false with "2" for credit. cardType goes to the server and is also parsed as an int for
	 * msg.what, so it must stay numeric text.
	 */
	private boolean isSaveCard=true;
	private String cardType = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_choose_card);
		initView();
		// initData must run before the fetch thread starts, because getbanklist sends dealId and
		// cherryId with the request.
		initData();
		ActivityUtil.getInstance().addActivity(this);
		new Thread(getbanklist).start();
	}

	private void initData() {
		listBank = new ArrayList<ProvAndCity>();
		dealId = getIntent().getStringExtra("dealId");
		cherryId = getIntent().getStringExtra("cherryId");
	}

	
	/**
	 * Runs off the main thread. The body, or null, is passed to handleCard with the card type it
	 * was fetched for, so that the list and views are only touched on the main thread.
	 */
	Runnable getbanklist = new Runnable() {
		public void run() {
			// Reads cardType once, so the request and msg.what use the same type even if a tab
			// click changes the field while the request is running.
			String type = cardType;
			String resbody = MallUtil.getbanklist(getString(R.string.getbanklist), type,dealId,cherryId);
			Message msg = new Message();
			msg.obj = resbody;
			// For example, type "2" becomes what = 2, and handleCard rebuilds "2" from it to
			// compare with the current cardType.
			msg.what = Integer.parseInt(type);
			MallChooseCard.this.handleCard.sendMessage(msg);
		}
	};
	/**
	 * A reply fetched for the other card type (the tab was switched meanwhile) is dropped. When
	 * the body is null, listBank is left as it was, and the adapter is rebuilt over the previous
	 * list.
	 */
	Handler handleCard = new Handler(){
		public void handleMessage(Message msg) {
			if (!cardType.equals(msg.what + "")) {
				return;
			}
			String resbody = (String)msg.obj;
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					JSONArray array = obj.optJSONArray("gateways");
					JSONArray arrays = obj.optJSONArray("cardlist");
					// A new list per reply keeps rows from the other card type out. If "gateways"
					// is missing, the screen shows an empty list.
					listBank = new ArrayList<ProvAndCity>();
					if (array != null) {
						int len = array.length();
						Log.v("test", "gateways:"+len);
						for(int i=0;i<len;i++){
							// getJSONObject, getString and getInt throw on a missing or wrongly
							// typed entry. The catch below then keeps the rows added before that
							// entry.
							JSONObject job = array.getJSONObject(i);
							ProvAndCity bank = new ProvAndCity();
							bank.setName(job.getString("name"));
							bank.setId(job.getInt("id")+"");
							listBank.add(bank);
						}
					}
					// "cardlist" is only counted for the log; its entries are not added to the
					// list.
					if(arrays != null){
						int lens = arrays.length();
						Log.v("test", "listCard:"+lens);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int j = 0; j < listBank.size(); j++) {
					Log.v("test", "\u93c2\u4f34\u6471\u741b\u5c8b\u7d30"+listBank.get(j).getName()+" ID"+listBank.get(j).getId());
				}
			}
			initAdapter();
		}
	};
	
	/**
	 * Builds a new adapter instead of notifying the old one, because handleCard replaces listBank
	 * with a new object that the old adapter does not hold.
	 */
	private void initAdapter() {
		adapter = new BankListAdapter(this, listBank);
		listview.setAdapter(adapter);
		// Setting the item listener again replaces the previous one, so repeated calls do not
		// stack handlers.
		initPullView();
	}

	private void initPullView() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches pass the same extras: the row's name as bankName and its id as
				// gatewayId. Only the target activity differs.
				if(isSaveCard){//添加储蓄卡
					Intent intent = new Intent(MallChooseCard.this,MallPaySaveCardFirst.class);
					intent.putExtra("bankName", listBank.get(position).getName());
					intent.putExtra("gatewayId", listBank.get(position).getId());
					intent.putExtra("dealId", dealId);
					intent.putExtra("cherryId", cherryId);
					startActivity(intent);
				}else{//添加信用卡
					Intent intent = new Intent(MallChooseCard.this,MallPayCreditCardFirst.class);
					intent.putExtra("bankName", listBank.get(position).getName());
					intent.putExtra("gatewayId", listBank.get(position).getId());
					intent.putExtra("dealId", dealId);
					intent.putExtra("cherryId", cherryId);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Must run after setContentView and before any reply arrives, since handleCard's initAdapter
	 * uses listview.
	 */
	private void initView() {
		ImageButton back = (ImageButton) findViewById(R.id.mall_choosecard_back);
		back.setOnClickListener(this);
		
		ImageButton test = (ImageButton) findViewById(R.id.test);
		test.setOnClickListener(this);
		
		LinearLayout saveCard = (LinearLayout) findViewById(R.id.ll_mall_choosecard_saving);
		saveCard.setOnClickListener(this);
		
		LinearLayout credit = (LinearLayout) findViewById(R.id.ll_mall_choosecard_credit);
		credit.setOnClickListener(this);
		
		saveline = (ImageView) findViewById(R.id.mall_choosecard_saveline);
		creditline = (ImageView) findViewById(R.id.mall_choosecard_creditline);
		listview = (ListView) findViewById(R.id.mall_choosecard_listview);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_mall_choosecard_saving:
			//添加储蓄卡
			saveline.setVisibility(View.VISIBLE);
			creditline.setVisibility(View.INVISIBLE);
			isSaveCard = true;
			cardType = "1";
			// Each tab tap starts its own thread, even when that tab is already selected. An older
			// reply whose type no longer matches cardType is dropped when it arrives.
			new Thread(getbanklist).start();
			break;
		case R.id.ll_mall_choosecard_credit:
			//添加信用卡
			saveline.setVisibility(View.INVISIBLE);
			creditline.setVisibility(View.VISIBLE);
			isSaveCard = false;
			cardType = "2";
			new Thread(getbanklist).start();
			break;
		case R.id.mall_choosecard_back:
			this.finish();
			break;
		}
	}
	
	class BankListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ProvAndCity> list;

		public BankListAdapter(Context context,
				List<ProvAndCity> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate only when there is no recycled row. A reused row loses its old thumbnail
			// background if no id below matches.
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.mall_pay_banklist_item, parent,
						false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.mall_pay_bank_name);
			ImageView thumb = (ImageView) convertView.findViewById(R.id.mall_pay_bank_thumb);
			// Ids are text built from the server's int id in handleCard, so they are compared as
			// strings. Several ids share one drawable; for example, "63" and "69" both map to
			// mall_bank_gongshang.
			String id = list.get(position).getId();
			//工商银行
			if("63".equals(id) || "69".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_gongshang);
				//建设银行
			}else if("61".equals(id) || "71".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_jianshe);
				//农业银行
			}else if("62".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_nongye);
				//中国银行
			}else if("64".equals(id) || "70".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_zhongguo);
				//浦发银行
			}else if("65".equals(id) || "78".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_pufa);
				//光大银行
			}else if("66".equals(id) || "74".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_guangda);
				//平安银行
			}else if("67".equals(id) || "79".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_pingan);
				//兴业银行
			}else if("68".equals(id) || "77".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_xingye);
				//邮政银行
			}else if("72".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_youzheng);
				//中信银行
			}else if("73".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_zhongxin);
				//华夏银行
			}else if("75".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_huaxia);
				//招商银行
			}else if("76".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
				//广发银行
			}else if("80".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_guangfa);
				//北京银行
			}else if("81".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_beijing);
				//上海银行
			}else if("82".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_shanghai);
				//民生银行
			}else if("83".equals(id)){
				thumb.setBackgroundResource(R.drawable.mall_bank_minsheng);
			}else{
				thumb.setBackgroundResource(0);
			}
			
			name.setText(list.get(position).getName());
			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause uses the same page label, "FLAG", so each MobclickAgent page start is paired
		// with an end.
		MobclickAgent.onPageStart("FLAG");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
}
