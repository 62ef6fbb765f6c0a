/*
 * Lets the user confirm a medication order: it shows the goods from the starting Intent, the total
 * price and a delivery address, then posts the order and opens the payment screen. onCreate reads
 * the stored user profile, binds the views, fills the goods grid and the summary from Intent
 * extras, and then requests the address list. The hint label vita_order_commit_if also gates
 * submission: while it is visible, the commit button only shows a toast. The label is hidden once
 * a default address loads or the address screen returns one. The receiver fields sent with the
 * order are read back from the on-screen TextViews, so what is displayed is what is submitted.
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
import com.minelio.vitahelper.result.otc.bean.VitaAddressBean;
import com.minelio.vitahelper.result.otc.bean.VitaAddressResult;
import com.minelio.vitahelper.utils.ActionSheetDialog;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单界面
 */
public class VitaOrderCommitActMed extends Activity implements View.OnClickListener {
	private View view_address, view_Goods;// 详细地址
	private View commit_send_time;
	private TextView timeText;// 送货时间
	private GridView commit_grid;
	private TextView text_number;// 共x件商品
	private TextView commit_bottom_number;// 结算金额
	private TextView vita_servicefee;// 服务费
	// 传递到适配器中的集合
	private List<Commodity> list_com;
	private CommitGridAdapter adapter;
	private List<PlanDetailItem> listData;
	private PlanDetailItem planDetial;

	private List<PlanDetailItem> list_chuan;
	/**
	 * Taking period from the Intent extra medNum; it is forwarded to the goods list screen and
	 * sent as the course parameter.
	 */
	private int medNum;// 服用期
	private String diagnosisFee;// 诊费
	/**
	 * Goods description taken as-is from the Intent; addCart sends it encrypted as goodsInfo.
	 */
	private String goodsInfo;// 商品信息
	/**
	 * Total price kept as the string received in the Intent; it is shown after the ￥ sign and sent
	 * encrypted as totalPrice.
	 */
	private String price;// 总价格
	private ImageView back;
	private Context context;
	private SharedPreferences userInfo;
	private long userId;
	private String mediaId;
	private String certificationMobile;
	private String loginName;
	private String userName;

