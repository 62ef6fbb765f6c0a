/*
 * Pays an order from the account balance. onCreate reads the order from the Intent and starts an
 * account query on a worker thread. Its reply reaches handleCheck on the main thread, which fills
 * in the login name and phone and enables the SMS button. Each network call runs as a Runnable on
 * a new Thread and posts its raw reply string to a paired Handler, which parses the JSON and
 * updates the views. Password and SMS code are read at submit time into fields that Balancecommit
 * then sends, and a reply with resultCode "1000" opens MallPaySuccess.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.MallUtil;
import com.minelio.vitahelper.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @ClassName: MallPayBalance 
* @Description: 余额支付页面 
*
 */
public class MallPayBalance extends Activity implements View.OnClickListener {
	private Button commit; // 提交按钮
	private Button getCode; // 获取验证码按钮
	private String cherryId; // 玩家id
	private String amount; // 订单总金额
	private String dealId; // 订单号
	private String availableAmount; // 账户余额
	private TextView avaiBalance; // 账户余额
	private String passWord; // 支付密码
	private TimeCount time; // 成功获取验证码后的按钮属性
	/**
	 * Runs for the same 60 s as time but changes only clickability, not the text, so it can hold
	 * the button while the request is in flight.
	 */
	private SendGuard sendGuard;		//重新获取验证码
	private TextView account; // 获取到的用户帐号信息
	private TextView balance_mobile; // 获取到的手机号信息
	private String userMobile; // 获取的用户帐号信息
	private String mobile; // 验证码手机号信息
	private String loginName; // 用户登录名
	private String checkCode; // 输入的短信验证码
	/**
	 * Holds the msg text of the last account query reply; it is shown when a query fails and is
	 * kept across recreation.
	 */
	private String msgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_balance);
		initView();
		// Must follow initView, because getData writes the balance into avaiBalance, which
		// initView looks up.
		getData();
		ActivityUtil.getInstance().addActivity(this);
	}

	/**
	 * 获取Intent信息并查询帐号信息
	 */
	private void getData() {
		// 获取传过来的订单信息
		amount = getIntent().getStringExtra("amount");
		cherryId = getIntent().getStringExtra("cherryId");
		dealId = getIntent().getStringExtra("dealId");
		availableAmount = getIntent().getStringExtra("availableAmount");
		// For example, availableAmount "50.00" shows "￥50.00元"; a missing extra concatenates as
		// "￥null元".
		avaiBalance.setText("￥" + availableAmount + "元");
		// 开启线程获取帐号信息及手机号
		new Thread(balanceCheck).start();
	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mall_paybalance_back :
				finish();
				break;
			// sendGuard only keeps the button blocked while the SMS request is pending. On success,
			// handleCode cancels it and starts time, which shows the countdown.
			case R.id.mall_paybalance_getcodess :
				// 点击获取手机验证码
				new Thread(getCodes).start();
				// 倒计时期间按钮不可用
				sendGuard.start();
				// 设置点击不可用，防止点击过于频繁
				getCode.setClickable(false);
				ToastUtil.showToast(this, "短信正在发送...");
				break;
			case R.id.mall_paybalance_commit :
				// 提交支付
				EditText pwd = (EditText) findViewById(R.id.mall_paybalance_pwd); // 支付密码框
				EditText code = (EditText) findViewById(R.id.mall_paybalance_code); // 验证码文字框
				passWord = pwd.getText().toString();
				checkCode = code.getText().toString();
				// The loop body runs once, so each break ends the checks early and only the first
				// failing check shows its toast.
				for (int i = 0; i < 1; i++) {
					if ("".equals(passWord)) {
						ToastUtil.showToast(this, "请输入支付密码");
						break;
					} else if ("".equals(checkCode)) {
						ToastUtil.showToast(this, "请输入短信验证码");
						break;
					} else if (!"".equals(passWord) && (passWord != null)
							&& !"".equals(checkCode)
							&& (checkCode != null)) {
						// 判断余额是否够用
						if ((Double.parseDouble(availableAmount)) >= (Double
								.parseDouble(amount))) {
							// 开启线程提交支付
							new Thread(Balancecommit).start();
							// 设置不可点击，防止重复提交
							commit.setClickable(false);
							// The button stays unclickable until handleCommit receives a reply, so
							// one order is not sent twice.
							break;
						} else {
							ToastUtil.showToast(this, "对不起，您的余额不足！");
							break;
						}
					}
				}
				break;
			default :
				break;
		}
	}

	/**
	 * 初始化界面各种控件
	 */
	private void initView() {

		// 提交支付
		commit = (Button) findViewById(R.id.mall_paybalance_commit);
		commit.setOnClickListener(this);
		// 后退按钮
		ImageButton back = (ImageButton) findViewById(R.id.mall_paybalance_back);
		back.setOnClickListener(this);
		// 获取验证码
		getCode = (Button) findViewById(R.id.mall_paybalance_getcodess);
		getCode.setOnClickListener(this);
		// 帐号信息查询成功前不可用，否则验证码发往空手机号
		getCode.setClickable(false);
		// 账户余额
		avaiBalance = (TextView) findViewById(R.id.mall_pay_balance_avai);
		// 获取用户的帐号信息
		account = (TextView) findViewById(R.id.mall_pay_balance_account);
		// 获取到的手机号
		balance_mobile = (TextView) findViewById(R.id.mall_pay_balance_mobile);
		// This view is registered with the shared listener but has no case in onClick, so its
		// clicks reach the default branch and do nothing.
		Button test = (Button) findViewById(R.id.test);
		test.setOnClickListener(this);
		// 60秒后按钮属性
		time = new TimeCount(60000, 1000);
		//60秒后重新获取验证码
		sendGuard = new SendGuard(60000, 1000);
	}

	/**
	 * 查询帐号信息，失败时重新查询
	 */
	Runnable balanceCheck = new Runnable() {
		@Override
		public void run() {
			String resbody = MallUtil.appConfirm(
					getString(R.string.appconfirm), cherryId, amount, dealId);
			Message msg = new Message();
			msg.obj = resbody;
			handleCheck.sendMessage(msg);
		}
	};
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity, the
	 * main thread, and handleMessage may touch views.
	 */
	Handler handleCheck = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String resultCode = obj.getString("resultCode");
					msgs = obj.getString("msg");
					// Only "1000" counts as success. Any other code, a parse error or a null reply
					// shows a message and at once starts the query again on a new thread, so the
					// page keeps asking until a query succeeds.
					if ("1000".equals(resultCode)) {
						// 用户账号
						userMobile = obj.getString("userMobile");
						// 获取到的手机号
						mobile = obj.getString("mobile");
						// 用户登录名
						loginName = obj.getString("loginName");
						account.setText(loginName);
						balance_mobile.setText(mobile);
						getCode.setClickable(true);
					} else {
						ToastUtil.showToast(MallPayBalance.this, msgs);
						new Thread(balanceCheck).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					new Thread(balanceCheck).start();
				}
			} else {
				ToastUtil.showToast(MallPayBalance.this, "查询余额失败,请检查网络设置");
				new Thread(balanceCheck).start();
			}
		}
	};

	/**
	 * 提交支付
	 */
	Runnable Balancecommit = new Runnable() {
		@Override
		public void run() {
			String resbody = MallUtil.balancePayCommit(
					getString(R.string.balancePayback), passWord, checkCode,
					cherryId, dealId);
			Message msg = new Message();
			msg.obj = resbody;
			handleCommit.sendMessage(msg);
		}
	};
	Handler handleCommit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			// Re-enabled before the reply is parsed, so after any outcome, including a parse
			// error, the user can submit again.
			commit.setClickable(true);
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String resultCode = obj.getString("resultCode");
					String msgss = obj.getString("msg");
					Log.v("test", "余额支付: " + msgss);
					if ("1000".equals(resultCode)) {
						Log.v("test", "resultCode" + resultCode);
						Intent intent = new Intent(MallPayBalance.this,
								MallPaySuccess.class);
						intent.putExtra("resultCode", resultCode);
						// This activity is not finished here, so it stays on the back stack
						// beneath MallPaySuccess.
						startActivity(intent);
					} else {
						ToastUtil.showToast(MallPayBalance.this, msgss);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the user sees no message.
					e.printStackTrace();
				}
			} else {
				ToastUtil.showToast(MallPayBalance.this, "支付失败,请检查网络设置");
			}
		}
	};

	/**
	 * 获取验证码
	 */
	Runnable getCodes = new Runnable() {
		@Override
		public void run() {
			String resbody = MallUtil.getCodes(
					getString(R.string.checkCodeInfo), userMobile, "3",
					cherryId);
			Message msg = new Message();
			msg.obj = resbody;
			handleCode.sendMessage(msg);
		}
	};
	Handler handleCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String status = obj.getString("smsstatus");
					// smsstatus is compared as the string "true", not read as a JSON boolean.
					if ("true".equals(status)) {
						// time takes over from sendGuard. Cancelling sendGuard means its onFinish never
						// runs, so it cannot free the button during time's countdown.
						time.start();
						sendGuard.cancel();
						ToastUtil.showToast(MallPayBalance.this, "验证码发送成功！");
					} else {
						sendGuard.cancel();
						getCode.setClickable(true);
						ToastUtil.showToast(MallPayBalance.this, "验证码发送失败，请稍后重试");
					}
				} catch (JSONException e) {
					// On a parse error sendGuard keeps running, so the button becomes usable again
					// only when its 60 s end.
					e.printStackTrace();
				}
			} else {
				sendGuard.cancel();
				getCode.setClickable(true);
				ToastUtil.showToast(MallPayBalance.this, "发送失败,请检查网络设置");
			}
		}
	};

	// 成功获取验证码后的按钮状态
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCode.setText("重新获取");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setClickable(false);
				getCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
	
	//60秒后重新获取验证码
	class SendGuard extends CountDownTimer {
		public SendGuard(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setClickable(false);
		}
	}
	
	// 保存数据
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves order data and the account query's reply under the same keys that
		// onRestoreInstanceState reads back. loginName, the payment password and the SMS code are
		// not saved.
		outState.putString("amount", amount);
		outState.putString("cherryId", cherryId);
		outState.putString("dealId", dealId);
		outState.putString("availableAmount", availableAmount);
		outState.putString("msgs", msgs);
		outState.putString("userMobile", userMobile);
		outState.putString("mobile", mobile);
		super.onSaveInstanceState(outState);
	}
	// 恢复数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the saved values replace the ones getData read from the
		// Intent, and the account query started in onCreate can still overwrite userMobile and
		// mobile.
		if (null != savedInstanceState) {
			amount = savedInstanceState.getString("amount");
			cherryId = savedInstanceState.getString("cherryId");
			dealId = savedInstanceState.getString("dealId");
			availableAmount = savedInstanceState.getString("availableAmount");
			msgs = savedInstanceState.getString("msgs");
			userMobile = savedInstanceState.getString("userMobile");
			mobile = savedInstanceState.getString("mobile");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	
	
	/**
	 * 友盟统计监听
	 */
	@Override
	public void onResume() {
		// onPageStart here and onPageEnd in onPause bracket each visible span under the same page
		// name "FLAG".
		super.onResume();
		MobclickAgent.onPageStart("FLAG"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

}
