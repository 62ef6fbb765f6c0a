/*
 * Shows a paged list of feedback history records fetched by POST. Pulling down reloads from page
 * one and pulling up appends the next page. onCreateView reads the stored user id, binds the
 * adapter to lists and loads page 1. The two refresh callbacks set page and a mode flag, then call
 * initData, which consumes the flag before it sends the request. list holds only the page just
 * received, while lists collects every shown row and backs the adapter, so the success callback
 * copies one into the other.
 */
package com.minelio.vitahelper.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.activity.FeedBackDetial;
import com.minelio.vitahelper.user.adapter.FeedBackAdapter;
import com.minelio.vitahelper.user.bean.HistoryData;
import com.minelio.vitahelper.user.bean.HistoryResultList;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;
import com.minelio.vitahelper.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedBackYes extends Fragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private ListView listview;
	/**
	 * Buffer for the rows of the latest response only; it is cleared before each further page so
	 * that copying it into lists never appends a row twice.
	 */
	private List<HistoryResultList> list;
	private Context context = getActivity();
	private PullToRefreshView pullView;
	/**
	 * Rows shown by the adapter. It grows page by page and is emptied only on a pull-down refresh;
	 * item clicks index into it.
	 */
	private List<HistoryResultList> lists;
	private String userid;
	private LoadingDialog loadDialog;
	FeedBackAdapter adapter;
	/**
	 * One-based page number sent as pageNo; a pull-up increments it and a pull-down resets it to
	 * 1.
	 */
	private int page = 1;
	/**
	 * Set by the refresh callbacks and cleared by initData: isRefresh wipes all shown rows before
	 * reloading, while isMore only empties the page buffer.
	 */
	private boolean isRefresh = false,isMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feed_back_yes, null);
		SharedPreferences preferences1 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (!"".equals(preferences1.getString("userId", ""))) {
			// userid stays null when no id is stored, and is then sent in the request as it is.
			userid = preferences1.getString("userId", "");
		}
		listview = (ListView)view.findViewById(R.id.vita_feedback_yes_ListView);
		list = new ArrayList<HistoryResultList>();
		lists = new ArrayList<HistoryResultList>();
		pullView = (PullToRefreshView)view.findViewById(R.id.vita_feedback_yes_xlistview);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		pullView.setLastUpdated(new Date().toLocaleString());
		adapter = new FeedBackAdapter(lists, getActivity(), "已反馈");
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(),FeedBackDetial.class);
				// The clicked row's record id is passed to the detail screen under the extra key
				// code.
				String code = lists.get(arg2).getRecordId();
				intent.putExtra("code", code);
				startActivity(intent);
			}
		});
		initData(page);
		return view;
	}
	private void initData(int page) {
		// Pull-down reload: all shown rows are dropped and the adapter is notified before page 1
		// is requested, so the new page replaces the old rows instead of being appended.
		if (isRefresh) {
			pullView.onHeaderRefreshComplete();
			list.clear();
			lists.clear();
			adapter.notifyDataSetChanged();
			isRefresh = false;
		}
		if (isMore) {
			pullView.onFooterRefreshComplete();
			list.clear();
			isMore = false;
		}
		showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		Log.v("tests","userid=" + userid);
		params.addBodyParameter("userid", userid);
		// The page number is sent as text with a fixed page size of 10, so after two pull-ups the
		// request carries pageNo 3 and pageSize 10.
		params.addBodyParameter("pageNo", page + "");
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("feedbackId", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://service.example/app/getAppHelperHistory.vhtml", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						Log.v("tests", "未反馈获取失败！！！" + arg1);
						loadDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("tests", "未反馈获取成功！！！" + arg0.result);
						Gson gson = new Gson();
						// The body is parsed as HistoryData. Status 200 with rows appends them;
						// status 200 with the specific message, or with no rows, shows a toast;
						// status 500 shows a toast. Every branch, including onFailure, dismisses
						// the dialog.
						HistoryData historyData = gson.fromJson(arg0.result, HistoryData.class);
						if (historyData.getStatus().equals("200")) {
							loadDialog.dismiss();
							if(historyData.getMessage().equals("用户没有订单")){
								ToastUtil.showToast(getActivity(), "暂无历史数据！");
								return;
							}else {
								list.addAll(historyData.getResult());
								if (list!=null&&list.size()!=0) {
									Log.v("tests", list.size()+"===========list");
									// For example, with 10 rows shown and a second page of 10
									// arriving, list holds 10 and lists grows to 20 before the
									// adapter is notified.
									lists.addAll(list);
									Log.v("tests", lists.size()+"===========lists");
									adapter.notifyDataSetChanged();
									loadDialog.dismiss();
								}else {
									ToastUtil.showToast(getActivity(), "没有更多数据！");
									return;
								}
							}
						} else if (historyData.getStatus().equals("500")){
							loadDialog.dismiss();
							ToastUtil.showToast(getActivity(), "暂无已反馈数据！");
						} else {
							loadDialog.dismiss();
						}
					}
				});
	}
	private void showWaitDialog() {
		// A new dialog is created for each request and stored in loadDialog, which the response
		// callbacks dismiss.
		loadDialog = new LoadingDialog(getActivity());
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The reload waits 2000 ms on the view's handler before it bumps the page and requests it.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				isMore = true;
				page++;
				pullView = view;
				initData(page);
				pullView.onFooterRefreshComplete();
				System.out.println(page);
			}
		}, 2000);
	}
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting page to 1 here also restarts paging for later pull-ups.
				page = 1;
				isRefresh = true;
				pullView = view;
				initData(page);
				pullView.onHeaderRefreshComplete("上次更新时间:"+new Date().toLocaleString());
			}
		}, 2000);
	}
	@Override
	public void onClick(View v) {
		
	}
}
