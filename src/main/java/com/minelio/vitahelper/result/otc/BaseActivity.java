/*
 * Abstract base for screens that sets up the window in onCreate, then hands the layout and setup
 * to subclasses through setContent, init, handleIntentData and getIntentData, called in that
 * order. Each live instance is kept in a static list so exit can finish all of them. Each instance
 * also owns a Volley request queue, which is stopped in onDestroy. Clicks are forwarded to
 * onMyClick, so subclasses register the activity as listener and implement that method instead of
 * onClick.
 */
package com.minelio.vitahelper.result.otc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public int screenWidth, screenHeight;
	
	private static List<Activity> sActivities = new ArrayList<Activity>();
	
	public RequestQueue mQueue;

	public static List<Activity> getActivities(){
		return sActivities;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView at 126, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去title
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 方向竖屏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(setContent());
        Log.e("TAG", "onCreate");

        // The contains check keeps one entry per instance; onDestroy removes it, so the list holds
        // only activities not yet destroyed.
        if(!sActivities.contains(this)){
        	sActivities.add(this);
        }

		// 设置屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

        // Instantiate the RequestQueue.
        mQueue = Volley.newRequestQueue(getApplicationContext());
		// init runs before handleIntentData, so whatever a subclass sets up in init, such as views
		// or intent extras, is ready when handleIntentData starts its work.
		init();
		handleIntentData();
		getIntentData();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	   
	
	public void exit(){
		// finish does not call onDestroy at once; each activity removes itself later, so this loop
		// does not change the list while iterating it.
		for(Activity activity:sActivities){
			if(activity!=null){
				activity.finish();
			}
		}
	}
	
	public void goIntent(Class<?> toClsActivity) {
		goIntent(toClsActivity, null);
	}
	
	
	public void goIntent(String action){
		Intent intent  = new Intent(action);
		startActivity(intent);
	}
	
	public void goIntent(Class<?> toClsActivity, Bundle bundle) {
		Intent intent = new Intent(this, toClsActivity);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * setContent返回布局的id
	 */
	protected abstract int setContent();

	/**
	 * 初始化
	 */
	protected abstract void init();

	/**
	 * 获取intent传递过来的数据
	 */
	protected abstract void getIntentData();

	/**
	 * 发送网络请求
	 */
	protected abstract void handleIntentData();
	
	/**
	 * 处理点击
	 */
	public abstract void onMyClick(View v);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.e("TAG", "Destory");
		sActivities.remove(this);
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		onMyClick(v);
	}

}
