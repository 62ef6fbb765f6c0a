/*
 * Logs a user in. The fields are prefilled from the "user" preferences, and the entered name and
 * password are saved back and posted to the login service with xUtils. The response is URL-decoded
 * and reshaped into flat JSON. A successful login with a non-empty careFirstOrderMedia value fills
 * a new Client, publishes it in Client.client and the "userInfo" preferences, and opens
 * AgreeActivity; otherwise a toast is shown. A LoadingDialog covers the request and is dismissed
 * in both callbacks.
 */
package com.minelio.vitahelper.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.entity.Client;
import com.minelio.vitahelper.register.RegisterActivity;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login activity
 *
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	private EditText vita_username;
	private EditText vita_password;
	private Button register_btn; 
	private TextView change_password;
	
	/**
	 * Created anew by showWaitDialog for each login attempt and dismissed by the request
	 * callbacks.
	 */
	private LoadingDialog loadDialog;
	/**
	 * login button
	 */
	private Button loginBtn;
	private String username;
	private String password;
	
	private View back; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vita_home);

		loginBtn = (Button) this.findViewById(R.id.vita_login);
		vita_username = (EditText) this.findViewById(R.id.vita_username);
		vita_password = (EditText) this.findViewById(R.id.vita_password);
		register_btn = (Button) this.findViewById(R.id.vita_register_btn);
		change_password=(TextView)this.findViewById(R.id.vita_changePwd);
		
		
		register_btn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		change_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		change_password.getPaint().setAntiAlias(true); // 抗锯齿 
		change_password.setOnClickListener(this);
		
		// Prefills the fields from the last saved login attempt.
		getContact();
	}



	/**
	 * Writes to the same "user" preferences that getContact reads back; commit writes
	 * synchronously.
	 */
	private void saveContact(String username, String password) {
		SharedPreferences uName = getSharedPreferences("user", 0);
		SharedPreferences.Editor edit = uName.edit();
		edit.putString("username", username);
		edit.putString("password", password);
		edit.commit();
	}

	/**
	 * Missing keys default to empty, leaving the fields blank on first launch.
	 */
	private void getContact() {
		SharedPreferences uName = getSharedPreferences("user", 0);
		vita_username.setText(uName.getString("username", ""));
		vita_password.setText(uName.getString("password", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vita_login:
			
			// Unlike the password screen, these inputs are not trimmed, so a name made only of
			// spaces passes the empty check.
			username = vita_username.getText().toString();
			password = vita_password.getText().toString();
			// This loop runs once so that a failed check can break out after a single toast.
			for (int i=0;i<1;i++) {
				if ("".equals(username)) {
					ToastUtil.showToast(this, "请输入用户名");
					break;
				}else if ("".equals(password)) {
					ToastUtil.showToast(this, "请输入密码");
					break;
				}
				else if ("".equals(username) || username == null
						|| "".equals(password) || password == null ) {
					
				} else {
					// The credentials are saved before the request, so they are remembered even
					// when the login fails.
					saveContact(username, password);
					showWaitDialog();
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addBodyParameter("loginName", username);
					params.addBodyParameter("password", password);
					params.addBodyParameter("from", "m");// 移动端标识

					utils.send(HttpRequest.HttpMethod.POST,
							"https://www.login-service.example/open/request/user/consumer/dologin.vhtml", params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.v("tests", "登录失败"+arg1);
									// A failed request only closes the dialog; no toast is shown.
									loadDialog.dismiss();
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									Log.v("tests", "登录成功"+arg0.result);
									if(arg0.result!=null){
										String resbodys=null;
										try {
											 resbodys=URLDecoder.decode(arg0.result, "utf-8");
										} catch (UnsupportedEncodingException e1) {
											e1.printStackTrace();
										}
										// These three replacements turn a userInfo object sent as
										// a quoted string into top-level fields. For example,
										// {"is_success":true,"userInfo":"{"userName":"a"}"}
										// becomes {"is_success":true,"userName":"a"}"} after the
										// first step, then {"is_success":true,"userName":"a"}} and
										// finally {"is_success":true,"userName":"a"}.
										String so2=resbodys.replace("\"userInfo\":\"{", "");
										String so=so2.replace("\"}\"", "\"}");
										String json=so.replace("\"}}", "\"}");
										Log.v("tests", "登录返回 "+json);
										String message=null;
										// This first parse only extracts message for logging; the
										// status value is read and discarded.
										try {
											JSONObject	obj = new JSONObject(json);
											obj.optInt("status");
												 message = obj.optString("message");

										} catch (JSONException e) {
											e.printStackTrace();
										}
										loadDialog.dismiss();
										Log.v("tests", "登录状态："+message);
										boolean success = false;
										String msgs=null;
										
										String sessionId = null;
										long userId = 0;
										String userName = null;
										String mediaId = null;
										String certificationMobile = null;
										String loginName=null;
										String nickname=null;
										String roleType=null;
										String imgUrl=null;	
										// If a getString below throws, the exception is only
										// printed, so success can stay true while the later fields
										// stay null.
										try {
											JSONObject results = new JSONObject(
													json);
											success = results
													.getBoolean("is_success");

											if (success) {
												sessionId = results.getString("sessionId");
												userId = results.getLong("userId");
												userName = results.getString("userName");
											    // optString returns an empty string when the key is
											    // absent, and the check below treats that the same
											    // as null.
											    mediaId = results.optString("careFirstOrderMedia");
											    certificationMobile = results.getString("certificationMobile");
												loginName = results.getString("loginName");
												nickname= results.getString("nickname");
												roleType= results.getString("roleType");
												imgUrl= results.getString("avatar");
												
											} else {
												msgs = results.getString("msg");
											}
											System.out.println("社区ID"+mediaId);

										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (success) {
											// Accounts without a media id stop here with a toast
											// and stay on the login screen.
											if(mediaId!=null&&!"".equals(mediaId)){
												ToastUtil.showToast(HomeActivity.this, "登录成功");
												Client client=  new Client();
												client.setSessionId(sessionId);
												client.setUserId(userId);
												client.setUserName(userName);
												client.setLoginName(loginName);
												client.setCertificationMobile(certificationMobile);
												client.setMediaId(mediaId);
												// The new Client is published through the static
												// Client.client field.
												Client.client=client;
												SharedPreferences.Editor edit = getSharedPreferences("userInfo",0).edit();
												// userId is stored as text, and mediaId is written
												// twice, under both mediaId and OriMediaId.
												edit.putString("userId", userId+"");
												edit.putString("userName", userName);
												edit.putString("loginName", loginName);
												edit.putString("certificationMobile", certificationMobile);
												edit.putString("mediaId",mediaId);
												Log.v("tests", "mediaId---"+mediaId);
												edit.putString("OriMediaId",mediaId);
												edit.putString("roleType", roleType);
												edit.putString("nickname", nickname);
												edit.putString("imgUrl", imgUrl);
												edit.commit();
												Intent intent = new Intent(
														HomeActivity.this,
														AgreeActivity.class);
												intent.putExtra("userId", userId + "");
												intent.putExtra("userName", userName);
												intent.putExtra("mediaId", mediaId);
												startActivity(intent);
												finish();
											}else{
												ToastUtil.showToast(HomeActivity.this, "对不起，请您先去PC端下单激活账号");
											}
										} else {
											// msgs comes from the "msg" key and stays null if the
											// parse failed before it was read.
											ToastUtil.showToast(HomeActivity.this, msgs);
										}
									}
								}
							});
				}}
			break;
		case R.id.vita_register_btn:
			Intent regIntent = new Intent(this, RegisterActivity.class);
			startActivity(regIntent);
			break;
		case R.id.vita_changePwd:
			startActivity(new Intent(this, ChangePassword.class));
			break;
		default:
			break;
		}
	}

	private void showWaitDialog() {

		loadDialog = new LoadingDialog(this);
		// Touches outside the dialog do not close it, so it stays up until a callback dismisses
		// it.
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	/**
	 * Analytics calls mirror those in AgreeActivity, with onPause ending the "FLAG" page that
	 * onResume starts.
	 */
	@Override  
    public void onResume() {  
        super.onResume();  
        /*platform statistics*/
        MobclickAgent.onPageStart("FLAG"); //统计页面  
        MobclickAgent.onResume(this);          //统计时长  
    }  
      
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPageEnd("FLAG");  
        MobclickAgent.onPause(this);  
    }  
}
