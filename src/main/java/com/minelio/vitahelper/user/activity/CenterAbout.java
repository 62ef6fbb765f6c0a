/*
 * Static screen whose only action is a back view that finishes it. It registers itself with
 * ActivityUtil and reports page start and end, plus session resume and pause, to the Umeng
 * analytics agent.
 */
package com.minelio.vitahelper.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActivityUtil;

/**
 * 关于
 */
public class CenterAbout extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_about);
		findViewById(R.id.center_about_back).setOnClickListener(this);
		// Registered after setContentView, so the activity is tracked once its layout exists.
		ActivityUtil.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_about_back:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause, so that each start is closed by
		// its end.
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
