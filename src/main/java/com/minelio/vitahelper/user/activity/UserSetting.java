/*
 * Shows the stored user name and nickname from the "userInfo" preferences in read-only fields,
 * with a back button and analytics page tracking. The nickname row is hidden when the stored
 * nickname is the literal string "null".
 */
package com.minelio.vitahelper.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActivityUtil;

/**
 * 设置
 */

public class UserSetting extends Activity implements View.OnClickListener{
	
	private TextView textUser,textNick;
	private String usernmae,nickname;
	private View  back,nickView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting);
		back = findViewById(R.id.user_seeting_back);
		nickView = findViewById(R.id.user_seeting_nickname_view);
		textUser = (TextView) findViewById(R.id.user_seeting_username);
		textNick = (TextView) findViewById(R.id.user_seeting_nickname);
		back.setOnClickListener(this);
		ActivityUtil.getInstance().addActivity(this);
		//用户信息
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE); 	
		//用户名
		if (!"".equals(sharedPreferences.getString("userName", ""))) {
			// With no stored user name, usernmae stays null.
			usernmae = sharedPreferences.getString("userName", "");
		} 
		//昵称
		if (!"".equals(sharedPreferences.getString("nickname", ""))) {
			nickname = sharedPreferences.getString("nickname", "");
			// An empty stored nickname leaves nickname null and the row's visibility as the layout
			// set it; only the literal "null" hides the row.
			if (nickname.equals("null")) {
				nickView.setVisibility(View.GONE);
			}else{
				nickView.setVisibility(View.VISIBLE);
			}
		}
		
		//设置参数
		textUser.setText(usernmae + "");
		textNick.setText(nickname + "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.user_seeting_back:
			finish();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports under the same "FLAG" page name as the history screen, paired with the calls in
		// onPause.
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