	/**
	 * Replaced on each showWaitDialog call; the HTTP callbacks dismiss whatever dialog this field
	 * holds when they run.
	 */
	private LoadingDialog loadDialog;
	private TextView vita_order_commit_username;// 用户名
	private TextView vita_vita_order_commit_phone;// 电话
	private TextView vita_order_commit_address;// 地址
	private VitaAddressBean vitaAddressBean;
	private TextView vita_order_commit_if;
	/**
	 * Set from the first address when it is the default, or from the addressid returned by the
	 * address screen.
	 */
	private String addressid = "";// 收货地址id
	private String recordId;
	private String cardIds;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_order_commit);
		context = this;
		// 将本activity添加到管理栈中
		ActivityUtil.getInstance().addActivity(this);

		// 从本地读出个人信息
		userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The stored userId must be a decimal string in int range; an empty or missing value makes
		// Integer.parseInt throw, and onCreate does not complete.
		userId = Integer.parseInt(userInfo.getString("userId", ""));
		userName = userInfo.getString("userName", "");
		mediaId = userInfo.getString("mediaId", "");
		loginName = userInfo.getString("loginName", "");
		certificationMobile = userInfo.getString("certificationMobile", "");

		// 初始化各种View
		intitView();

		// 解析数据
		initData();

		// 初始化地址
		initAddressData();

	}

	// 初始化地址
	private void initAddressData() {
		// Posts the user id to the userAddress endpoint and fills the receiver block from the
		// reply; the views must already be bound because the callback writes to them.
		HttpUtils httpUtils = new HttpUtils();
		// The dialog is shown before the request is sent, so that both callbacks have a dialog to
		// dismiss.
		showWaitDialog();
		final Gson gson = new Gson();
		RequestParams paramsaddress = new RequestParams();
		paramsaddress.addBodyParameter("userId", userId + "");
		paramsaddress.addBodyParameter("roleType", "120201");
		paramsaddress.addBodyParameter("source", "cart");

		httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.userAddress), paramsaddress,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.i("TAG", "地址请求失败");
						loadDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("TAG", "地址" + arg0.result);
						// 解析
						vitaAddressBean = gson.fromJson(arg0.result, VitaAddressBean.class);
						// Only status 200 changes the address block; any other status just closes
						// the dialog and leaves the layout's initial state.
						if (vitaAddressBean.getStatus().equals(200)) {// 请求成功
							// 关闭进度条
							loadDialog.dismiss();
							if (vitaAddressBean.getResult().size() != 0) {// 不是0说明有收货地址
								// 只检查第一条地址
								int i = 0;
								if (i < vitaAddressBean.getResult().size()) {

									// The first address counts as the default only when its
									// isDefault value converts to the integer 1. Its fields then
									// fill the receiver block, and hiding the hint label unblocks
									// the commit button.
									if (Integer.valueOf(vitaAddressBean.getResult().get(i)
											.getIsDefault()).equals(1)) {// 等于1是默认
										vita_order_commit_username.setVisibility(View.VISIBLE);
										vita_vita_order_commit_phone.setVisibility(View.VISIBLE);
										vita_order_commit_address.setVisibility(View.VISIBLE);
										vita_order_commit_if.setVisibility(View.GONE);
										addressid = vitaAddressBean.getResult().get(0).getId();
										vita_order_commit_username.setText(vitaAddressBean
												.getResult().get(0).getReceName());
										vita_vita_order_commit_phone.setText(vitaAddressBean
												.getResult().get(0).getPhone());
										// Shown as province-city-county-address joined by hyphens;
										// this same text is later sent as acceptAddress.
										vita_order_commit_address.setText(vitaAddressBean
												.getResult().get(0).getProvince()
												+ "-"
												+ vitaAddressBean.getResult().get(0).getCity()
												+ "-"
												+ vitaAddressBean.getResult().get(0).getCounty()
												+ "-"
												+ vitaAddressBean.getResult().get(0).getAddress());
									} else {
										// The receiver fields are hidden, but the hint label's
										// visibility is not changed here; it stays as the layout
										// set it, and the commit check reads that visibility.
										vita_order_commit_username.setVisibility(View.GONE);
										vita_vita_order_commit_phone.setVisibility(View.GONE);
										vita_order_commit_address.setVisibility(View.GONE);
										vita_order_commit_if.setText("您还没有选择默认地址,请选择");
										vita_order_commit_address.setText("您还没有选择默认地址,请选择");
									}
								}
							} else {// 空，没有收货地址
								// With no addresses, the hint is shown, so pressing commit only
								// asks the user to choose an address.
								vita_order_commit_if.setVisibility(View.VISIBLE);
								vita_order_commit_if.setText("您还没有添加收货地址,请添加");
								vita_order_commit_address.setText("您还没有添加收货地址,请添加");
							}
						} else {
							loadDialog.dismiss();
						}
					}
				});
	}

	/**
	 * The activity itself handles clicks on the address row, goods row, delivery-time row, commit
	 * button and back icon; onClick dispatches them by view id.
	 */
	private void intitView() {// 初始化各种Views

		view_address = findViewById(R.id.vita_order_commit_view_address);
		commit_send_time = findViewById(R.id.vita_order_commit_sendtime);
		timeText = (TextView) findViewById(R.id.vita_order_commit_sendtime_text);
		commit_grid = (GridView) findViewById(R.id.vita_order_commit_grid);

		text_number = (TextView) findViewById(R.id.vita_order_commit_number);
		commit_bottom_number = (TextView) findViewById(R.id.vita_order_commit_bottom_number);
		view_Goods = findViewById(R.id.vita_order_commit_goodsList);
		vita_servicefee = (TextView) findViewById(R.id.vita_order_commit_bottom_service);
		Button commit = (Button) findViewById(R.id.vita_order_commit_bottom_commit);
		vita_order_commit_if = (TextView) findViewById(R.id.vita_order_commit_if);

		vita_order_commit_username = (TextView) findViewById(R.id.vita_order_commit_username);
		vita_vita_order_commit_phone = (TextView) findViewById(R.id.vita_vita_order_commit_phone);
		vita_order_commit_address = (TextView) findViewById(R.id.vita_order_commit_address);
		// 收货地址
		view_address.setOnClickListener(this);
		// 看看有几件商品
		view_Goods.setOnClickListener(this);
		// 配送时间
		commit_send_time.setOnClickListener(this);
		// 提交按钮
		commit.setOnClickListener(this);

		// 商品的中间Grid点击事件
		commit_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Every grid cell opens the same full goods list, and the tapped position is
				// ignored. The list goes under the lowercase key listData, while initData reads
				// ListData.
				Intent GoodListintent = new Intent(context, VitaMedGoodsList.class);
				GoodListintent.putExtra("listData", (Serializable) listData);
				GoodListintent.putExtra("medNum", medNum);
				startActivity(GoodListintent);
			}

		});

		back = (ImageView) findViewById(R.id.vita_order_commit_back);
		back.setOnClickListener(this);
	}

	private void initData() {// 对其中的数据进行初始化操作

		// The ListData extra must be present, because listData.size() is called on it below.
		listData = (List<PlanDetailItem>) getIntent().getSerializableExtra("ListData");
		goodsInfo = getIntent().getExtras().getString("goodsInfo");
		price = getIntent().getExtras().getString("price");
		medNum = getIntent().getExtras().getInt("medNum");
		recordId = getIntent().getExtras().getString("recordId");
		int count = 0;
		// The loop adds one per element, so count ends equal to listData.size(); with 3 items the
		// label reads 共3件.
		for (int i = 0; i < listData.size(); i++) {
			count++;
		}

		// The service-fee line is always hidden on this screen.
		vita_servicefee.setVisibility(View.GONE);
		commit_bottom_number.setText("￥" + price);
		text_number.setText("共" + count + "件");

		adapter = new CommitGridAdapter(listData, context);

		commit_grid.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.vita_order_commit_back:// 返回按钮
			finish();
			break;

		case R.id.vita_order_commit_view_address:// 收货地址
			Intent intent = new Intent(this, VitaAddressAty.class);
			// Request code 0; onActivityResult acts only when the address screen returns result
			// code 2.
			startActivityForResult(intent, 0);
			break;
		case R.id.vita_order_commit_goodsList:// 商品详情
			Intent GoddListintent = new Intent(context, VitaMedGoodsList.class);
			GoddListintent.putExtra("listData", (Serializable) listData);
			GoddListintent.putExtra("medNum", medNum);
			startActivity(GoddListintent);
			break;
		case R.id.vita_order_commit_sendtime:// 配送时间
			// The sheet cannot be cancelled, including by tapping outside. Each of its three items
			// writes its label into timeText, which addCart sends as delivertTime.
			new ActionSheetDialog(context)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("工作日、双休日与假日均可送货", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									timeText.setText("工作日、双休日与假日均可送货");
								}
							})
					.addSheetItem("仅有工作日送货（双休日节假日不送）",
							ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									timeText.setText("仅有工作日送货（双休日节假日不送）");

								}
							})
					.addSheetItem("仅双休日节假日送货（工作日不送）",
							ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									timeText.setText("仅双休日节假日送货（工作日不送）");
								}
							}).show();
			break;
		case R.id.vita_order_commit_bottom_commit:// 提交购物车
			// The hint label's visibility is the only address check: if it is visible, no address
			// has been chosen.
			if (vita_order_commit_if.getVisibility() == View.VISIBLE) {
				ToastUtil.showToast(context, "请选择收货地址");
			} else {
				addCart();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 提交购物车
	 */
	private void addCart() {
		showWaitDialog();
		HttpUtils commitUtils = new HttpUtils();

		// Receiver details come straight from the TextViews, so they match whatever the address
		// load or the address screen last displayed.
		String username = vita_order_commit_username.getText().toString();
		String phone = vita_vita_order_commit_phone.getText().toString();
		String address = vita_order_commit_address.getText().toString();
		String sendTime = timeText.getText().toString();

		JSONObject acceptInfo = new JSONObject();

		try {
			acceptInfo.put("acceptPhone", phone);
			acceptInfo.put("acceptName", username);
			acceptInfo.put("acceptAddress", address);
			// Delivery is fixed at "1", and both invoice fields are sent empty.
			acceptInfo.put("isDelivery", "1");
			acceptInfo.put("delivertTime", sendTime);
			acceptInfo.put("isInvoice", "");
			acceptInfo.put("invoiceHeader", "");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// goodsInfo, price, the literal "1", recordId and userId go through Security.encrypt;
		// mediaId, acceptInfo, carForm and course are sent as plain text.
		String goodsInfo_encrypt = Security.encrypt(goodsInfo);
		
		Log.v("tests", goodsInfo);

		String sum_encrypt = Security.encrypt(price + "");
		String isG2_encrypt = Security.encrypt("1");
		String recordId_encrypt = Security.encrypt(recordId);
		String userId_encrypt = Security.encrypt(userId + "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("goodsInfo", goodsInfo_encrypt);
		params.addBodyParameter("totalPrice", sum_encrypt);
		params.addBodyParameter("assId", mediaId);
		params.addBodyParameter("isG2", isG2_encrypt);
		params.addBodyParameter("recordId", recordId_encrypt);
		params.addBodyParameter("userId", userId_encrypt + "");
		// Concatenating with an empty string sends the JSON object's toString form.
		params.addBodyParameter("acceptInfo", acceptInfo + "");
		params.addBodyParameter("carForm", "8");
		params.addBodyParameter("course", medNum + "");

		commitUtils.send(HttpRequest.HttpMethod.POST, "https://admin.shop-service.example/api/cart/duGoCartMed.vhtml", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.v("tests", "加入购物车失败" + arg1);
						loadDialog.dismiss();
						ToastUtil.showToast(context, "请求失败,请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("tests", "加入购物车成功" + arg0.result);
						Gson gson = new Gson();
						CommitCartBean resultBean = gson.fromJson(arg0.result, CommitCartBean.class);

						// Every branch dismisses the dialog. Status 200 opens payment only when a
						// non-empty journalCode comes back, and does nothing further otherwise.
						// 521 and 221 show their own messages; any other status shows a generic
						// failure.
						if (resultBean.getStatus() == 200) {
							loadDialog.dismiss();
							String journalCode = resultBean.getResult().getJournalCode();
							Log.v("tests", "journalCode" + journalCode);
							if (journalCode != null && !"".equals(journalCode)) {
								// MallPay receives the journalCode and a from value of vita.
								Intent intent = new Intent(context, MallPay.class);
								intent.putExtra("journalCode", journalCode);
								intent.putExtra("from", "vita");
								Log.v("tests", "购物车订单号：" + journalCode);
								startActivity(intent);
							}
						} else if (resultBean.getStatus() == 521) {

							loadDialog.dismiss();
							ToastUtil.showToast(context, "抱歉，该社区暂无合作药房，暂不能买药！");
						} else if (resultBean.getStatus() == 221) {
							loadDialog.dismiss();
							ToastUtil.showToast(context, "请勿重复提交订单！");
						} else {
							loadDialog.dismiss();
							ToastUtil.showToast(context, "提交订单失败");
						}
					}
				});

	}

	// 从地址更改返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 carries userName, userPhone, userAddress and addressid. Showing them and
		// hiding the hint label allows the order to be submitted; other result codes leave the
		// block unchanged.
		if (resultCode == 2) {
			String userName = data.getStringExtra("userName");
			String userPhone = data.getStringExtra("userPhone");
			String userAddress = data.getStringExtra("userAddress");
			addressid = data.getStringExtra("addressid");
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

	/**
	 * Creates a fresh LoadingDialog on each call and stores it in loadDialog, which the request
	 * callbacks later dismiss; touching outside does not close it.
	 */
	private void showWaitDialog() {
		loadDialog = new LoadingDialog(this);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}

}
