/*
 * Resets a password with a verification code. The user name is used to request a code, then the
 * name, the new password typed twice and the code are checked and sent. Each network call runs as
 * a Runnable on a new Thread and posts its raw response string to a Handler, which parses the JSON
 * status and message on the UI thread. The fields loginName, password and code are set on the
 * click and read by the worker threads, so they carry the request data between them. A 60-second
 * TimeCount keeps the code button disabled while it counts down.
 */
package com.minelio.vitahelper.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ToastUtil;
import com.minelio.vitahelper.utils.WebUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Activity implements View.OnClickListener {
	private LinearLayout image_back;
	private EditText name;
	private EditText newpwd;
	private EditText checkcode;
	private Button getcheckcode;
	private Button but_QueRen;
	private String loginName;
	private TimeCount time;
	private String password;
	private String qrpassword;
	private EditText querenpwd;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		init();
	}

	public void init() {
		image_back = (LinearLayout) findViewById(R.id.image_back);
		name = (EditText) findViewById(R.id.et_name);
		newpwd = (EditText) findViewById(R.id.et_password);
		querenpwd = (EditText) findViewById(R.id.et_querenpassword);
		checkcode = (EditText) findViewById(R.id.et_checkCode);
		getcheckcode = (Button) findViewById(R.id.but_getCheckCode);
		but_QueRen = (Button) findViewById(R.id.but_QueRen);
		image_back.setOnClickListener(this);
		getcheckcode.setOnClickListener(this);
		but_QueRen.setOnClickListener(this);
		// The timer runs 60000 ms in total and ticks every 1000 ms.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.but_getCheckCode:
			loginName = name.getText().toString().trim();
			if ("".equals(loginName)) {
				ToastUtil.showToast(this, "请先输入用户名");
			} else {
				// The countdown starts before the request is sent; handleCheckCode cancels it and
				// re-enables the button when the server answers with a status other than 200.
				time.start();
				new Thread(getCheckCode).start();
			}
			
			break;
		case R.id.but_QueRen:
			loginName = name.getText().toString().trim();
			password = newpwd.getText().toString().trim();
			qrpassword = querenpwd.getText().toString().trim();
			code = checkcode.getText().toString().trim();
			// This loop runs once so that each failed check can show one toast and break out,
			// which means only the first problem is reported.
			for (int i=0;i<1;i++) {
				
				if ("".equals(loginName)) {
				ToastUtil.showToast(this, "请输入用户名");
				break;
				
				}else if ("".equals(password)) {
					ToastUtil.showToast(this, "请输入新密码");
					break;
				}else if(password.length()<=6||password.length()>=20){
					ToastUtil.showToast(this, "密码长度应该大于6小于20");
					break;
				}else if ("".equals(qrpassword)) {
					ToastUtil.showToast(this, "请再一次输入密码");
					break;
				}else if (!qrpassword.equals(password)) {
					ToastUtil.showToast(this, "两次输入密码不一致");
					break;
				}else if ("".equals(code)) {
					ToastUtil.showToast(this, "请输入验证码");
					break;
				}
				else if("".equals(loginName)||"".equals(password)||"".equals(qrpassword)||"".equals(code)||(!qrpassword.equals(password))||(password.length()<=6||password.length()>=20))
				{
				}
				else {
					// The worker reads loginName, code and password from the fields assigned just
					// above on this click.
					new Thread(getCommitChange).start();
				}
				}
			
			break;

		default:
			break;
		}

	}

	/**
	 * Counts down the resend delay on the code button, keeping it unclickable while ticking and
	 * relabelling it for resending when done.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getcheckcode.setText("重新发送");
			getcheckcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getcheckcode.setClickable(false);
			// Integer division drops the remainder, so 45500 ms left is shown as 45.
			getcheckcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Runs off the UI thread; the response string, which may be null, is handed to handleCheckCode
	 * because only that handler touches the views.
	 */
	Runnable getCheckCode = new Runnable() {

		@Override
		public void run() {
			String resbody = WebUtil.getChangePwdCheckCode(
					getString(R.string.getChangePwdCode), loginName);
			Message msg = new Message();
			msg.obj = resbody;
			handleCheckCode.sendMessage(msg);
		}
	};
	/**
	 * A null response is ignored. A missing status, message or result key throws JSONException,
	 * which is only printed, and the countdown then keeps running.
	 */
	Handler handleCheckCode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resbody = (String) msg.obj;
			Log.v("TAG", "获取验证码：" + resbody);
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					int status = obj.getInt("status");
					String message = obj.getString("message");
					// The result value is discarded, but reading it makes its absence throw before
					// any toast is shown.
					obj.getString("result");
					if (status == 200) {
						ToastUtil.showToast(ChangePassword.this, message);
					} else {
						ToastUtil.showToast(ChangePassword.this, message);
						time.cancel();
						getcheckcode.setClickable(true);
						getcheckcode.setText("重新发送");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Sends the name, code and new password on a worker thread and posts the response string to
	 * handlegetCommitChange.
	 */
	Runnable getCommitChange = new Runnable() {

		@Override
		public void run() {
			String resbody = WebUtil.getChangePwd(
					getString(R.string.getChangePwdQueRen), loginName,
					code,password);
			Message msg = new Message();
			msg.obj = resbody;
			handlegetCommitChange.sendMessage(msg);
		}
	};
	Handler handlegetCommitChange = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resbody = (String) msg.obj;
			Log.v("TAG", "确认修改：" + resbody);
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					int status = obj.getInt("status");
					String message = obj.getString("message");
					obj.getString("result");
					// On status 200 the login screen is opened on top of this one, without
					// finishing it.
					if (status == 200) {
						ToastUtil.showToast(ChangePassword.this, message);
						Intent intent=new Intent(ChangePassword.this,HomeActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.showToast(ChangePassword.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
