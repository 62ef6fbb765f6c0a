/*
 * Lists the user's bound bank cards from a JSON string passed in the launching intent, appends an
 * "add new card" row, and shows them through BankListAdapter. Tapping the add row opens
 * MallChooseCard. Tapping a bound card fills a shared intent for MallPayCardBoundCommit, stores
 * the card's bindid, and runs MallUtil.bindCardPay on a new thread. The response string goes to a
 * Handler on the main thread, which opens the commit screen when result_status is "0" and
 * otherwise shows a toast. The adapter picks each row's thumbnail from the card's gateway id.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.entity.Bank;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.MallUtil;
import com.minelio.vitahelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallPayChooseBoundCard extends Activity {
	private BankListAdapter adapter;
	private ListView listview;
	private List<Bank> listBank;
	private String dealId;
	private String cherryId;
	/**
	 * Written by onItemClick just before the worker thread starts and read by bindCardPay when it
	 * runs, so it holds the most recently tapped card's id.
	 */
	private String bindid;
	/**
	 * Raw JSON from the previous screen; when it is null or has no "bindlist" array, only the
	 * add-card row is shown.
	 */
	private String resbody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_choose_boundcard);
		initDataAndView();
		ActivityUtil.getInstance().addActivity(this);
	}

	private void initDataAndView() {
		ImageView ivBack = (ImageView) findViewById(R.id.mall_pay_chooseboundcard_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intents = getIntent();
		dealId = intents.getStringExtra("dealId");// 从上级界面传递的值
		cherryId = intents.getStringExtra("cherryId");
		resbody = intents.getStringExtra("resbody");
		listview = (ListView) findViewById(R.id.mall_pay_chooseboundcard_listview);
		listBank = new ArrayList<Bank>();
		if (resbody != null) {
			try {
				JSONObject obj = new JSONObject(resbody);
				JSONArray array = obj.optJSONArray("bindlist");
				if (array != null) {
					// Any missing key makes getString throw, which leaves the loop: cards already
					// added stay, later ones are dropped, and the add-card row below is still
					// appended.
					for (int i = 0, len = array.length(); i < len; i++) {
						JSONObject objs = array.getJSONObject(i);
						Bank bank = new Bank();
						bank.setCardName(objs.getString("card_name"));
						// For example, card_last "1234" is shown as "(1234)".
						bank.setCardlast("(" + objs.getString("card_last") + ")");
						bank.setMerchantaccount(objs
								.getString("merchantaccount"));
						bank.setPhone(objs.getString("phone"));
						bank.setBankId(objs.getString("gatewayId"));
						// Masked number built from both ends, e.g. card_top "622202" and card_last
						// "1234" give "622202******1234".
						bank.setCardNo(objs.getString("card_top") + "******"
								+ objs.getString("card_last"));
						bank.setBindid(objs.getString("bindid"));
						bank.setImage(objs.getString("image"));
						bank.setBankcardtype(objs.getString("cardtype"));
						listBank.add(bank);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always the last row. Card type "0" is what onItemClick checks to route to
		// MallChooseCard, and bank id "00" is what the adapter maps to the add-card icon.
		Bank bank = new Bank();
		bank.setBankcardtype("0");
		bank.setCardName("添加新卡");
		bank.setCardlast("");
		bank.setMerchantaccount("");
		bank.setPhone("");
		bank.setBankId("00");
		listBank.add(bank);
		initAdapter();
	}

	private void initAdapter() {
		// The adapter keeps this same list, so a click position indexes listBank directly.
		adapter = new BankListAdapter(MallPayChooseBoundCard.this, listBank);
		listview.setAdapter(adapter);
		initPullView();
	}

	private void initPullView() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One intent is created per listener and reused for every bound-card tap, so each tap
			// overwrites the same extra keys before it is started.
			Intent intent = new Intent(MallPayChooseBoundCard.this,
					MallPayCardBoundCommit.class);
			// Runs on the thread started in onItemClick, reads cherryId, dealId and bindid at that
			// moment, and posts the response, possibly null, to handlebindCard.
			Runnable bindCardPay = new Runnable() {

				@Override
				public void run() {
					String resbody = MallUtil.bindCardPay(
							getString(R.string.bindCardPay), cherryId, dealId,
							bindid);
					Message msg = new Message();
					msg.obj = resbody;
					handlebindCard.sendMessage(msg);
				}
			};
			// Built while initPullView runs on the main thread, so handleMessage runs there and
			// may start activities and show toasts.
			Handler handlebindCard = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					String resbody = (String) msg.obj;
					// A null response means no reply and shows the network toast. Bad JSON or a
					// missing result_status shows the retry toast. Status "0" opens the commit
					// screen. Any other status shows errormsg, which is empty when absent because
					// optString is used.
					if (resbody != null) {
						try {
							JSONObject obj = new JSONObject(resbody);
							String code_status = obj.getString("result_status");
							String errormsg = obj.optString("errormsg");
							if ("0".equals(code_status)) {
								startActivity(intent);
								Log.v("test", "绑卡请求成功");
							} else {
								ToastUtil.showToast(
										MallPayChooseBoundCard.this, errormsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(MallPayChooseBoundCard.this, "校验失败,请稍后重试");
						}
					} else {
						ToastUtil.showToast(MallPayChooseBoundCard.this,
								"校验失败,请检查网络设置");
					}
				}
			};

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type "0" marks the synthetic add-card row built in initDataAndView.
				String type = listBank.get(position).getBankcardtype();
				if ("0".equals(type)) {
					ToastUtil.showToast(MallPayChooseBoundCard.this, "添加新卡");
					// A fresh local intent that shadows the shared one, so the add-card path
					// leaves the commit intent's extras untouched.
					Intent intent = new Intent(MallPayChooseBoundCard.this,
							MallChooseCard.class);
					intent.putExtra("cherryId", cherryId);
					intent.putExtra("dealId", dealId);
					startActivity(intent);
				} else {
					intent.putExtra("CardName", listBank.get(position)
							.getCardName());
					intent.putExtra("cardLast", listBank.get(position)
							.getCardlast());
					intent.putExtra("phone", listBank.get(position).getPhone());
					intent.putExtra("gatewayId", listBank.get(position)
							.getBankId());
					intent.putExtra("cardType", type);
					intent.putExtra("dealId", dealId);
					intent.putExtra("cherryId", cherryId);
					intent.putExtra("cardNo", listBank.get(position).getCardNo());
					// Must be set before the thread starts so that bindCardPay sends this card's
					// id.
					bindid = listBank.get(position).getBindid();
					new Thread(bindCardPay).start();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();// umeng
		// The page name "FLAG" is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("FLAG");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();// umeng
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

	class BankListAdapter extends BaseAdapter {
		private List<Bank> list;
		private LayoutInflater inflater;

		public BankListAdapter(Context context, List<Bank> list) {
			super();
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows.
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
			// Recycled rows are reused, so every view property below is set again on each call.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.mall_pay_banklist_item, parent, false);
			}
			TextView tvBankName = (TextView) convertView
					.findViewById(R.id.mall_pay_bank_name);
			ImageView ivBankThumb = (ImageView) convertView
					.findViewById(R.id.mall_pay_bank_thumb);
			TextView tvBankCardlast = (TextView) convertView
					.findViewById(R.id.mall_pay_bank_cardlast);
			// Reset on each call because a recycled row's visibility cannot be assumed.
			tvBankCardlast.setVisibility(View.VISIBLE);
			String gatewayId = list.get(position).getBankId();
			if ("63".equals(gatewayId) || "69".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_gongshang);
			} else if ("61".equals(gatewayId) || "71".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_jianshe);
			} else if ("62".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_nongye);
			} else if ("64".equals(gatewayId) || "70".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_zhongguo);
			} else if ("65".equals(gatewayId) || "78".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_pufa);
			} else if ("66".equals(gatewayId) || "74".equals(gatewayId)) {
				ivBankThumb
						.setBackgroundResource(R.drawable.mall_bank_guangda);
			} else if ("67".equals(gatewayId) || "79".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_pingan);
			} else if ("68".equals(gatewayId) || "77".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_xingye);
			} else if ("72".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_youzheng);
			} else if ("73".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_zhongxin);
			} else if ("75".equals(gatewayId)) {
				ivBankThumb.setBackgroundResource(R.drawable.mall_bank_huaxia);
			} else if ("76".equals(gatewayId)) {
				ivBankThumb
						.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
			} else if ("80".equals(gatewayId)) {
				ivBankThumb
						.setBackgroundResource(R.drawable.mall_bank_guangfa);
			} else if ("81".equals(gatewayId)) {
				ivBankThumb
						.setBackgroundResource(R.drawable.mall_bank_beijing);
			} else if ("82".equals(gatewayId)) {
				ivBankThumb
						.setBackgroundResource(R.drawable.mall_bank_shanghai);
			} else if ("83".equals(gatewayId)) {
				ivBankThumb
						.setBackgroundResource(R.drawable.mall_bank_minsheng);
			}else if("00".equals(gatewayId)){
				ivBankThumb.setBackgroundResource(R.drawable.mall_pay_add_card);
			}else{
				// Unknown ids clear the background, so a recycled row never keeps a previous
				// card's thumbnail.
				ivBankThumb.setBackgroundResource(0);
			}
			tvBankName.setText(list.get(position).getCardName());
			tvBankCardlast.setText(list.get(position).getCardlast());
			return convertView;
		}

	}

}
