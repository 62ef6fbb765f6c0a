/*
 * Shows the awaiting-feedback tab. It reads the user id from the userInfo preferences, posts paged
 * history requests with feedbackId 0 and ten rows per page, and appends each parsed page to the
 * rows behind a FeedBackAdapter. Pull-down resets to page 1 and clears the rows, while pull-up
 * advances the page and appends. Both reach initData after a 2-second delay, and the isRefresh and
 * isMore flags tell initData what to clear first.
 */
package com.minelio.vitahelper.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.adapter.FeedBackAdapter;
import com.minelio.vitahelper.user.bean.HistoryData;
import com.minelio.vitahelper.user.bean.HistoryResultList;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;
import com.minelio.vitahelper.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待回复的类
 */
public class FeedBackNo extends Fragment implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	private LoadingDialog loadDialog;
	private ListView listview;
	private Context context = getActivity();
	/**
	 * Buffer for the page just received. It is cleared before each load, so only the new page is
	 * copied into lists.
	 */
	private List<HistoryResultList> list;
	/**
	 * The rows the adapter displays. They grow across pull-up loads and are emptied only on
	 * pull-down.
	 */
	private List<HistoryResultList> lists;
	FeedBackAdapter adapter;
	private String userid;
	/**
	 * The page number sent as pageNo. It starts at 1, is reset to 1 by pull-down and is
	 * incremented by pull-up.
	 */
	private int page = 1;
	private boolean isRefresh = false;
	private boolean isMore = false;
	private PullToRefreshView pullView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feed_back_no, null);
		SharedPreferences returnShared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Only a non-empty stored id is copied, so userid stays null when none is saved.
		if(!"".equals(returnShared.getString("userId",""))){
			userid = returnShared.getString("userId","");
		}
		listview = (ListView) view.findViewById(R.id.vita_feedback_no_ListView);
		list = new ArrayList<HistoryResultList>();
		lists = new ArrayList<HistoryResultList>();
		pullView = (PullToRefreshView) view.findViewById(R.id.vita_feedback_no_xlistview);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		pullView.setLastUpdated(new Date().toLocaleString());
		// The adapter is built on lists, so later addAll calls plus notifyDataSetChanged update
		// the view without a new adapter.
		adapter = new FeedBackAdapter(lists,getActivity(),"未反馈");
		listview.setAdapter(adapter);
		initData(page);
		return view;
	}
	
	private void initData(int page) {
		// A pull-down empties both lists and tells the adapter at once, so old rows vanish before
		// page 1 arrives.
		if(isRefresh){
			pullView.onHeaderRefreshComplete();
			list.clear();
			lists.clear();
			adapter.notifyDataSetChanged();
			isRefresh = false;
		}
		if(isMore == true){
			pullView.onFooterRefreshComplete();
			// Load-more keeps lists and clears only the page buffer, so page 2's rows are appended
			// after page 1's.
			list.clear();
			isMore = false;
		}
		// Each call replaces loadDialog, and the callbacks dismiss whatever dialog the field holds
		// when the reply arrives.
		showWaitDialog();
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		Log.v("tests", "userid=" + userid);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("pageNo", page+"");
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("feedbackId", "0");
		util.send(HttpRequest.HttpMethod.POST,"https://service.example/app/getAppHelperHistory.vhtml",params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String data) {
				Log.v("tests", "未反馈获取失败！！！" + data);
				loadDialog.dismiss();
			   }
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("tests", "未反馈获取成功！！！" + responseInfo.result);
				Gson gson = new Gson();
				HistoryData historyData = gson.fromJson(responseInfo.result, HistoryData.class);
				// Status 200 with the no-orders message shows a toast and adds nothing, while any
				// other 200 reply appends its result. Status 500 shows a no-data toast.
				if(historyData.getStatus().equals("200")){
					loadDialog.dismiss();
					if(historyData.getMessage().equals("用户没有订单")){
						ToastUtil.showToast(getActivity(), "暂无历史数据！");
					}else{
						list.addAll(historyData.getResult());
						// An empty page leaves lists unchanged and shows a no-more-data toast.
						if(list == null || list.size() == 0){
							ToastUtil.showToast(getActivity(), "没有更多数据！");
						}else{
							lists.addAll(list);
							adapter.notifyDataSetChanged();
							loadDialog.dismiss();
						}
					}
				}else if(historyData.getStatus().equals("500")){
					loadDialog.dismiss();
					ToastUtil.showToast(getActivity(), "暂无未反馈数据！");
				}else{
					loadDialog.dismiss();
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				isMore = true;
				// The page is advanced before loading, so the first pull-up requests page 2.
				page += 1;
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
				page = 1;
				isRefresh = true;
				pullView = view;
				initData(page);
				pullView.onHeaderRefreshComplete("上次更新时间:" +new Date().toLocaleString());
			}
		}, 2000);
	}
	
	private void showWaitDialog() {
		loadDialog = new LoadingDialog(getActivity());
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	
	
	
}
