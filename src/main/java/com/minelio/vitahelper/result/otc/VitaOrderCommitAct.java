/*
 * Order confirmation screen that gathers receiver, delivery time and totals, then submits the
 * order and moves on to payment. onCreate loads user fields from the "userInfo" preferences, looks
 * up views, fills the totals and goods grid from intent extras, then fetches the user's address
 * list to prefill the receiver. Tapping the address area opens VitaAddressAty for a result, and an
 * address returned with result code 2 replaces the one shown. The visibility of the prompt text
 * vita_order_commit_if works as shared state: while it is visible the commit button refuses to
 * send, and every address path either shows or hides it. A successful submit that returns a
 * journal code opens MallPay.
 */
package com.minelio.vitahelper.result.otc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.utils.security.Security;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.acticity.MallPay;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.otc.adapter.CommitGridAdapter;
import com.minelio.vitahelper.result.otc.bean.CommitCartBean;
import com.minelio.vitahelper.result.otc.bean.Commodity;
import com.minelio.vitahelper.result.otc.bean.IHerb;
import com.minelio.vitahelper.result.otc.bean.OverseasZhiFuSuccesBean;
import com.minelio.vitahelper.result.otc.bean.VitaAddressBean;
import com.minelio.vitahelper.utils.ActionSheetDialog;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VitaOrderCommitAct extends Activity implements View.OnClickListener{
	private View view_address,view_Goods,commit_send_time;
	private GridView commit_grid;
	private ImageView back;
	private Context context;
	private CommitGridAdapter adapter;
	private TextView vita_order_commit_username,vita_vita_order_commit_phone,
	vita_order_commit_address,vita_order_commit_if,commit_bottom_number;
	private SharedPreferences userInfo;
	private long userId;
	private String userName;
	private String mediaId;
	private String loginName;
	private String cardIds;
	private List<Commodity>list_com;
	private String certificationMobile;
	private List<PlanDetailItem> list_chuan;
	private IHerb data;
	private String cartId;
	/**
	 * Replaced by each showWaitDialog call; the network callbacks dismiss whichever dialog this
	 * field holds at that moment.
	 */
	private LoadingDialog loadDialog;
	/**
	 * Filled from the default address or from the address picked in VitaAddressAty.
	 */
	private String addressid="";
	private TextView vita_servicefee;
	/**
	 * Whatever timeText shows when committing is sent as the delivery time, including the layout's
	 * initial text if no option was picked.
	 */
	private TextView timeText,text_number;//送货时间的textview
	private List<PlanDetailItem> listData;
	private VitaAddressBean vitaAddressBean;//收货地址列表对象的实体
	
	private OverseasZhiFuSuccesBean overseasZhiFuSuccesBean;
	/**
	 * goodsInfo, price, diagnosisFee and recordId arrive as intent extras and are shown or sent as
	 * received.
	 */
	private String goodsInfo;
	private String price;
	private String diagnosisFee;
	private String recordId;
	private PlanDetailItem planDetial;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_order_commit);
		context=this;
		ActivityUtil.getInstance().addActivity(this);
		userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// parseInt on the stored string throws NumberFormatException for the empty default, so a
		// numeric userId in preferences is a precondition of this screen.
		userId = Integer.parseInt(userInfo.getString("userId",""));
		userName=userInfo.getString("userName", "");
		mediaId=userInfo.getString("mediaId", "");
		loginName=userInfo.getString("loginName", "");
		certificationMobile=userInfo.getString("certificationMobile", "");
		
		// intitView must run first, because initData and the address callback both write into the
		// views it looks up.
		intitView();
		initData();
		initAddressData();
	}
	
	private void initAddressData() {
		HttpUtils httpUtils = new HttpUtils();
		// The dialog opened here is dismissed on failure and on every success branch below.
		showWaitDialog();
		final Gson gson=new Gson();
		RequestParams paramsaddress=new RequestParams();
		paramsaddress.addBodyParameter("userId", userId+"");
		paramsaddress.addBodyParameter("roleType", "120201");
		paramsaddress.addBodyParameter("source", "cart");
		httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.userAddress), paramsaddress, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("TAG", "地址请求失败");
				loadDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("TAG", "地址"+result.result);
				vitaAddressBean = gson.fromJson(result.result, VitaAddressBean.class);
				// Only a status of 200 changes the address views; any other status just closes the
				// dialog and leaves the layout as it is.
				if(vitaAddressBean.getStatus().equals(200)){
					loadDialog.dismiss();
					if(vitaAddressBean.getResult().size()!=0){
						//只看第一个地址是否为默认地址
						if(Integer.valueOf(vitaAddressBean.getResult().get(0).getIsDefault()).equals(1)){
							vita_order_commit_username.setVisibility(View.VISIBLE);
							vita_vita_order_commit_phone.setVisibility(View.VISIBLE);
							vita_order_commit_address.setVisibility(View.VISIBLE);
							// Hiding the prompt here is what later lets the commit button call
							// addCart.
							vita_order_commit_if.setVisibility(View.GONE);
							addressid=vitaAddressBean.getResult().get(0).getId();
							vita_order_commit_username.setText(vitaAddressBean.getResult().get(0).getReceName());
							vita_vita_order_commit_phone.setText(vitaAddressBean.getResult().get(0).getPhone());
							// Joins the parts with dashes, e.g. province "P", city "C", county
							// "X", address "No.1" gives "P-C-X-No.1".
							vita_order_commit_address.setText(vitaAddressBean.getResult().get(0).getProvince()+
									"-"+vitaAddressBean.getResult().get(0).getCity()+
									"-"+vitaAddressBean.getResult().get(0).getCounty()+
									"-"+vitaAddressBean.getResult().get(0).getAddress());
						}else{
							// This branch changes only the prompt's text, not its visibility, so
							// whether commit is allowed depends on the prompt's current
							// visibility.
							vita_order_commit_username.setVisibility(View.GONE);
							vita_vita_order_commit_phone.setVisibility(View.GONE);
							vita_order_commit_address.setVisibility(View.GONE);
							vita_order_commit_if.setText("您还没有选择默认地址,请选择");
							vita_order_commit_address.setText("您还没有选择默认地址,请选择");
						}
					}else{
						// A visible prompt blocks commit until an address comes back from
						// VitaAddressAty.
						vita_order_commit_if.setVisibility(View.VISIBLE);
						vita_order_commit_if.setText("您还没有添加收货地址,请添加");
						vita_order_commit_address.setText("您还没有添加收货地址,请添加");
					}
				}else{
					loadDialog.dismiss();
				}
			}
		});
	}
	
	private void intitView(){
		view_address=findViewById(R.id.vita_order_commit_view_address);
		commit_send_time=findViewById(R.id.vita_order_commit_sendtime);
		timeText=(TextView) findViewById(R.id.vita_order_commit_sendtime_text);
		commit_grid=(GridView) findViewById(R.id.vita_order_commit_grid);
		text_number=(TextView) findViewById(R.id.vita_order_commit_number);
		commit_bottom_number=(TextView) findViewById(R.id.vita_order_commit_bottom_number);
		view_Goods=findViewById(R.id.vita_order_commit_goodsList);
		vita_servicefee=(TextView) findViewById(R.id.vita_order_commit_bottom_service);
		Button commit=(Button) findViewById(R.id.vita_order_commit_bottom_commit);
		vita_order_commit_if=(TextView) findViewById(R.id.vita_order_commit_if);
		vita_order_commit_username=(TextView) findViewById(R.id.vita_order_commit_username);
		vita_vita_order_commit_phone=(TextView) findViewById(R.id.vita_vita_order_commit_phone);
		vita_order_commit_address=(TextView) findViewById(R.id.vita_order_commit_address);
		view_address.setOnClickListener(this);
		view_Goods.setOnClickListener(this);
		commit_send_time.setOnClickListener(this);
		commit.setOnClickListener(this);
		// Every grid cell opens the same full goods list with the whole listData, whichever cell
		// was tapped.
		commit_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent GoodListintent=new Intent(context,VitaOtcGoodsList.class);
				GoodListintent.putExtra("listData", (Serializable)listData);
				startActivity(GoodListintent);
				
			}
		});
		back =(ImageView) findViewById(R.id.vita_order_commit_back);
		back.setOnClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	private void initData(){
		// Read under the key "ListData"; the goods list screens opened from here receive the same
		// list under "listData".
		listData=(List<PlanDetailItem>) getIntent().getSerializableExtra("ListData");
		goodsInfo=getIntent().getExtras().getString("goodsInfo");
		price=getIntent().getExtras().getString("price");
		diagnosisFee=getIntent().getExtras().getString("diagnosisFee");
		recordId=getIntent().getExtras().getString("recordId");
		// The loop leaves count equal to listData.size(), e.g. three items give "共3件"; the list
		// extra must be present, since size() is called on it.
		int count=0;
		for (int i = 0; i < listData.size(); i++) {
			count++;
		}
		// The fee and price strings are shown unchanged, e.g. diagnosisFee "5" and price "12.5"
		// give "(含5元医疗服务费)" and "￥12.5".
		vita_servicefee.setText("(含"+diagnosisFee+"元医疗服务费)");
		commit_bottom_number.setText("￥"+price);
		text_number.setText("共"+count+"件");
		adapter=new CommitGridAdapter(listData, context);
		commit_grid.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vita_order_commit_back:
			finish();
			break;
		case R.id.vita_order_commit_view_address:
			Intent intent=new Intent(this,VitaAddressAty.class);
			// Request code 0; onActivityResult ignores it and acts only on result code 2.
			startActivityForResult(intent, 0);
			break;
		case R.id.vita_order_commit_goodsList:
			Intent GoddListintent=new Intent(context,VitaOtcGoodsList.class);
			GoddListintent.putExtra("listData", (Serializable)listData);
			startActivity(GoddListintent);
			break;
		case R.id.vita_order_commit_sendtime:
			// Non-cancellable sheet with three fixed options; each writes its own label into
			// timeText, which addCart later sends as the delivery time.
			new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
			.addSheetItem("工作日、双休日与假日均可送货", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					timeText.setText("工作日、双休日与假日均可送货");
				}
				})
			.addSheetItem("仅有工作日送货（双休日节假日不送）", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					timeText.setText("仅有工作日送货（双休日节假日不送）");
				}
			})
			.addSheetItem("仅双休日节假日送货（工作日不送）", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					timeText.setText("仅双休日节假日送货（工作日不送）");
				}
			}).show();
			break;
		case R.id.vita_order_commit_bottom_commit:
			// Prompt visibility is the only check made before sending the order.
			if(vita_order_commit_if.getVisibility()==View.VISIBLE){
				ToastUtil.showToast(context, "请选择收货地址");
			}else{
				addCart();
			}
			
		default:
			break;
		}
	}
	private void addCart() {
		showWaitDialog();
		HttpUtils commitUtils=new HttpUtils();
		// The receiver fields are read back from the TextViews, so the text on screen is exactly
		// what gets sent.
		String username=vita_order_commit_username.getText().toString();
		String phone=vita_vita_order_commit_phone.getText().toString();
		String address= vita_order_commit_address.getText().toString();
		String sendTime=timeText.getText().toString();
		JSONObject acceptInfo = new JSONObject();
		try {
			acceptInfo.put("acceptPhone", phone);
			acceptInfo.put("acceptName", username);
			acceptInfo.put("acceptAddress",address ); 
			// Delivery flag is fixed to "1" and both invoice fields are sent empty.
			acceptInfo.put("isDelivery","1");
			acceptInfo.put("delivertTime", sendTime);
			acceptInfo.put("isInvoice", "");
			acceptInfo.put("invoiceHeader","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each order value goes through Security.encrypt before sending; price+"" and
		// diagnosisFee+"" turn a null into the text "null" before encryption.
		String goodsInfo_encrypt=Security.encrypt(goodsInfo);
		String sum_encrypt=Security.encrypt(price+"");
		String diagnosisFee_encrypt=Security.encrypt(diagnosisFee+"");
		String isG2_encrypt=Security.encrypt("1");
		String recordId_encrypt=Security.encrypt(recordId);
		String userId_encrypt=Security.encrypt(userId+"");
		RequestParams params = new RequestParams();
		params.addBodyParameter("goodsInfo", goodsInfo_encrypt);
        params.addBodyParameter("totalPrice", sum_encrypt);
        // mediaId is sent as assId without encryption, unlike the other order fields.
        params.addBodyParameter("assId", mediaId);
        params.addBodyParameter("diagnosisFee", diagnosisFee_encrypt);
        params.addBodyParameter("isG2", isG2_encrypt);
        params.addBodyParameter("recordId", recordId_encrypt);
        params.addBodyParameter("userId", userId_encrypt+"");
        // Concatenation sends the JSONObject's toString text as the acceptInfo parameter.
        params.addBodyParameter("acceptInfo",acceptInfo+"");
        params.addBodyParameter("carForm", "8");
        commitUtils.send(HttpRequest.HttpMethod.POST, "https://admin.healthshop.example/api/cart/dagocart.vhtml", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.v("tests","加入购物车失败"+arg1);
				loadDialog.dismiss();
				ToastUtil.showToast(context, "请求失败,请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.v("tests", "加入购物车成功"+arg0.result);
				Gson gson=new Gson();
				CommitCartBean resultBean=gson.fromJson(arg0.result, CommitCartBean.class);
				// Status dispatch: 200 with a non-empty journal code opens MallPay, 200 with an
				// empty or null code only closes the dialog, 521 and 221 show their own messages,
				// and anything else shows a generic failure; the dialog is dismissed in every
				// branch.
				if(resultBean.getStatus()==200){
					loadDialog.dismiss();
					String journalCode=resultBean.getResult().getJournalCode();
					Log.v("tests", "journalCode"+journalCode);
					if(journalCode!=null&&!"".equals(journalCode)){
						// MallPay receives the journal code plus a "from" tag set to "vita".
						Intent intent=new Intent(context, MallPay.class);
						intent.putExtra("journalCode", journalCode);
						intent.putExtra("from", "vita");
						Log.v("tests", "购物车订单号："+journalCode);
						startActivity(intent);
					}
				}else if(resultBean.getStatus()==521){
					loadDialog.dismiss();
					ToastUtil.showToast(context, "抱歉，该社区暂无合作药房，暂不能买药！");
				}else if(resultBean.getStatus()==221){
					loadDialog.dismiss();
					ToastUtil.showToast(context, "请勿重复提交订单！");
				}else{
					loadDialog.dismiss();
					ToastUtil.showToast(context, "提交订单失败");
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 carries the chosen receiver; showing those fields and hiding the prompt is
		// what lets commit proceed, and addressid is updated from the same result.
		if(resultCode==2){
			String userName=data.getStringExtra("userName");
			String userPhone=data.getStringExtra("userPhone");
			String userAddress=data.getStringExtra("userAddress");
			addressid=data.getStringExtra("addressid");
			vita_order_commit_username.setVisibility(View.VISIBLE);
			vita_vita_order_commit_phone.setVisibility(View.VISIBLE);
			vita_order_commit_address.setVisibility(View.VISIBLE);
			vita_order_commit_if.setVisibility(View.GONE);
			vita_order_commit_username.setText(userName);
			vita_vita_order_commit_phone.setText(userPhone);
			vita_order_commit_address.setText(userAddress);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void showWaitDialog(){
		// A new dialog is created on every call, so loadDialog always refers to the latest one and
		// the earlier dialog is no longer held by this field.
		loadDialog = new LoadingDialog(this);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}

}
