/*
 * Registers a user by phone number. The send button starts a 60-second countdown and posts a
 * signed request for an SMS code. The commit button checks the fields and requires the agreement
 * box to be ticked. It then stores the phone and password locally and posts the signup, opening
 * HomeActivity when the reply is not a failure. TimeCount controls the send button's label and
 * clickability, Gson parses the replies into RegBean and RegCommit, and the agreement text opens
 * RegAgreeActivity.
 */
package com.minelio.vitahelper.register;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.entity.RegBean;
import com.minelio.vitahelper.entity.RegCommit;
import com.minelio.vitahelper.login.HomeActivity;
import com.minelio.vitahelper.utils.ToastUtil;

import java.security.MessageDigest;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private View back;
	private EditText phone;
	private EditText codes;
	private EditText pws;
	private EditText password;
	private Button send;
	private Button commit;
	private CheckBox agree;
	private TextView agree_text;
	/**
	 * The same countdown instance is reused by every send and by the request callbacks that stop
	 * it.
	 */
	private TimeCount time;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		back = findViewById(R.id.vita_register_back);
		phone = (EditText) findViewById(R.id.vita_register_phone);
		codes = (EditText) findViewById(R.id.vita_register_codes);
		pws = (EditText) findViewById(R.id.vita_register_pws);
		password = (EditText) findViewById(R.id.vita_register_password);
		send = (Button) findViewById(R.id.vita_register_send);
		commit = (Button) findViewById(R.id.vita_register_commit);
		agree = (CheckBox) findViewById(R.id.vita_register_agree);
		agree_text = (TextView) findViewById(R.id.vita_register_agree_text);
		back.setOnClickListener(this);
		send.setOnClickListener(this);
		commit.setOnClickListener(this);
		agree_text.setOnClickListener(this);

		// 60000 ms total with 1000 ms ticks; onTick divides by 1000 with integer division, so
		// 59400 ms left shows as 59.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vita_register_back:
			finish();
			break;
		case R.id.vita_register_send:
			final String send_phone = phone.getText().toString();
			Log.v("tests", "点击了发送验证码");
			// Only an empty field is rejected; the number's length or format is not checked here.
			if (phone.getText().toString().equals("")) {
				ToastUtil.showToast(this, "请输入手机号");
			} else {
				// The countdown starts before the request goes out, so the button stays disabled
				// while the reply is pending; a failure or status 500 re-enables it.
				time.start();
				HttpUtils utils = new HttpUtils();
				RequestParams params = new RequestParams();

				// 末尾拼接签名私钥
				String signs = new StringBuffer().append("loginName=").
						append(send_phone).append("&").append("phone=").append(send_phone).append("&").
						append("sys_type=").append("minelio_mobilemall").append("&").
						append("SIGN_KEY_PLACEHOLDER").toString();

				// 加密验签
				String sign = "";
				// The signed string puts the three body fields as key=value pairs in alphabetical
				// key order, joined by &, with the key appended. sign is its uppercase-hex MD5. If
				// hashing throws, sign stays empty and is still sent.
				try {
					sign = md5Digest(signs);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The same three values as in the signed string, followed by the sign itself.
				params.addBodyParameter("loginName", send_phone);
				params.addBodyParameter("phone", send_phone);
				params.addBodyParameter("sys_type", "minelio_mobilemall");
				params.addBodyParameter("sign", sign);

				utils.send(HttpRequest.HttpMethod.POST,
						"https://www.shop-service.example/open/request/certificate/sendCodeByLoginNameAndPhone.vhtml",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								Log.v("tests", "发送失败" + message);
								// cancel stops the ticks but does not call onFinish, so onFinish
								// is called by hand to restore the label and make the button
								// clickable.
								time.cancel();
								time.onFinish();
								ToastUtil.showToast(RegisterActivity.this,
										"发送验证码失败");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.v("tests", "发送成功"
										+ responseInfo.result);
								Gson gson = new Gson();
								RegBean result = gson.fromJson(responseInfo.result,RegBean.class);
								// Status 200 leaves the countdown running. Status 500 stops it,
								// re-enables the button and shows the server message. Any other
								// status changes nothing, and the countdown ends by itself.
								if (result.getStatus() == 200) {
									ToastUtil.showToast(RegisterActivity.this,"发送验证码成功");
								}else{
									if (result.getStatus() == 500) {
										time.cancel();
										send.setText("重新发送");
										send.setClickable(true);
									  	ToastUtil.showToast(RegisterActivity.this,result.getMessage());
									} 
								}
							}
						});
			}
			break;
		case R.id.vita_register_commit:
			String reg_phone = phone.getText().toString();
			String reg_codes = codes.getText().toString();
			String reg_pws = pws.getText().toString();
			String reg_password = password.getText().toString();
			// Checks run in order and only the first failing one is shown: empty phone, code,
			// password, confirmation, then mismatch.
			if (reg_phone.equals("")) {
				ToastUtil.showToast(this, "请输入手机号");
			} else if(reg_codes.equals("")){
				ToastUtil.showToast(this, "请输入验证码");
			} else if(reg_pws.equals("")){
				ToastUtil.showToast(this, "请输入密码");
			} else if(reg_password.equals("")){
				ToastUtil.showToast(this, "请输入确认密码");
			}else if(!reg_password.equals(reg_pws)){
				ToastUtil.showToast(this, "两次密码输入不一致");
			}else{
				if (agree.isChecked()) {
					Log.v("tests", "reg_phone"+reg_phone+"reg_codes"+reg_codes);
					// The phone and password are saved before the request is sent, whatever the
					// server later replies.
					saveContact(reg_phone,reg_password);
					RequestParams params = new RequestParams();
					HttpUtils utils = new HttpUtils();
					params.addBodyParameter("loginName", reg_phone);
					params.addBodyParameter("phone", reg_phone);
					// reg_pws and reg_password are equal at this point, so either could be sent.
					params.addBodyParameter("password", reg_pws);
					params.addBodyParameter("smsValidateCode", reg_codes);
					params.addBodyParameter("return_url", "");
					params.addBodyParameter("regMedia", "97014");
					params.addBodyParameter("from", "m");
					params.addBodyParameter("serviceId", "");

					utils.send(HttpRequest.HttpMethod.POST, "https://www.shop-service.example/open/request/user/signup.vhtml",
									params, new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
											Log.v("tests", "注册失败");
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> info) {
											Log.v("tests", "注册成功"+info.result);
											Gson gson = new Gson();
											RegCommit result = gson.fromJson(info.result, RegCommit.class);
											// Only resState "fail" counts as failure and shows the
											// server's msg; any other value opens HomeActivity and
											// closes this screen.
											if (result.getResState().equals("fail")) {
												ToastUtil.showToast(RegisterActivity.this, result.getMsg().toString());
												return;
											} else {
												Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
												ToastUtil.showToast(RegisterActivity.this,"注册成功");
												startActivity(intent);
												finish();
											}
										}
									});
				} else {
					ToastUtil.showToast(this, "请同意用户协议与隐私条款!");
				}
			}
			break;
		case R.id.vita_register_agree_text:
			Intent agree_intent = new Intent(this,RegAgreeActivity.class);
			startActivity(agree_intent);
			break;
		}
	}

	/**
	 * Writes both values to the private "user" preferences file, replacing earlier entries; commit
	 * writes synchronously on the calling thread.
	 */
	private void saveContact(String username, String password) {
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("username", username);
		edit.putString("password", password);
		edit.commit();		
	}

	/**
	 * Each tick disables the send button and shows the whole seconds left; finishing re-enables it
	 * with the resend label.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send.setText("重新发送");
			send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is reset on every tick, so the button stays disabled for the whole
			// count.
			send.setClickable(false);
			send.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as RegAgreeActivity, so both screens are reported under one
		// page.
		MobclickAgent.onPageStart("FLAG"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

	/**
	 * MD5 摘要，转为大写十六进制
	 * */
	public static String md5Digest(String src) throws Exception {
		// MD5 yields 16 bytes, so for any input the result is 32 hex characters.
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] b = md.digest(src.getBytes("UTF-8"));
		return byte2HexStr(b);
	}

	public static String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns the signed byte into 0–255, so -1 becomes "ff" rather than
			// "ffffffff".
			String s = Integer.toHexString(b[i] & 0xFF);
			// Values below 16 get a leading zero so that each byte takes two characters; for
			// example, 10 gives "a", which is written as "0A".
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s.toUpperCase());
		}
		return sb.toString();
	}
}
