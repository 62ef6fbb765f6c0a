/*
 * Hosts the feedback screen, with two tabs for items not yet answered and items answered, and
 * switches which fragment fills the usercenter_feedback container. It opens on FeedBackNo. Each
 * tab tap recolours the two indicator bars and labels, then replaces the container content with a
 * newly created fragment for that tab. The back view finishes the activity.
 */
package com.minelio.vitahelper.user.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.fragment.FeedBackNo;
import com.minelio.vitahelper.user.fragment.FeedBackYes;
import com.minelio.vitahelper.utils.ActivityUtil;

public class UserFeedBack extends FragmentActivity implements View.OnClickListener{
	
	private  View otcView,perferView;
	/**
	 * selectedColor marks the active tab's bar and label. unSelectedView is the inactive bar
	 * colour and unSelectedColor the inactive label colour.
	 */
	private int selectedColor,unSelectedColor,unSelectedView;
	private View back;
	private TextView textYes,TextNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feed_back);
		otcView = findViewById(R.id.feedback_otc_view);
		perferView = findViewById(R.id.feedback_perfer_view);
		ActivityUtil.getInstance().addActivity(this);
		//tab颜色设置
		unSelectedView = getResources().getColor(R.color.tab_title_view_color);
		selectedColor =  getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor =getResources().getColor(R.color.tab_title_normal_color);
		textYes = (TextView) findViewById(R.id.usercenter_feedback_yes);
		TextNo = (TextView) findViewById(R.id.usercenter_feedback_no);
		back = findViewById(R.id.vita_usercenter_feedback_back);
		//FeedBackNo
	    // 1. Begin a FragmentTransaction.
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction transaction = fragmentManager.beginTransaction();
	    // 2. Replace a fragment that you want to show.
	    FeedBackNo fragment = new FeedBackNo();
	    // The screen starts on FeedBackNo without recolouring the tabs; colours change only once a
	    // tab is tapped.
	    transaction.replace(R.id.usercenter_feedback, fragment);  
	    // 3. Commit your transaction.
	    transaction.commit();
		//监听
	    textYes.setOnClickListener(this);
	    TextNo.setOnClickListener(this);
	    back.setOnClickListener(this);
	   
	}
	
	@Override
	public void onClick(View v) {
		FeedBackYes fragment = new FeedBackYes();
		FeedBackNo no = new FeedBackNo();
		switch (v.getId()) {
		//未反馈
		case R.id.usercenter_feedback_no:
			// otcView is the bar under the not-answered tab and perferView the one under the
			// answered tab. The chosen tab gets selectedColor on both its bar and its label.
			otcView.setBackgroundColor(selectedColor);
			perferView.setBackgroundColor(unSelectedView);
			TextNo.setTextColor(selectedColor);
			textYes.setTextColor(unSelectedColor);
			 // 1. Begin a FragmentTransaction.
		    FragmentManager fragmentManager = getSupportFragmentManager();
		    FragmentTransaction transaction = fragmentManager.beginTransaction();
		    // 2. Replace a fragment that you want to show.
		    FeedBackNo fragment1 = new FeedBackNo();
		    // replace removes whatever fragment sits in the container, so one tab's fragment is
		    // attached at a time, and each tap builds it afresh.
		    transaction.replace(R.id.usercenter_feedback, fragment1);  
		    transaction.hide(no);
		    transaction.show(fragment);
		    
		    // 3. Commit your transaction.
		    transaction.commit();
			break;
		//已反馈
		case R.id.usercenter_feedback_yes:
			// Mirrors the not-answered case with the bar and label colours swapped.
			otcView.setBackgroundColor(unSelectedView);
			perferView.setBackgroundColor(selectedColor);
			textYes.setTextColor(selectedColor);
			TextNo.setTextColor(unSelectedColor);
			// 1. Begin a FragmentTransaction.
		    FragmentManager fragmentManager1 = getSupportFragmentManager();
		    FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
		    // 2. Replace a fragment that you want to show.
		    FeedBackYes fragment2 = new FeedBackYes();
		    // A new FeedBackYes takes over the container, replacing whichever fragment was shown.
		    transaction1.replace(R.id.usercenter_feedback, fragment2);  
		    transaction1.hide(fragment);
		    transaction1.show(no);
		    // 3. Commit your transaction.
		    transaction1.commit();
			break;
		case R.id.vita_usercenter_feedback_back:
			finish();
			break;
		}
	}
}
