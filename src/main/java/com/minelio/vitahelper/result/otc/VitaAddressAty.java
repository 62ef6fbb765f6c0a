/*
 * Shows the user's saved delivery addresses and hands the one tapped back to the calling screen.
 * handleIntentData posts the user id and fills the list from the response. Tapping a row returns
 * that address's fields with result code 2. Back returns code 3 with no data. The add button opens
 * VitaAddressAddAty, and onRestart reloads the list so a newly saved address appears on return.
 */
package com.minelio.vitahelper.result.otc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.otc.adapter.VitaAddressAdapter;
import com.minelio.vitahelper.result.otc.bean.VitaAddressBean;
import com.minelio.vitahelper.result.otc.bean.VitaAddressResult;
import com.minelio.vitahelper.utils.LoadingDialog;

/**
 * 收货地址
 */
public class VitaAddressAty extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title;
	private MyListView va_listView;
	private VitaAddressAdapter vitaAddressAdapter;

	public static final String STATUS = "overseas_settlement_center";

	private String userId;
	// 新增地址
	private Button vita_add_address;

	private LoadingDialog loadingDialog;

	// 地址
	private VitaAddressBean vitaAddressBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContent() {
		return R.layout.vita_order_commit_address_listview;
	}

	@Override
	protected void init() {

		SharedPreferences sharedPreferencesGet = getSharedPreferences(
				"userInfo", MODE_PRIVATE);
		// An empty string is posted as userId when none has been stored.
		userId = sharedPreferencesGet.getString("userId", "");

		va_listView = (MyListView) findViewById(R.id.va_listView);
		ll_back = (LinearLayout) findViewById(R.id.home_back);
		tv_title = (TextView) findViewById(R.id.title_middle_tv);
		vita_add_address = (Button) findViewById(R.id.vita_add_address);

		// Reads the row by position from vitaAddressBean, which stays valid because the bean and
		// adapter are replaced together.
		va_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("userName", vitaAddressBean.getResult().get(position).getReceName());
				intent.putExtra("userPhone", vitaAddressBean.getResult().get(position).getPhone());
				// Joins the four parts with hyphens. Province "P", city "C", county "D" and
				// address "No.5" give "P-C-D-No.5".
				intent.putExtra("userAddress", vitaAddressBean.getResult().get(position).getProvince()+"-"+vitaAddressBean.getResult().get(position).getCity()+"-"+vitaAddressBean.getResult().get(position).getCounty() + "-" +vitaAddressBean.getResult().get(position).getAddress());
				intent.putExtra("isDefault", vitaAddressBean.getResult().get(position).getIsDefault());
				intent.putExtra("addressid", vitaAddressBean.getResult().get(position).getId());
				// Code 2 marks a chosen address, while the back paths return 3 with no intent.
				setResult(2, intent);
				finish();
			}
		});

	}

	@Override
	protected void getIntentData() {
		ll_back.setOnClickListener(this);
		vita_add_address.setOnClickListener(this);
		tv_title.setText("收货地址");
	}

	@Override
	protected void handleIntentData() {
		showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();
		final Gson gson = new Gson();
		RequestParams paramsShow = new RequestParams();
		paramsShow.addBodyParameter("userId", userId);
		paramsShow.addBodyParameter("roleType", "120201");
		paramsShow.addBodyParameter("source", "cart");
		httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.userAddress),
				paramsShow, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("TAG", "地址请求失败");
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("请求数据+++++", arg0.result);
						VitaAddressBean bean = gson.fromJson(arg0.result,
								VitaAddressBean.class);
						if (bean.getStatus().equals(200)) {
							// The bean and a new adapter are replaced only on a successful load, so
							// the list and a tapped row always read the same response.
							vitaAddressBean = bean;
							vitaAddressAdapter = new VitaAddressAdapter(
									VitaAddressAty.this,
									vitaAddressBean.getResult());
							va_listView.setAdapter(vitaAddressAdapter);
							vitaAddressAdapter.notifyDataSetChanged();
						}
						// Called after any response, including a non-200 status that leaves the
						// old list in place.
						loadingDialog.dismiss();
					}
				});
	}

	@Override
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.home_back:
			// Sends result code 3 so the caller can tell that no address was picked.
			setResult(3);
			finish();
			break;
		case R.id.vita_add_address:
			// Started without expecting a result. The refresh after adding comes from onRestart
			// instead.
			Intent intent = new Intent(this, VitaAddressAddAty.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Matches the back button in the title bar, so both exits report code 3.
			setResult(3);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showWaitDialog() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handleIntentData();
	}

}
