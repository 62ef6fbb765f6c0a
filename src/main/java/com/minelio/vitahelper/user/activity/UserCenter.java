/*
 * Builds the user-center tab as a support Fragment. It fills the avatar and nickname from the
 * "userInfo" preferences and wires four rows to open the about, history, feedback and settings
 * screens. It also asks the server how many feedback items are still pending. That count is
 * fetched each time the view is created, behind a loading dialog, and it drives both the badge's
 * visibility and its text.
 */
package com.minelio.vitahelper.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.CountBean;
import com.minelio.vitahelper.utils.LoadingDialog;

/**
 * 用户中心
 */

public class UserCenter extends Fragment implements View.OnClickListener{
	private View seeting, feedback, history, about;
    private TextView count,username;
    /**
     * countView is the badge container, hidden when the pending count is zero; count is the number
     * text inside it.
     */
    private View countView;
    private ImageView countImage,image;
    private String userid,url,name;
    private DisplayImageOptions options;
    private LoadingDialog loadDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vita_user_center, null);
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// userid stays null when no id is stored, and initData posts that value as "userId".
		if (!"".equals(sharedPreferences.getString("userId", ""))) {
			userid = sharedPreferences.getString("userId", "");
		}
		// The stored image path is appended to the upload base address when the avatar is
		// displayed below.
		if (!"".equals(sharedPreferences.getString("imgUrl", ""))) {
			url = sharedPreferences.getString("imgUrl", "");
		}
		//未反馈条目
		countImage = (ImageView) view.findViewById(R.id.count_image);
		countView = view.findViewById(R.id.count_view);
		//处理头像
		image= (ImageView) view.findViewById(R.id.head_image);
		//个人信息
     	username = (TextView) view.findViewById(R.id.vita_usercenter_setting_name);
		count = (TextView) view.findViewById(R.id.vita_usercenter_count);
		seeting = view.findViewById(R.id.vita_usercenter_seeting);
		feedback = view.findViewById(R.id.vita_usercenter_feedback);
		history = view.findViewById(R.id.vita_usercenter_history);
		about = view.findViewById(R.id.vita_usercenter_about);
		//监听
		seeting.setOnClickListener(this);
		feedback.setOnClickListener(this);
		history.setOnClickListener(this);
		about.setOnClickListener(this);
		
		//图片显示配置
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.abc_list_pressed_holo_light) // 加载完成前显示的图片
        .showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light) // url为空时的图片
        .showImageOnFail(R.drawable.abc_list_pressed_holo_light) // 加载失败时显示的图片
        .cacheInMemory(true) // 是否缓存在内存中
        .cacheOnDisk(true) // 是否缓存在硬盘上
        .bitmapConfig(Bitmap.Config.RGB_565).build(); // 配置
		
		//设置头像
		ImageLoader.getInstance().displayImage("http://img.example/upload/"+url, image, options);
		//设置昵称
		if (!"".equals(sharedPreferences.getString("nickname", ""))) {
			name = sharedPreferences.getString("nickname", "");
			if (!name.equals("null")) 
				username.setText(name);
			else 
				username.setText("暂无昵称");
		}
		
		//获取未反馈数量
		initData();
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Each of the four rows opens its own activity; any other view id is ignored.
		switch (v.getId()) {
		case R.id.vita_usercenter_about:
			Intent intent = new Intent(getActivity(),CenterAbout.class);
			startActivity(intent);
			break;
		case R.id.vita_usercenter_history:
			Intent historyIntent = new Intent(getActivity(),HistoryRecord.class);
			startActivity(historyIntent);
			break;
		case R.id.vita_usercenter_feedback:
			Intent feedbackIntent = new Intent(getActivity(),UserFeedBack.class);
			startActivity(feedbackIntent);
			break;
		case R.id.vita_usercenter_seeting:
			Intent SettingIntent = new Intent(getActivity(),UserSetting.class);
			startActivity(SettingIntent);
			break;
		}
	}
	
	
	/**
	 * 获取未反馈数量
	 */
	private void initData() {
		HttpUtils utils = new HttpUtils();
		// The dialog is shown before the request goes out, and both callbacks dismiss it.
		showWaitDialog();
		RequestParams params = new RequestParams();
		Log.v("tests", "userid=" + userid);
		params.addBodyParameter("userId", userid);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/FeedBack/nocount.vhtml",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.v("tests", "未反馈数量请求失败" + msg);
						loadDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v("tests", "未反馈数量请求成功" + responseInfo.result);
						// It is dismissed before parsing, so the dialog closes whatever the body
						// contains.
						loadDialog.dismiss();
						Gson gson = new Gson();
						CountBean result = gson.fromJson(responseInfo.result,
								CountBean.class);
						// Only status 200 touches the badge; other statuses leave it as the layout
						// defined it.
						if (result.getStatus() == 200) {
							if (result.getResult() == 0) {
								countView.setVisibility(View.GONE);
							} else {
								countView.setVisibility(View.VISIBLE);
							}
							// Display is capped: 150 shows "99+" and 99 shows "99". A count of 0
							// hides the badge, though its text is still set to "0".
							if (result.getResult() > 99) {
								count.setText("99+");
							}else{
								count.setText(result.getResult() + "");
							}
						}
					}
				});
	}
	
	
	/**
	 * 进度条
	 */
	private void showWaitDialog() {
		// A new dialog tied to the hosting activity is created on each call, and loadDialog refers
		// to the latest one.
		loadDialog = new LoadingDialog(getActivity());
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}

}
