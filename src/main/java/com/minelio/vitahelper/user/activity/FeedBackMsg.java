/*
 * Shows a feedback form for one record: it fetches the feedback dimensions, lets the user pick one
 * option in each of the first three, and posts the choices with a written suggestion. initData
 * runs first; its success callback fills list, orders it by numeric id and sets FeedBackMsgAdapter
 * on the ListView. Each of the first three rows gets its own grid adapter, and those adapters mark
 * options checked on the shared FeedBackContentInfo objects. The commit button reads those flags
 * back from list, joins names and ids with "_" and calls upLoad. Both requests show a
 * LoadingDialog, and their callbacks dismiss it.
 */
package com.minelio.vitahelper.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.FeedBackContentInfo;
import com.minelio.vitahelper.user.bean.FeedBackMsgBean;
import com.minelio.vitahelper.user.bean.FeedBackMsgList;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.MeasureHeight;
import com.minelio.vitahelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈信息
 *
 */
public class FeedBackMsg extends Activity implements OnClickListener{
	
	private ListView listview;
	private FeedBackMsgAdapter adapter;
	/**
	 * The success callback replaces this reference with a new list, and FeedBackMsgAdapter and the
	 * commit handler both read that list.
	 */
	private List<FeedBackMsgList> list=new ArrayList<FeedBackMsgList>();
	/**
	 * Each of these holds the adapter most recently built for row 0, 1 or 2, and the grid click
	 * listeners call notifyDataSetChanged on these fields rather than on their own instance.
	 */
	private FeedBackGridAdapter gridAdapter;
	private FeedBackGridAdapter2 gridAdapter2;
	private FeedBackGridAdapter3 gridAdapter3;
	private Context context=this;
	private View back;
	private EditText editContent;
	private LoadingDialog loadDialog;
	private String suggest;
	private String recordId;
	/**
	 * Stays null when no non-empty "userId" is stored in the "userInfo" preferences, and upLoad
	 * then sends it as is.
	 */
	private String userid;
	private String diseaseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_msg);
		// Registers this activity with the shared ActivityUtil instance.
		ActivityUtil.getInstance().addActivity(this);
		listview=(ListView)findViewById(R.id.vita_feedback_mag_grid);
		SharedPreferences preferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (!preferences.getString("userId", "").equals("")) {
			userid=preferences.getString("userId", "");
		}
		
		//获取传过来的记录ID；
		recordId=getIntent().getExtras().getString("recordId");
		//诊疗意见id;
		diseaseId=getIntent().getExtras().getString("diseaseId");
		// The request starts before the views are wired up; list stays empty until the first
		// success, so a submit before it only shows the unselected-options toast.
		initData();
		initView();
	}
	
	private void initView() {
		back = findViewById(R.id.vita_feedback_mag_back);
		back.setOnClickListener(this);
		// 提交
		Button commit = (Button) findViewById(R.id.vita_feedback_commit);
		editContent = (EditText) findViewById(R.id.vita_feedback_mag_edittext);
		
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each loop pass appends a value plus "_". For dimensions A(id 1), B(id 2) and
				// C(id 3) with options x, y and z checked, these end as "A_B_C", "1_2_3" and
				// "x_y_z" once the trailing "_" is cut.
				String dimensionIds="";
				String dimensionOptionContents="";
				String dimensions="";
				boolean firstChosen=false,secondChosen=false,thirdChosen=false;
				
				for (int i = 0; i < list.size(); i++) {
					FeedBackMsgList feedBackMsgList=list.get(i);
					dimensions+=feedBackMsgList.getName()+"_";
					dimensionIds+=feedBackMsgList.getId()+"_";
					List<FeedBackContentInfo> list2 = list.get(i).getContentInfo();
					// Options are read only for indices 0 to 2. Any later dimension adds its name
					// and id but none of its options.
					if (i==0) {
						for (int j = 0; j < list2.size(); j++) {
							FeedBackContentInfo contentInfo=list2.get(j);
							if (contentInfo.isChecked()) {
								dimensionOptionContents+=contentInfo.getName()+"_";
								firstChosen=true;
							}
						}
					}else if (i==1) {
						for (int j = 0; j < list2.size(); j++) {
							FeedBackContentInfo contentInfo2=list2.get(j);
							if (contentInfo2.isChecked()) {
								dimensionOptionContents+=contentInfo2.getName()+"_";
								secondChosen=true;
							}
						}
					}else if (i==2) {
						for (int j = 0; j < list2.size(); j++) {
							FeedBackContentInfo contentInfo3=list2.get(j);
							if (contentInfo3.isChecked()) {
								dimensionOptionContents+=contentInfo3.getName()+"_";
								thirdChosen=true;
							}
						}
					}
					
				}
				
				// Each of the first three dimensions needs a checked option. With fewer than three
				// entries, for example before the fetch succeeds, this toast is always shown.
				if (!firstChosen || !secondChosen || !thirdChosen) {
					ToastUtil.showToast(context, "您有未选泽的反馈信息");	
				}else {
					// Reaching here means at least three entries were appended, so each string
					// ends in "_" and cutting one character leaves no trailing separator.
					dimensions=dimensions.substring(0, dimensions.length()-1);
					dimensionIds=dimensionIds.substring(0, dimensionIds.length()-1);
				if (dimensionOptionContents.length()==0) {
					ToastUtil.showToast(context, "您没有选泽任何反馈信息");
					}else {
					dimensionOptionContents=dimensionOptionContents.substring(0, dimensionOptionContents.length()-1);
					suggest =editContent.getText().toString();
				 // An empty suggestion blocks the upload. Whitespace alone counts as filled
				 // because the text is not trimmed.
				 if (suggest.equals("")) {
						 ToastUtil.showToast(FeedBackMsg.this, "请您填写建议......");
					}else
					 upLoad(dimensionOptionContents,suggest,dimensions,dimensionIds);
					}
				}
			}
		});
		
	}
	
	//获取集合;
	private void initData() {
		// Posts with no parameters, and the callbacks run later, so list is still empty when
		// onCreate returns.
		HttpUtils httpUtils=new HttpUtils();
		showWaitDialog();
		httpUtils.send(HttpMethod.POST,"http://api.example/FeedBack/getFeedBack.vhtml", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.v("tests", "获取反馈信息失败"+arg1);
				// On failure only the dialog is closed. list keeps its previous contents and no
				// adapter is set.
				loadDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.v("tests","获取反馈信息成功"+arg0.result);
				Gson gson=new Gson();
				// A fresh list is built here, so a commit pressed before this point works on the
				// old, empty one.
				list=new ArrayList<FeedBackMsgList>();
				// The response body must match FeedBackMsgBean; an empty or unparsable body
				// leaves feedBackMsgBean null.
				FeedBackMsgBean feedBackMsgBean = null;
				try {
					feedBackMsgBean = gson.fromJson(arg0.result, FeedBackMsgBean.class);
				} catch (JsonSyntaxException e) {
				}
				// A missing or unparsable body gives status 0, which falls to the else branch like
				// any other status that is not 200.
				int  status=feedBackMsgBean == null ? 0 : feedBackMsgBean.getStatus();
				// The list is filled only on status 200; on other statuses, list stays empty and
				// no adapter is set.
				if (status==200) {
					loadDialog.dismiss();
					// The dimensions sit two levels deep in the bean, under result.result.
					list.addAll(feedBackMsgBean.getResult().getResult());
					
					//按id排序
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < list.size()-1; j++) {
							FeedBackMsgList feedBackMsgList=list.get(i);
							// Ids are parsed as int, so a non-numeric id throws
							// NumberFormatException here.
							int m=Integer.parseInt(feedBackMsgList.getId());
							FeedBackMsgList feedBackMsgList2=list.get(j);
							int n=Integer.parseInt(feedBackMsgList2.getId());
							if(m<n){
								
								FeedBackMsgList temp=list.get(i);
								list.set(i, list.get(j));
								list.set(j, temp); 
							}
						}
					}
					
					adapter=new FeedBackMsgAdapter(context, list);
					listview.setAdapter(adapter);
					//重新计算ListView的高度
					MeasureHeight.setListViewHeightBasedOnChildren(listview);
					
				}else {
					loadDialog.dismiss();
				}
				
			}
		});
		
	}
	
	//反馈信息的上传；
	private void upLoad(String dimensionOptionContents,String content,String dimensions,String dimensionIds) {
		// Sends the joined strings from the commit handler along with the ids taken from the
		// intent and preferences.
		HttpUtils u=new HttpUtils();
		showWaitDialog();
		Log.v("tests", "点击了提交反馈信息=======走到这了");
		RequestParams p=new RequestParams();
		p.addBodyParameter("recordId", recordId);
		p.addBodyParameter("userId", userid);
		p.addBodyParameter("dimensionIds",dimensionIds);
		p.addBodyParameter("dimensions",dimensions);
		p.addBodyParameter("dimensionOptionContents",dimensionOptionContents);
		p.addBodyParameter("content", content);
		// vitaType is always sent as "0" from this screen.
		p.addBodyParameter("vitaType","0");
		//诊疗意见的id
		p.addBodyParameter("diseaseId",diseaseId);
		
		u.send(HttpMethod.POST, "https://api.example/FeedBack/setFeedBack.vhtml", p, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.v("tests", "反馈信息上传失败"+arg1);
				loadDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.v("tests", "反馈信息上传成功"+arg0.result);
				Gson gson=new Gson();
				// The response bean is fully qualified because FeedBackSuccess without a package
				// refers to the success activity opened below.
				com.minelio.vitahelper.user.bean.FeedBackSuccess success = null;
				try {
					success = gson.fromJson(arg0.result, com.minelio.vitahelper.user.bean.FeedBackSuccess.class);
				} catch (JsonSyntaxException e) {
				}
				int status=success == null ? 0 : success.getStatus();
				// On status 200 the success screen is started. This activity is not finished, so
				// it stays on the back stack.
				if (status==200) {
					loadDialog.dismiss();
					Intent intent=new Intent(FeedBackMsg.this,FeedBackSuccess.class);
					startActivity(intent);
					}else {
						loadDialog.dismiss();
						// Any status other than 200, including an unparsable body, shows the retry
						// toast, and the form keeps its selections.
						ToastUtil.showToast(context, "反馈信息提交失败，请稍后重试");
					}
				
				
			}
		});
	}
	
	//等待的方法Dialog
	private void showWaitDialog() {
		// Each call creates a new dialog and overwrites loadDialog, and the callbacks dismiss
		// whichever dialog the field holds when they run.
		loadDialog = new LoadingDialog(FeedBackMsg.this);
		loadDialog.setCanceledOnTouchOutside(false);// 点击外部不关闭
		loadDialog.show();
	}

	@Override
	public void onClick(View arg0) {
		// Only the back view is registered with this listener, and it closes the screen.
		switch (arg0.getId()) {
		case R.id.vita_feedback_mag_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	//list适配器
	public class FeedBackMsgAdapter extends BaseAdapter{
		
		/**
		 * One row per dimension: the label, plus a grid of its options for the first three rows.
		 */
		private Context context;
		private List<FeedBackMsgList> list;

		public FeedBackMsgAdapter(Context context,List<FeedBackMsgList> list){
			
			this.context=context;
			this.list=list;
			
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders, so callers cannot look up rows through
			// them.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			ViewHolder vh;
			// A new row view is inflated only when none is recycled, and its holder is stored in
			// the tag for reuse.
			if (arg1==null) {
				vh=new ViewHolder();
				arg1=LayoutInflater.from(context).inflate(R.layout.feedback_msg_item, null);
				vh.text=(TextView) arg1.findViewById(R.id.msg_item_text);
				vh.grid=(GridView) arg1.findViewById(R.id.msg_item_grid);
				arg1.setTag(vh);
			}else 
				vh=(ViewHolder) arg1.getTag();
			vh.text.setText(list.get(position).getName()+":");
			// The new ArrayList holds the same FeedBackContentInfo objects, so checks made in a
			// grid change the items the commit handler reads.
			List<FeedBackContentInfo> listDate = new ArrayList<FeedBackContentInfo>();
			
			// Only rows 0 to 2 get a grid adapter here. A row at position 3 or later sets its
			// label only.
			if (position==0) {
				listDate.addAll(list.get(0).getContentInfo());
				// Every getView for row 0 builds a new adapter and replaces the gridAdapter field.
				gridAdapter=new FeedBackGridAdapter(listDate,context);
				vh.grid.setAdapter(gridAdapter);
			}else if (position==1) {
				listDate.addAll(list.get(1).getContentInfo());
				gridAdapter2=new FeedBackGridAdapter2(listDate,context);
				vh.grid.setAdapter(gridAdapter2);
			}else if (position==2) {
				listDate.addAll(list.get(2).getContentInfo());
				gridAdapter3=new FeedBackGridAdapter3(listDate,context);
				vh.grid.setAdapter(gridAdapter3);
			}
			
			return arg1;
		}
		
		class ViewHolder{
			
			 TextView text;
			 GridView grid;
			
		}
		
	}
	
	//第一个glid适配
	public class FeedBackGridAdapter extends BaseAdapter{
		
		/**
		 * Options of the first dimension, shared by reference with list.get(0).
		 */
		private List<FeedBackContentInfo> list;
		private Context context;
		
		public FeedBackGridAdapter(List<FeedBackContentInfo> list,Context context){
			
			this.list=list;
			this.context=context;
			
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			ViewHolder vh;
			if (arg1==null) {
				vh=new ViewHolder();
				arg1=LayoutInflater.from(context).inflate(R.layout.feedback_item_grid, null);
				vh.text=(TextView) arg1.findViewById(R.id.feedback_text_grid);
				arg1.setTag(vh);
			}else
			vh=(ViewHolder) arg1.getTag();
			
			vh.text.setText(list.get(position).getName());
			
			// Checked options use the selected drawable and white text, and the rest use the
			// unselected style.
			boolean check = list.get(position).isChecked();
			if (check) {
				vh.text.setBackgroundResource(R.drawable.btn_selected);
				vh.text.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				vh.text.setBackgroundResource(R.drawable.btn_selected3);
				vh.text.setTextColor(context.getResources().getColor(R.color.feedback_noselect_color));
			}
			
			vh.text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
						// Single choice: all options are cleared and then only the tapped one is
						// set, so each grid has at most one checked item.
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setChecked(false);
						}
						
						list.get(position).setChecked(true);
						
						// Redraws through the outer field, which points to the adapter most
						// recently built for row 0.
						gridAdapter.notifyDataSetChanged();
					
					
				}
			});
			
			return arg1;
		}
		
		class ViewHolder{
			
			TextView text;
			
			
		}
		
	}
	
	//第二个glid适配
		public class FeedBackGridAdapter2 extends BaseAdapter{
			
			/**
			 * Options of the second dimension, checked the same single-choice way as the first
			 * grid.
			 */
			private List<FeedBackContentInfo> list;
			private Context context;
			
			public FeedBackGridAdapter2(List<FeedBackContentInfo> list,Context context){
				
				this.list=list;
				this.context=context;
				
			}
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(final int position, View arg1, ViewGroup arg2) {
				ViewHolder vh;
				if (arg1==null) {
					vh=new ViewHolder();
					arg1=LayoutInflater.from(context).inflate(R.layout.feedback_item_grid, null);
					vh.text=(TextView) arg1.findViewById(R.id.feedback_text_grid);
					arg1.setTag(vh);
				}else
				vh=(ViewHolder) arg1.getTag();
				
				vh.text.setText(list.get(position).getName());
				
				boolean check = list.get(position).isChecked();
				if (check) {
					vh.text.setBackgroundResource(R.drawable.btn_selected);
					vh.text.setTextColor(context.getResources().getColor(R.color.white));
				}else {
					vh.text.setBackgroundResource(R.drawable.btn_selected3);
					vh.text.setTextColor(context.getResources().getColor(R.color.feedback_noselect_color));
				}
				
				vh.text.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setChecked(false);
						}
						
						list.get(position).setChecked(true);
						
						// Redraws through the gridAdapter2 field rather than this instance.
						gridAdapter2.notifyDataSetChanged();
					}
				});
				
				return arg1;
			}
			
			class ViewHolder{
				
				TextView text;
				
				
			}
			
		}
		
		//第三个glid适配
				public class FeedBackGridAdapter3 extends BaseAdapter{
					
					/**
					 * Options of the third dimension, handled like the first two grids.
					 */
					private List<FeedBackContentInfo> list;
					private Context context;
					
					public FeedBackGridAdapter3(List<FeedBackContentInfo> list,Context context){
						
						this.list=list;
						this.context=context;
						
					}
					@Override
					public int getCount() {
						return list.size();
					}

					@Override
					public Object getItem(int arg0) {
						return null;
					}

					@Override
					public long getItemId(int arg0) {
						return 0;
					}

					@Override
					public View getView(final int position, View arg1, ViewGroup arg2) {
						ViewHolder vh;
						if (arg1==null) {
							vh=new ViewHolder();
							arg1=LayoutInflater.from(context).inflate(R.layout.feedback_item_grid, null);
							vh.text=(TextView) arg1.findViewById(R.id.feedback_text_grid);
							arg1.setTag(vh);
						}else
						vh=(ViewHolder) arg1.getTag();
						
						vh.text.setText(list.get(position).getName());
						
						boolean check = list.get(position).isChecked();
						if (check) {
							vh.text.setBackgroundResource(R.drawable.btn_selected);
							vh.text.setTextColor(context.getResources().getColor(R.color.white));
						}else {
							vh.text.setBackgroundResource(R.drawable.btn_selected3);
							vh.text.setTextColor(context.getResources().getColor(R.color.feedback_noselect_color));
						}
						
						vh.text.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setChecked(false);
								}
								
								list.get(position).setChecked(true);
								// Redraws through the gridAdapter3 field, so the third row shows
								// the new selection.
								gridAdapter3.notifyDataSetChanged();
							}
						});
						
						return arg1;
					}
					
					class ViewHolder{
						
						TextView text;
						
						
					}
					
				}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts under the name "FLAG" and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("FLAG");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the "FLAG" page before the session pause, the reverse of the order in onResume.
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
		

}
