/*
 * Shows the signed-in user's history records as a paged list, fetching ten entries per request. A
 * pull-down reloads from page one and a pull-up appends the next page. The user id is read once
 * from the "userInfo" preferences in onCreate and posted with every list request. initData is the
 * single network path for all three cases: the isRefresh and isMore flags, set by the pull
 * handlers just before they call it, decide what is cleared first. Tapping a row fetches that
 * record's detail and opens one of two detail screens, chosen by its payment status.
 */
package com.minelio.vitahelper.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.adapter.HistoryAdapter;
import com.minelio.vitahelper.user.bean.HistoryData;
import com.minelio.vitahelper.user.bean.HistoryDataDetial;
import com.minelio.vitahelper.user.bean.HistoryResultList;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;
import com.minelio.vitahelper.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史记录
 */

public class HistoryRecord extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	private Context context = HistoryRecord.this;
	private View back;
	private PullToRefreshView pullView;
	HistoryAdapter adapter;
	/**
	 * Sent as pageSize with each list request; page is the 1-based number sent as pageNo, reset to
	 * 1 on pull-down and incremented on pull-up.
	 */
	private int pageSize = 10;
	private int page = 1;
	private ListView listview;
	/**
	 * list holds only the rows of the latest response before they are copied into lists, which
	 * backs the adapter. lists therefore grows page by page, while list is emptied before each
	 * load-more.
	 */
	private List<HistoryResultList> list;
	private List<HistoryResultList> lists;
	private String userid;
	private LoadingDialog loadDialog;
	/**
	 * One-shot flags set by the pull handlers, then read and reset at the top of the next initData
	 * call.
	 */
	private boolean isRefresh = false;
	private boolean isMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_record);
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		// If no id is stored, userid stays null.
		if (!"".equals(sharedPreferences.getString("userId", ""))) {
			userid = sharedPreferences.getString("userId", "");
		}
		ActivityUtil.getInstance().addActivity(this);
		initView();
		// The first load uses page 1 with both flags false, so nothing is cleared before the rows
		// arrive.
		initData(page);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		back = findViewById(R.id.vita_history_back);
		pullView = (PullToRefreshView) findViewById(R.id.vita_history_list_xListView);
		listview = (ListView) findViewById(R.id.vita_history_ListView);
		list = new ArrayList<HistoryResultList>();
		lists = new ArrayList<HistoryResultList>();
		
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		pullView.setLastUpdated(new Date().toLocaleString());
		
		// The adapter is bound to lists, so the shown rows and the click positions both index into
		// lists rather than list.
		adapter = new HistoryAdapter(lists, this);
		listview.setAdapter(adapter);
		back.setOnClickListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String recordeId =lists.get(position).getRecordId();
				getHistoryData(recordeId);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData(int page) {
		
		// A pull-down empties both lists and notifies the adapter before the request, so the old
		// rows disappear while page 1 reloads.
		if (isRefresh) {
			pullView.onHeaderRefreshComplete();
			list.clear();
			lists.clear();
			adapter.notifyDataSetChanged();
			isRefresh = false;
		}
		
		// For load-more only the per-response buffer is emptied. lists keeps the earlier pages so
		// the next page is appended after them.
		if (isMore) {
			pullView.onFooterRefreshComplete();
			list.clear();
			isMore = false;
		}
		
		// Every branch of both callbacks below dismisses loadDialog, whatever the status or
		// outcome.
		showWaitDialog();
		//获取历史记录列表
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",userid);
		params.addBodyParameter("pageNo",page+"");
		params.addBodyParameter("pageSize",pageSize+"");
		params.addBodyParameter("feedbackId","");
		utils.send(HttpRequest.HttpMethod.POST,"http://api.example/app/getAppHelperHistory.vhtml",params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.v("tests", "历史记录获取失败！！！"+ msg);
				loadDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("tests", "历史记录获取成功！！！"+ responseInfo.result);
				Gson gson = new Gson();
				HistoryData data =  gson.fromJson(responseInfo.result,HistoryData.class);
				// Here the status arrives as a string. "200" with the no-orders message shows an
				// empty-history toast, and any other "200" appends the page. "500" shows the same
				// empty-history toast, and any other status only closes the dialog.
				if(data.getStatus().equals("200")){
					loadDialog.dismiss();
					if(data.getMessage().equals("用户没有订单")){
						ToastUtil.showToast(HistoryRecord.this, "暂无历史数据！");
					}else{
						// An empty result page leaves list empty and shows a no-more-data toast.
						// This is how reaching the last page shows up during load-more.
						list.addAll(data.getResult());
						if(list == null || list.size() == 0){
							ToastUtil.showToast(HistoryRecord.this, "没有更多数据！");
						}else{
							// Only the new page is appended to lists. list was empty before this
							// request on first load, refresh and load-more alike, so earlier pages
							// are not added twice.
							lists.addAll(list);
							adapter.notifyDataSetChanged();
							loadDialog.dismiss();
						}
					}
				}else if(data.getStatus().equals("500")){
					loadDialog.dismiss();
					ToastUtil.showToast(HistoryRecord.this, "暂无历史数据！");
				}else{
					loadDialog.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * 进度条
	 */
	private void showWaitDialog() {
		loadDialog = new LoadingDialog(this);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vita_history_back:
			finish();
			break;
		}
	}
	
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The request runs two seconds after the gesture. page is incremented before initData, so
		// the first load-more asks for page 2.
		view.postDelayed(new Runnable() {
			public void run() {
				isMore = true;
				page +=1;
				pullView = view;
				initData(page);
				pullView.onFooterRefreshComplete();
				System.out.println(page);
			}
		}, 2000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Resetting page to 1 here means a later load-more continues from page 2 again.
		view.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				isRefresh = true;
				pullView = view;
				initData(page);
				pullView.onHeaderRefreshComplete("上次更新时间:" + new Date().toLocaleString());
			}
		}, 2000);
	}
	
	
	/**
	 * 获取详情
	 */
	private void getHistoryData(String recordeId) {
		// Shares the loadDialog field with the list loader; both callbacks below dismiss it.
		showWaitDialog();
		//获取历史记录详情
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("recordId",recordeId);
		utils.send(HttpRequest.HttpMethod.POST,"http://api.example/app/getAppHelperDetail.vhtml",params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.v("tests", "历史记录获取失败！！！"+ msg);
				loadDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("tests", "历史记录详情获取成功！！！"+ responseInfo.result);
				Gson gson = new Gson();
				HistoryDataDetial dataResult =  gson.fromJson(responseInfo.result,HistoryDataDetial.class);
				// Unlike the list response, the detail status is compared as a number.
				if(dataResult.getStatus() == 200){
					loadDialog.dismiss();
					// A payment status of 1 opens HistoryDetial; any other value opens
					// HistoryDetialNoPay. The raw JSON body, not the parsed object, is passed on
					// as the "result" extra.
					Intent intent = new Intent(HistoryRecord.this, dataResult.getResult().getPaymentStatus() == 1 ? HistoryDetial.class : HistoryDetialNoPay.class);
					intent.putExtra("result", responseInfo.result);
					startActivity(intent);
				}else{
					loadDialog.dismiss();
				}
				
			}


		});
	
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause: page start and end are reported under the page name "FLAG",
		// together with the session resume and pause.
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
