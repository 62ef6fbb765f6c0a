/*
 * Confirms a card payment with an SMS code. initDataAndView reads the card and order from the
 * Intent, shows bank name, card number, card type and a logo chosen by gatewayId, and wires the
 * buttons. The SMS request and the payment confirmation each run as a Runnable on a new Thread and
 * post the reply string to a paired Handler on the main thread. Both replies report through
 * code_status, where "0" means success, and a confirmed payment opens MallPaySuccess with
 * resultCode "1000".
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
import android.widget.ImageView;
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
* @ClassName: MallPayCardBoundCommit 
* @Description: 储蓄卡信息确认界面 
*
 */

public class MallPayCardBoundCommit extends Activity implements View.OnClickListener {
	private Button checkCode_btn; //验证码按钮
	private String gatewayId; //银行代码
	private String dealId; //订单号
	private String cherryId; //玩家id
	private String cardNo; //银行卡号
	private String checkCode; //输入的验证码
	/**
	 * Text for the bank name view: the CardName extra, or else the bank_Name extra.
	 */
	private String bank_Name;
	//短信验证码倒计时
    private TimeCount time;
    /**
     * Holds the code button for 60 s while the SMS request is pending, without changing its text.
     */
    private SendGuard sendGuard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_cardcommit);
		initDataAndView();
		ActivityUtil.getInstance().addActivity(this);
	}
	
	private void initDataAndView() {
		//获取银行名称
		bank_Name = getIntent().getStringExtra("CardName");
		String bankName = getIntent().getStringExtra("bank_Name");
		// The bank_Name extra is used only when CardName is absent. A missing bank_Name also
		// passes, since "".equals(null) is false, and leaves the name null.
		if(getIntent().getStringExtra("CardName") == null && !"".equals(bankName)){
			bank_Name = bankName;
		}
		TextView bank_name = (TextView) findViewById(R.id.mall_pay_cardcommit_bankName); //银行名称
		bank_name.setText(bank_Name);
		
		gatewayId = getIntent().getStringExtra("gatewayId"); //银行代码
		dealId = getIntent().getStringExtra("dealId"); //订单号
		cherryId = getIntent().getStringExtra("cherryId"); //玩家id
		String bankType = getIntent().getStringExtra("cardType"); //判断储蓄卡还是信用卡
		TextView card_type = (TextView) findViewById(R.id.mall_pay_cardcommit_cardType); //银行卡类型
		// The same test decides whether the card type is shown, so it appears only on the
		// bank_Name path, not when CardName is given.
		if(getIntent().getStringExtra("CardName") == null && !"".equals(bankName)){
			card_type.setVisibility(View.VISIBLE);
			// Values other than "1" and "2" leave the text as it was.
			if("1".equals(bankType)){ //储蓄卡
				card_type.setText("储蓄卡");
			} else if("2".equals(bankType)){ //信用卡
				card_type.setText("信用卡");
			}
		}
		cardNo = getIntent().getStringExtra("cardNo"); //获取的银行卡号
		TextView card_no = (TextView) findViewById(R.id.mall_pay_cardcommit_cardno); //银行卡号控件
		card_no.setText(cardNo);
		
		checkCode_btn = (Button) findViewById(R.id.mall_pay_cardcommit_getcode); //获取验证码按钮控件
		checkCode_btn.setOnClickListener(this);
		
		Button commit = (Button) findViewById(R.id.mall_pay_cardcommit_commit); //提交支付按钮控件
		commit.setOnClickListener(this);
		
		ImageButton back = (ImageButton) findViewById(R.id.mall_pay_cardcommit_back); //后退按钮控件
		back.setOnClickListener(this);
		//60秒后 按钮可用效果
		time = new TimeCount(60000, 1000);
		//60秒后重新获取验证码
		sendGuard = new SendGuard(60000, 1000);
		
		//根据不同的银行代码选择不同的logo
		ImageView icon = (ImageView) findViewById(R.id.mall_pay_cardcommit_bankIcon); //银行图标
		// Several ids share one logo; for example, "61" and "71" both pick the same drawable. An
		// id that matches no branch leaves the icon without a background set here.
		if("63".equals(gatewayId) || "69".equals(gatewayId)){ //中国工商
			icon.setBackgroundResource(R.drawable.mall_bank_gongshang);
		} else if("61".equals(gatewayId) ||"71".equals(gatewayId)){ //中国建设
			icon.setBackgroundResource(R.drawable.mall_bank_jianshe);
		} else if("62".equals(gatewayId)){ //中国农业
			icon.setBackgroundResource(R.drawable.mall_bank_nongye);
		} else if("64".equals(gatewayId) || "70".equals(gatewayId)){ //中国银行
			icon.setBackgroundResource(R.drawable.mall_bank_zhongguo);
		} else if("65".equals(gatewayId) ||"78".equals(gatewayId)){ //浦发银行
			icon.setBackgroundResource(R.drawable.mall_bank_pufa);
		} else if("66".equals(gatewayId) || "74".equals(gatewayId)){ //光大银行
			icon.setBackgroundResource(R.drawable.mall_bank_guangda);
		} else if("67".equals(gatewayId) || "79".equals(gatewayId)){ //平安银行
			icon.setBackgroundResource(R.drawable.mall_bank_pingan);
		} else if("68".equals(gatewayId) || "77".equals(gatewayId)){ //兴业银行
			icon.setBackgroundResource(R.drawable.mall_bank_xingye);
		} else if("72".equals(gatewayId)){ //邮政
			icon.setBackgroundResource(R.drawable.mall_bank_youzheng);
		} else if("73".equals(gatewayId)){ //中信
			icon.setBackgroundResource(R.drawable.mall_bank_zhongxin);
		} else if("75".equals(gatewayId)){ //华夏
			icon.setBackgroundResource(R.drawable.mall_bank_huaxia);
		} else if("76".equals(gatewayId)){ //招商
			icon.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
		} else if("80".equals(gatewayId)){ //广发
			icon.setBackgroundResource(R.drawable.mall_bank_guangfa);
		} else if("81".equals(gatewayId)){ //北京
			icon.setBackgroundResource(R.drawable.mall_bank_beijing);
		} else if("82".equals(gatewayId)){ //上海
			icon.setBackgroundResource(R.drawable.mall_bank_shanghai);
		} else if("83".equals(gatewayId)){ //民生
			icon.setBackgroundResource(R.drawable.mall_bank_minsheng);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mall_pay_cardcommit_back:
				finish();
				break;
			case R.id.mall_pay_cardcommit_getcode: //点击获取验证码
				new Thread(getCodes).start();
				// sendGuard keeps the button disabled while the request is pending. handleCode swaps
				// it for time on success.
				sendGuard.start();
				checkCode_btn.setClickable(false);
				break;
			case R.id.mall_pay_cardcommit_commit: //点击提交支付按钮
				//获的验证码
				EditText check_code = (EditText) findViewById(R.id.mall_pay_cardcommit_checknum);
				checkCode = check_code.getText().toString().trim();
				// trim() makes a code of spaces count as empty. An empty code starts no request
				// and shows no message. The button stays unclickable until the reply, so the
				// order is confirmed once.
				if(checkCode != null && !"".equals(checkCode)){
					new Thread(commits).start();
					v.setClickable(false);
				}
				break;
			default:
				break;
		}
	}
	
	//点击获取验证码
	Runnable getCodes = new Runnable() {
		@Override
		public void run() {
			// Only dealId and cherryId are sent; this page passes no phone number.
			String resbody = MallUtil.getCode(getString(R.string.getcode), dealId, cherryId);
			Message msg = new Message();
			msg.obj = resbody;
			handleCode.sendMessage(msg);
		}
	};
	Handler handleCode = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String code_status = obj.getString("code_status");
					// On success time takes over the button, and cancelling sendGuard keeps its
					// onFinish from freeing the button mid-countdown.
					if("0".equals(code_status)){
						time.start();
						sendGuard.cancel();
						ToastUtil.showToast(MallPayCardBoundCommit.this, "验证码发送成功！");
					} else {
						sendGuard.cancel();
						checkCode_btn.setClickable(true);
						ToastUtil.showToast(MallPayCardBoundCommit.this, "验证码发送失败，请稍后重试");
					}
					
				} catch (JSONException e) {
					// A malformed reply reports failure but leaves sendGuard running, so the button
					// frees itself after 60 s.
					e.printStackTrace();
					ToastUtil.showToast(MallPayCardBoundCommit.this, "验证码发送失败，请稍后重试");
				}
			} else {
				// A null reply frees the button at once, so the user can retry without waiting.
				sendGuard.cancel();
				checkCode_btn.setClickable(true);
				ToastUtil.showToast(MallPayCardBoundCommit.this, "发送失败,请检查网络设置");
			}
		}
	};
	
	//点击提交支付
	Runnable commits = new Runnable() {
		@Override
		public void run() {
			// Reads checkCode, which onClick trims and sets before starting this thread.
			String resbody = MallUtil.confirmpay(getString(R.string.confirmpay), dealId, gatewayId, cherryId, checkCode);
			Log.v("test", "checkCode submitted");
			Message msg = new Message();
			msg.obj = resbody;
			handlecommit.sendMessage(msg);
		}
	};
	Handler handlecommit = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			// The commit button is a local in initDataAndView, so it is looked up again here. It
			// is freed for every reply, including a parse error.
			findViewById(R.id.mall_pay_cardcommit_commit).setClickable(true);
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String code_status = obj.getString("code_status");
					// optString gives "" when errormsg is missing, so the failure toast then reads
					// just "对不起，".
					String errormsg = obj.optString("errormsg");
					if("0".equals(code_status)){ //为0提交支付成功
						Intent intent = new Intent(MallPayCardBoundCommit.this, MallPaySuccess.class);
						// Passes the same "1000" code that the balance page forwards on success.
						intent.putExtra("resultCode", "1000");
						ToastUtil.showToast(MallPayCardBoundCommit.this, "支付成功");
						startActivity(intent);
					} else if("1".equals(code_status)) {
						ToastUtil.showToast(MallPayCardBoundCommit.this, "对不起，"+errormsg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed does not confirm the result either way, so the
					// user is told to check the order later.
					ToastUtil.showToast(MallPayCardBoundCommit.this, "对不起，未能确认支付结果，请稍后查看订单");
				}
			} else {
				ToastUtil.showToast(MallPayCardBoundCommit.this, "发送失败,请检查网络设置");
			}
		}
	};
	
	
	// 初次获取验证码成功后按钮效果
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			checkCode_btn.setText("重新获取");
			checkCode_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			checkCode_btn.setClickable(false);
			//设置按钮显示倒计时
			checkCode_btn.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
	//60秒后重新获取验证码
	class SendGuard extends CountDownTimer {
		public SendGuard(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			checkCode_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			checkCode_btn.setClickable(false);
		}
	}
	
	
	/**
	 * 友盟统计监听
	 */
	@Override
	public void onResume() {
		// onPageStart here pairs with onPageEnd in onPause under the page name "FLAG", so each
		// visible span is counted once.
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
