/*
 * Hosts the app's two main tabs in one activity, swapping a VitaMainActivity fragment or a
 * UserCenter fragment into the vita_fragment container when the radio group selection changes.
 * onCreate locks the screen to portrait and shows the VitaMainActivity tab first. Each return to
 * the activity copies the login media id from OriMediaId back into mediaId in the "userInfo"
 * preferences. The back key is consumed here: two presses within 2000 ms end the process.
 */
package com.minelio.vitahelper;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.anser.activity.VitaMainActivity;
import com.minelio.vitahelper.user.activity.UserCenter;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.ToastUtil;

public class MainFragment extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private FragmentManager fm;
	private RadioGroup radiogroup;
	private RadioButton anserbutton;
	private RadioButton userbutton;
	/**
	 * Starting at 0 means the first back press is always far more than 2000 ms later, so it only
	 * shows the hint.
	 */
	private long exitTime = 0;
	private LinearLayout ll ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏

		setContentView(R.layout.activity_fragment);

		// 保存Activity到LIST进行管理
		ActivityUtil.getInstance().addActivity(this);
		
		fm = getSupportFragmentManager();
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(this);// 设置点击事件
		anserbutton = (RadioButton) findViewById(R.id.vita_anser_btn);
		userbutton = (RadioButton) findViewById(R.id.vita_userCenter_btn);

		
		//FragmentTransaction.进行fragement切换
		//显示安V的的fragment
		FragmentTransaction transaction = fm.beginTransaction();// 开启事务管理
		VitaMainActivity anserfragemnt = new VitaMainActivity();
		// 用fragment替换里面的activity,所有复杂的操作都封装在fragment里面
		transaction.replace(R.id.vita_fragment, anserfragemnt);
		// Because onKeyDown consumes the back key, back stack entries added here are not popped by
		// pressing back.
		transaction.addToBackStack(null);// 添加界面CALLBACK栈
		transaction.commit();
	}
	
	
	/***
	 * 恢复原始的mediaId
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
		SharedPreferences.Editor edit = userInfo.edit();
		// If OriMediaId was never saved, the default "" is written, clearing mediaId.
		String OriMediaId = userInfo.getString("OriMediaId", "");
		String mediaid = userInfo.getString("mediaId", "");
		Log.v("tests", "原始MediaId " + OriMediaId + " 更改后MediaId " + mediaid);
		edit.putString("mediaId", OriMediaId);
		edit.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: exitTime is 0, a press at 10000 ms shows the hint and sets exitTime to
			// 10000; a second press at 11500 ms gives 1500, not over 2000, so the app exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 选中处理事件
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A new fragment instance is built on every selection, so each tab switch starts that tab
		// from scratch.
		switch (checkedId) {
		case R.id.vita_anser_btn:
			FragmentTransaction ansertransaction = fm.beginTransaction();// 开启事务管理
			VitaMainActivity anserfragemnt = new VitaMainActivity();
			ansertransaction.replace(R.id.vita_fragment, anserfragemnt);
			ansertransaction.addToBackStack(null);
			// commitAllowingStateLoss lets the switch go through even after the state has been
			// saved, at the cost of the change being lost if the activity is later restored.
			ansertransaction.commitAllowingStateLoss();
			break;
		case R.id.vita_userCenter_btn:
			FragmentTransaction userTransaction = fm.beginTransaction();// 开启事务管理
			UserCenter userfragemnt = new UserCenter();
			userTransaction.replace(R.id.vita_fragment, userfragemnt);
			userTransaction.addToBackStack(null);
			userTransaction.commitAllowingStateLoss();
			break;
		}
	}
	// 友盟页面统计
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FLAG");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
			MobclickAgent.onPageEnd("FLAG");
			MobclickAgent.onPause(this);
	}
	

}
