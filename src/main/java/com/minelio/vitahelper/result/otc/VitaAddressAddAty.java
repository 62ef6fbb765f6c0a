/*
 * Lets the user fill in a new delivery address and save it on the server. The province, city and
 * district spinners form a chain. handleIntentData loads the provinces. Picking a province
 * requests its cities, and picking a city requests its districts. All three requests go to the
 * same userBaseAddress URL and differ only in the id and the flag value. Each level keeps an
 * id→name map, a name list and the name the user picked. On save, the three picked names and the
 * three text fields are posted as an insert, and the screen closes when the server answers with
 * status 200.
 */
package com.minelio.vitahelper.result.otc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.otc.bean.VitaAddressSuccesBean;
import com.minelio.vitahelper.result.otc.bean.VitaBaseAddressBean;
import com.minelio.vitahelper.result.otc.bean.VitaBaseAddressResult;
import com.minelio.vitahelper.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增收货地址
 */
public class VitaAddressAddAty extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button vita_baocun;
	
	private Spinner spinner_sheng;
	private Spinner spinner_shi;
	private Spinner spinner_qu;
	//省
	private ArrayAdapter<String> shengAdapter;
	/**
	 * Keyed by region id with the name as value. shengName holds the same names in response order,
	 * so a spinner position indexes both shengName and the adapter.
	 */
	private Map<String, String> shengMap;
	private List<String> shengName;
	/**
	 * Name, not id, of the chosen province. It is sent as the province field on save.
	 */
	private String sheng;
	//市
	private ArrayAdapter<String> shiAdapter;
	/**
	 * City id→name pairs. They are rebuilt from scratch on each province selection.
	 */
	private Map<String, String> shiMap;
	private List<String> shiName;
	private String shi;
	//区
	private ArrayAdapter<String> quAdapter;
	/**
	 * District id→name pairs. They are rebuilt from scratch on each city selection.
	 */
	private Map<String, String> quMap;
	private List<String> quName;
	private String qu;
	
	
	private EditText va_lianxiren;
	private EditText va_shoujihaoma;
	private EditText va_xiangxidizhi;
	
	
	private String userId;
	
	private LoadingDialog loadingDialog;
	
	private VitaBaseAddressBean vitaBaseAddressBean;
	
	private VitaAddressSuccesBean vitaAddressSuccesBean;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	

	@Override
	protected int setContent() {
		return R.layout.vita_order_commit_address_add;
	}

	@Override
	protected void init() {
		SharedPreferences sharedPreferencesGet = getSharedPreferences(
				"userInfo", MODE_PRIVATE);
		// Falls back to an empty string when no user id has been stored.
		userId = sharedPreferencesGet.getString("userId", "");
		
		ll_back = (LinearLayout) findViewById(R.id.home_back);
		tv_title = (TextView) findViewById(R.id.title_middle_tv);
		
		va_lianxiren = (EditText) findViewById(R.id.va_lianxiren);
		va_shoujihaoma = (EditText) findViewById(R.id.va_shoujihaoma);
		va_xiangxidizhi = (EditText) findViewById(R.id.va_xiangxidizhi);
		
		spinner_sheng = (Spinner) findViewById(R.id.spinner_sheng);
		spinner_shi = (Spinner) findViewById(R.id.spinner_shi);
		spinner_qu = (Spinner) findViewById(R.id.spinner_qu);
		vita_baocun = (Button) findViewById(R.id.vita_baocun);

	}

	@Override
	protected void getIntentData() {
		ll_back.setOnClickListener(this);
		vita_baocun.setOnClickListener(this);
		tv_title.setText("新增收货地址");
		
		
		
		

		// Step two of the chain: turns the chosen province into a city request.
		spinner_sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sheng = shengName.get(position);
				
				// The id is found by scanning map values for the chosen name. Every entry whose
				// name matches sends its own request, so duplicate names produce several requests.
				for (Map.Entry<String, String> str : shengMap.entrySet()) {
					if (str.getValue().equals(shengName.get(position))) {
						showWaitDialog();
						HttpUtils httpUtils = new HttpUtils();
						final Gson gson = new Gson();
						RequestParams paramsShow = new RequestParams();
						paramsShow.addBodyParameter("id", str.getKey());
						// Flag "2" with a province id fills the city spinner. handleIntentData
						// uses "1" with an empty id for provinces, and the city listener uses "3"
						// for districts.
						paramsShow.addBodyParameter("flag", "2");
						paramsShow.addBodyParameter("source", "cart");
						httpUtils.send(HttpRequest.HttpMethod.POST,
								getString(R.string.userBaseAddress), paramsShow,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Log.i("TAG", "查询城市base请求失败");
										loadingDialog.dismiss();
									}

									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										Log.i("请求数据+++++", arg0.result);
										vitaBaseAddressBean = gson.fromJson(arg0.result,
												VitaBaseAddressBean.class);
										if (vitaBaseAddressBean.getStatus()
												.equals(200)) {
											if (vitaBaseAddressBean
													.getResult() != null) {
												// New collections replace the old ones, so the city
												// list never mixes in entries from a previously
												// chosen province.
												shiMap = new HashMap<String, String>();
												shiName = new ArrayList<String>();
												for (int i = 0; i < vitaBaseAddressBean
														.getResult().size(); i++) {
													shiMap.put(
															vitaBaseAddressBean
																	.getResult()
																	.get(i)
																	.getId(),
															vitaBaseAddressBean
																	.getResult()
																	.get(i)
																	.getName());
													shiName.add(vitaBaseAddressBean
															.getResult()
															.get(i).getName());
												}
												shiAdapter = new ArrayAdapter<String>(
														VitaAddressAddAty.this,
														android.R.layout.simple_spinner_item,
														shiName);
												shiAdapter
														.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												// Setting a non-empty adapter makes the spinner
												// select its first row, which runs the city listener
												// and so chains on to the district request.
												spinner_shi
														.setAdapter(shiAdapter);
											}
										}
										// Reached for any status, so the dialog also closes when
										// the status is not 200 or the result is null.
										loadingDialog.dismiss();
									}
								});
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinner_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Name of the chosen city, posted as the city field.
				shi = shiName.get(position);
				

				for (Map.Entry<String, String> str : shiMap.entrySet()) {
					if (str.getValue().equals(shiName.get(position))) {
						showWaitDialog();
						HttpUtils httpUtils = new HttpUtils();
						final Gson gson = new Gson();
						RequestParams paramsShow = new RequestParams();
						paramsShow.addBodyParameter("id", str.getKey());
						// Flag "3" with a city id returns that city's districts.
						paramsShow.addBodyParameter("flag", "3");
						paramsShow.addBodyParameter("source", "cart");
						httpUtils.send(HttpRequest.HttpMethod.POST,
								getString(R.string.userBaseAddress), paramsShow,
								new RequestCallBack<String>() {
			
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Log.i("TAG", "查询城市base请求失败");
										loadingDialog.dismiss();
									}
			
									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										Log.i("请求数据+++++", arg0.result);
										vitaBaseAddressBean = gson.fromJson(arg0.result,
												VitaBaseAddressBean.class);
										if (vitaBaseAddressBean.getStatus().equals(200)) {
											if (vitaBaseAddressBean.getResult() != null) {
												quMap = new HashMap<String, String>();
												quName = new ArrayList<String>();
												for (int i = 0; i < vitaBaseAddressBean
														.getResult().size(); i++) {
													quMap.put(vitaBaseAddressBean
															.getResult().get(i).getId(),
															vitaBaseAddressBean
																	.getResult().get(i)
																	.getName());
													quName.add(vitaBaseAddressBean
															.getResult().get(i).getName());
												}
												quAdapter = new ArrayAdapter<String>(
														VitaAddressAddAty.this,
														android.R.layout.simple_spinner_item,
														quName);
												quAdapter
														.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												spinner_qu.setAdapter(quAdapter);
												// Sets the district right away instead of waiting
												// for the district listener. For example, a result
												// of three districts makes qu the first of them,
												// while an empty result makes it null rather than
												// leaving the previous city's district.
												qu = quName.isEmpty() ? null : quName.get(0);
											}
										}
										loadingDialog.dismiss();
									}
								});
					}
				}
				
					
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Last link of the chain. It only records the name, with no further request.
		spinner_qu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				qu = quName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	protected void handleIntentData() {
		// Step one: flag "1" with an empty id returns the top-level province list that starts the
		// chain.
		showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();
		final Gson gson = new Gson();
		RequestParams paramsShow = new RequestParams();
		paramsShow.addBodyParameter("id", "");
		paramsShow.addBodyParameter("flag", "1");
		paramsShow.addBodyParameter("source", "cart");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				getString(R.string.userBaseAddress), paramsShow,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						Log.i("TAG", "查询城市base请求失败");
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> arg0) {
						Log.i("请求数据+++++", arg0.result);
						vitaBaseAddressBean = gson.fromJson(arg0.result,
								VitaBaseAddressBean.class);
						if (vitaBaseAddressBean.getStatus()
								.equals(200)) {
							if (vitaBaseAddressBean
									.getResult() != null) {
								// Province id→name pairs and names in response order, filled only
								// when status is 200 and the result is present.
								shengMap = new HashMap<String, String>();
								shengName = new ArrayList<String>();
								for (int i = 0; i < vitaBaseAddressBean
										.getResult().size(); i++) {
									shengMap.put(
											vitaBaseAddressBean
													.getResult()
													.get(i)
													.getId(),
											vitaBaseAddressBean
													.getResult()
													.get(i)
													.getName());
									shengName.add(vitaBaseAddressBean
											.getResult()
											.get(i).getName());
								}
								shengAdapter = new ArrayAdapter<String>(
										VitaAddressAddAty.this,
										android.R.layout.simple_spinner_item,
										shengName);
								shengAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								// A non-empty adapter selects its first row, which fires the
								// province listener and starts the city request without any user
								// input.
								spinner_sheng
										.setAdapter(shengAdapter);
							}
						}
						loadingDialog.dismiss();
					}
		});
	}

	@Override
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.home_back:
			finish();
			break;
		case R.id.vita_baocun:
			// The dialog is shown before validation, so each early exit below must dismiss it
			// itself.
			showWaitDialog();
			HttpUtils httpUtils = new HttpUtils();
			final Gson gson = new Gson();
			RequestParams paramsShow = new RequestParams();
			// Checks run in the order contact, phone, address. The first empty field shows a toast
			// and breaks out of the switch with no request sent. Only zero length counts as empty,
			// so spaces pass.
			if (va_lianxiren.getText().toString().length() == 0) {
				Toast.makeText(this, "请填写联系人", Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
				break;
			} else if (va_shoujihaoma.getText().toString().length() == 0) {
				Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
				break;
			} else if (va_xiangxidizhi.getText().toString().length() == 0) {
				Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
				break;
			}
			paramsShow.addBodyParameter("userId", userId);
			paramsShow.addBodyParameter("method", "insert");
			paramsShow.addBodyParameter("source", "cart");
			// Province, city and district are posted as display names, not the ids used in the
			// lookup requests.
			paramsShow.addBodyParameter("province", sheng);
			paramsShow.addBodyParameter("city", shi);
			paramsShow.addBodyParameter("county", qu);
			paramsShow.addBodyParameter("receName", va_lianxiren.getText().toString());
			paramsShow.addBodyParameter("phone", va_shoujihaoma.getText().toString());
			paramsShow.addBodyParameter("address", va_xiangxidizhi.getText().toString());
			// Each address saved from this screen is flagged as the default.
			paramsShow.addBodyParameter("isDefault", "true");
			httpUtils.send(HttpRequest.HttpMethod.POST,
					getString(R.string.userAddAddress), paramsShow,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							Log.i("TAG", "添加地址请求失败");
							loadingDialog.dismiss();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> arg0) {
							Log.i("请求数据+++++", arg0.result);
							vitaAddressSuccesBean = gson.fromJson(arg0.result,
									VitaAddressSuccesBean.class);
							// On 200 the server message is shown and the screen finishes. Any
							// other status leaves the form open with its input intact.
							if (vitaAddressSuccesBean.getStatus()
									.equals(200)) {
								Toast.makeText(VitaAddressAddAty.this, vitaAddressSuccesBean.getMessage(), Toast.LENGTH_SHORT).show();
								finish();
							}
							loadingDialog.dismiss();
						}
			});
			break;
		}
	}
	
	/**
	 * Each call builds a new dialog and overwrites the field, so a callback dismisses whichever
	 * dialog was shown last.
	 */
	private void showWaitDialog() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // A first back press finishes the screen. Repeated key events from a held key go to
	        // the default handling.
	        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){  
	            finish();
	            return true;  
	        }  
	    return super.onKeyDown(keyCode, event);
	}

}
