/*
 * Screen that loads and lists the detail entries of one feedback record. onCreate reads the record
 * code from the launching Intent, shows a loading dialog, then posts the code as recordId to a
 * fixed endpoint. The callback parses the JSON reply with Gson and, on success, appends its
 * entries to the list and attaches a new adapter. showWaitDialog sets the dialog field before the
 * request is sent, and both callbacks rely on this when they dismiss it. The back view only
 * finishes the activity.
 */
package com.minelio.vitahelper.user.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.adapter.FeedBackDetialAdapter;
import com.minelio.vitahelper.user.bean.FeedBackDetialBean;
import com.minelio.vitahelper.user.bean.FeedBackResultList;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetial extends Activity{
	private Context context;
	private ListView listview;
	private List<FeedBackResultList> list=new ArrayList<FeedBackResultList>();
	private FeedBackDetialAdapter adapter;
	private String code;
	private View detial_back;
	private LoadingDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feed_back_detial);
		ActivityUtil.getInstance().addActivity(this);
		this.context=this;
		// getExtras() returns null when the Intent carries no extras, so starting this screen
		// without extras throws NullPointerException here.
		this.code=getIntent().getExtras().getString("code");
		this.listview=(ListView) this.findViewById(R.id.vita_feedback_detial_listview);
		this.detial_back=this.findViewById(R.id.vita_feedback_detial_back);
		HttpUtils utils=new HttpUtils();
		this.showWaitDialog();
		RequestParams params=new RequestParams();
		params.addBodyParameter("recordId", code);
		Log.v("tests", code+"========recordId");
		utils.send(HttpRequest.HttpMethod.POST, "http://api.health-center.example/app/getAppFeekDetail.vhtml", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.v("tests", "反馈详情请求失败");
						loadDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					Log.v("tests", "反馈详情请求成功"+arg0.result);
				Gson gson=new Gson();
				FeedBackDetialBean feedBackDetialBean=null;
				try {
					feedBackDetialBean=gson.fromJson(arg0.result, FeedBackDetialBean.class);
				} catch (JsonSyntaxException e) {
				}
				// Only status 200 fills the list. Any other status, or an empty or unparsable body,
				// like a request failure, just closes the dialog and leaves the list empty.
				if(feedBackDetialBean!=null&&feedBackDetialBean.getStatus()==200){
					loadDialog.dismiss();
					// With status 200, getResult() and its list must be non-null, or this line
					// throws NullPointerException. The entries are appended, and the list is still
					// empty here because the request is sent once per onCreate.
					list.addAll(feedBackDetialBean.getResult().getList());
					adapter=new FeedBackDetialAdapter(list, context);
					listview.setAdapter(adapter);
				}else{
					loadDialog.dismiss();
				}
					}
				});
		this.detial_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FeedBackDetial.this.finish();
			}
		});
	}
	
	/**
	 * A touch outside the dialog does not cancel it; it stays until one of the request callbacks
	 * dismisses it.
	 */
	private void showWaitDialog() {
		loadDialog = new LoadingDialog(context);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}

}
