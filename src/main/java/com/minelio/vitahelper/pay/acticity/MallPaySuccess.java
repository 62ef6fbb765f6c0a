/*
 * Shows whether the payment request was submitted, based on the "resultCode" extra: "1000" gives
 * the success picture and text, anything else the error version. A six-second countdown shows the
 * seconds left. When it ends, or when the button is pressed, ActivityUtil closes activities and
 * PayCommitResult opens with PayCommitResult.extras. onDestroy cancels the countdown so it cannot
 * act after the page is gone.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.activity.PayCommitResult;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.ToastUtil;

public class MallPaySuccess extends Activity implements View.OnClickListener {

	private ImageView successPic;
	private TextView txt_success1, txt_success2;
	/**
	 * Drives both the on-screen countdown and the automatic move to the result screen.
	 */
	private TimeCount time;
	private TextView txt_count;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_success);
		initView();
		// Runs after initView because it writes to views that initView looks up.
		getData();
		ActivityUtil.getInstance().addActivity(this);
	}

	private void getData() {
		String resultCode = getIntent().getStringExtra("resultCode");
		if ("1000".equals(resultCode)) {
			successPic.setBackgroundResource(R.drawable.mall_pay_succeed);
			txt_success1.setText("付款请求已提交！");
			txt_success2.setText("请等待支付结果...");
		} else {
			successPic.setBackgroundResource(R.drawable.mall_pay_error);
			txt_success1.setText("对不起，出错了！");
			txt_success2.setText("订单支付失败！");
		}
	}

	private void initView() {
		successPic = (ImageView) findViewById(R.id.mall_pay_success_pic);
		txt_success1 = (TextView) findViewById(R.id.mall_pay_success_1);
		txt_success2 = (TextView) findViewById(R.id.mall_pay_success_2);
		txt_count = (TextView) findViewById(R.id.mall_pay_success_count);
		// 构造CountDownTimer对象
		time = new TimeCount(6000, 1000);
		
		// The timer runs for six seconds, ticks every second, and starts as soon as the views
		// exist.
		time.start();
		
		Button commit = (Button) findViewById(R.id.mall_pay_savecard_commit);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_pay_savecard_commit:
			// Runs the same closing steps as TimeCount.onFinish.
			ActivityUtil.getInstance().exit();
			
			
			if(ActivityUtil.getInstanceVita()!=null){
				ActivityUtil.getInstanceVita().exitVita();
			}
			
			// Cancelling here stops onFinish from later repeating the exit and opening
			// PayCommitResult a second time.
			time.cancel();
			Intent intent = new Intent(this, PayCommitResult.class);
			// Both launch paths take their extras from the static PayCommitResult.extras.
			intent.putExtras(PayCommitResult.extras);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			txt_count.setText("0");
			ToastUtil.showToast(MallPaySuccess.this, "跳转页面");
			ActivityUtil.getInstance().exit();
			
			
			if(ActivityUtil.getInstanceVita()!=null){
				ActivityUtil.getInstanceVita().exitVita();
			}
			
			Intent intent = new Intent(MallPaySuccess.this,PayCommitResult.class);
			intent.putExtras(PayCommitResult.extras);
			startActivity(intent);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 5400 ms left shows "5". The final "0" is set by
			// onFinish.
			txt_count.setText(millisUntilFinished / 1000 + "");
		}
	}

	@Override
	protected void onDestroy() {
		// 离开本页后倒计时不再关闭页面、打开结果页
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FLAG"); // 统计页面，"FLAG"为页面名称，可自定义
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

}
