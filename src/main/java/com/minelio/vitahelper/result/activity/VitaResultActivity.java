/*
 * Shows the outcome of a finished assessment: on creation it takes disease, assessment and user
 * ids, a display name and the question-and-answer text from the intent, posts them encrypted to
 * the plan service, and fills the screen from the JSON reply. The reply is kept whole in
 * ResultBean and in the private "resultdata" preferences, while its fee, record id, plan presence,
 * result name, explanation and correction lines are copied into fields. Those fields feed three
 * tabs, each swapping a new fragment into one frame, and a learn-more dialog; anything used before
 * the reply arrives still holds its initial value. The on-screen back view and the hardware back
 * key both ask for confirmation before finishing.
 */
package com.minelio.vitahelper.result.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.minelio.utils.security.Security;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.Correction;
import com.minelio.vitahelper.result.bean.Plans;
import com.minelio.vitahelper.result.bean.TotalBean;
import com.minelio.vitahelper.result.fragment.MedFragment;
import com.minelio.vitahelper.result.fragment.OtcFragment;
import com.minelio.vitahelper.result.fragment.ReferFragment;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.CustomDialog;
import com.minelio.vitahelper.utils.LearnMoreDialog;
import com.minelio.vitahelper.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back view, the learn-more text and the three tab titles, dispatching on
 * the clicked view's id.
 */
public class VitaResultActivity extends FragmentActivity implements View.OnClickListener{
	private Button paybtn;
	private TextView head,content,learenmore;
	private LearnMoreDialog LearnDialog;
	private Context context;
	
	private View back; //返回键
	private View important_head;
	private View important_view;
	private TextView important_text;
	
	/**
	 * Service fee from the reply, cast to float; it stays 0 until a successful reply and reaches
	 * the otc tab only as text.
	 */
	private float sp ;
	private String recordId;
	
	private View medView;
	private TextView medFragment;
	
	private TextView otcFragment;
	private View otcView;
	
	private TextView perferFragment;
	private View perferView;
	
	private String userId;  
	private String diseaseId;  //疾病ID
	private String assId;     //测评ID
	private String quesAndAns;
	/**
	 * Raw JSON reply body, null until onSuccess runs; the med and refer tabs receive it whole
	 * rather than parsed.
	 */
	private String ResultBean;
	private String name;
	
	private String contentName; //弹出窗体的content
	private String showText;
	private LoadingDialog loadDialog;
	private int selectedColor;   //按钮选中时的颜色
	private int unSelectedColor;  //按钮未选中时的颜色
	private int unSelectedView;   //未选中时下面横线颜色
	/**
	 * True only when the reply's plans left listPlan non-empty; handed to the otc tab under the
	 * key "blog".
	 */
	private boolean hasPlans = false;
	private View resultView;
	private View payView;
	
	/**
	 * Plans from the reply are appended and never cleared here, so the list's size serves only to
	 * set hasPlans.
	 */
	private List<Plans> listPlan = new ArrayList<Plans>();
	private List<Correction> correction = new ArrayList<Correction>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relaxes the main thread's policy so disk or network work done there is not flagged by
		// StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.vita_anser_result);
		
		// The launching intent must carry extras or this line throws; a missing key just yields
		// null, which then goes to Security.encrypt.
		Bundle getBundle = getIntent().getExtras();
		diseaseId = getBundle.getString("diseaseId");
		assId = getBundle.getString("assId");
		userId = getBundle.getString("userId");
		name = getBundle.getString("name");
		quesAndAns = getIntent().getExtras().getString("result");
		context = this;
	
		// initView must run first, because the reply handler in initData writes into the content
		// and correction views it looks up.
		initView();
		initData();
		// Registers this activity with both ActivityUtil registries.
		ActivityUtil.getInstance().addActivity(this);
		ActivityUtil.getInstanceVita().addActivityVita(this);
	}

	/**
	 * Looks up every view the screen touches, reads the three tab colours once, puts the display
	 * name in the header and wires all clickable views to onClick.
	 */
	private void initView(){
		important_text = (TextView)findViewById(R.id.vita_result_important_text);// 重要建议text
		otcView = findViewById(R.id.vita_result_content_otc_view); // 初始化 底下的线
		medView = findViewById(R.id.vita_result_content_med_view);
		perferView = findViewById(R.id.vita_result_content_perfer_view);
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedView = getResources().getColor(R.color.tab_title_view_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
		medFragment = (TextView)findViewById(R.id.vita_result_content_med);// 初始化 fragment 顶部的名称
		otcFragment = (TextView)findViewById(R.id.vita_result_content_otc);
		perferFragment = (TextView)findViewById(R.id.vita_result_content_perfer);
		important_head = findViewById(R.id.vita_result_important_head);
		important_view = findViewById(R.id.vita_result_important_view);
		head = (TextView)findViewById(R.id.vita_result_text_head); //头部
		content = (TextView)findViewById(R.id.vita_result_text_content); //检测结果
		learenmore = (TextView)findViewById(R.id.vita_result_text_learenmore);
		head.setText(name);
		back = findViewById(R.id.vita_result_commit_back);
		
		back.setOnClickListener(this);
		learenmore.setOnClickListener(this);
		medFragment.setOnClickListener(this);
		otcFragment.setOnClickListener(this);
		perferFragment.setOnClickListener(this);
	}
	
	/**
	 * Encrypts the four inputs with Security.encrypt, posts them with a fixed recordFrom value,
	 * and on success fills the fields and views the tabs and dialog depend on.
	 */
	private void initData(){
		
		String diseaseId_encrypt = Security.encrypt(diseaseId);
		String quesAndAns_encrypt = Security.encrypt(quesAndAns);
		String userId_encrypt = Security.encrypt(userId);
		String assId_encrypt = Security.encrypt(assId);
		
		HttpUtils utils = new HttpUtils();
		// The loading dialog is shown before the request is sent because both callbacks dismiss
		// loadDialog and would fail if it were still unset.
		showWaitDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("diseaseId", diseaseId_encrypt);
		params.addBodyParameter("quesAndAns", quesAndAns_encrypt);
		params.addBodyParameter("recordFrom", "8");
		params.addBodyParameter("userId", userId_encrypt );
		params.addBodyParameter("assId", assId_encrypt);
		utils.send(HttpRequest.HttpMethod.POST, "https://admin.health.example/api/plan/genPlanVita.vhtml", params, new  RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only logs and hides the loading dialog; the result text keeps its layout
				// default and the tab fields keep their initial values.
				Log.v("tests", "获取结果请求失败"+arg0.toString());
				loadDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.v("tests", "获取结果请求成功"+arg0.result);			
				ResultBean = arg0.result;
				// Stores the raw reply and display name under fixed keys in the "resultdata"
				// preferences, so the reply is saved even when the status below is not 200.
				SharedPreferences.Editor editor = context.getSharedPreferences("resultdata", Context.MODE_PRIVATE).edit();
				editor.putString("result", ResultBean);
				editor.putString("name", name);
				editor.commit();
				Gson gson = new Gson();
				TotalBean totalBean = gson.fromJson(arg0.result, TotalBean.class);
				loadDialog.dismiss();
				// Any status other than 200 leaves the loading dialog dismissed but no field, view
				// or fragment filled.
				if(totalBean.getStatus()==200){
					listPlan.addAll( totalBean.getResult().getPlans());
					// 判断 Plan是否有数据
					if(listPlan.size()>0){
						hasPlans = true;
					}else{
						hasPlans = false;
					}
				//获取医疗服务费
					sp = (float) totalBean.getResult().getServiceFee();
					recordId = totalBean.getResult().getRecordId();
					// The result's name is both the text shown on screen and the title of the
					// learn-more dialog, whose body is the explanation read next.
					contentName = totalBean.getResult().getResult().getName();
					content.setText(contentName);
					showText = totalBean.getResult().getResult().getResultExplain();
					
					// Reads the correction array straight from the raw JSON and joins its strings
					// with newlines, e.g. ["a","b"] builds "a\nb\n" and the trim below leaves
					// "a\nb".
					String correct = "";
					try {
						 JSONObject jason = new JSONObject(arg0.result);
						 JSONObject result = jason.getJSONObject("result");
						 JSONArray correction = result.getJSONArray("correction");
						 for(int i = 0;i<correction.length();i++){
							 correct += correction.getString(i)+"\n";
						 }
						 if(!correct.equals("")){
							 // Removes only the final newline, and only when at least one line was
							 // added, so an empty array leaves correct as "".
							 correct = correct.substring(0,correct.length()-1);
						 }
					} catch (JSONException e) {
						// A missing or non-array "correction" key lands here before the loop runs,
						// so correct stays empty and the section is hidden below.
						e.printStackTrace();
					}
					
					// The important-advice header and divider show only when some correction text
					// exists.
					if(!correct.equals("")){
						important_head.setVisibility(View.VISIBLE);
						important_view.setVisibility(View.VISIBLE);
						important_text.setText(correct);
					}else{
						important_head.setVisibility(View.GONE);
						important_view.setVisibility(View.GONE);
					}
					Log.v("tests", "correct  "+correct);
					
					// Once the result arrives, the otc tab is placed in the frame with the same
					// arguments the otc tab click builds; not once the screen is left, and also after
					// its state was saved.
					if(isFinishing()){
						return;
					}
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					OtcFragment OtCfragment = new OtcFragment();
					Bundle bundle = new Bundle();
					// The fee goes as the float's text, so 30f arrives as "30.0"; before a reply
					// the otc tab would get "0.0", a null record id and false for "blog".
					bundle.putString("sp", sp+"");
					bundle.putString("recordId", recordId);
					bundle.putString("userId", userId);
					bundle.putString("assId", assId);
					bundle.putBoolean("blog", hasPlans);
					OtCfragment.setArguments(bundle);
					transaction.replace(R.id.pay_commit_framelayout, OtCfragment);
					transaction.commitAllowingStateLoss();
				}
				
			}	
		});
		
	}
	
	@Override
	public void onClick(View view) {
		OtcFragment Otcfragment = new OtcFragment();
		ReferFragment Consultfragment = new ReferFragment();
		MedFragment Medfragment = new MedFragment();
		switch (view.getId()) {
		// Same exit confirmation as the commit back view and the hardware back key: the positive
		// button finishes the activity, the negative one only closes the dialog.
		case R.id.vita_result_back:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					VitaResultActivity.this.finish();
				}
			});
			builder.setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.vita_result_text_learenmore://弹窗显示检测详情
			// The dialog is rebuilt on every click from showText and contentName, so it shows the
			// latest reply's values, or nulls before any reply.
			setDialog(showText,contentName);
			LearnDialog.show();
			break;
		case R.id.vita_result_content_otc:  // 医疗服务费
			Log.v("tests", sp+"====医疗服务费为");
			otcView.setBackgroundColor(selectedColor);
			medView.setBackgroundColor(unSelectedView);
			perferView.setBackgroundColor(unSelectedView);
			
			otcFragment.setTextColor(selectedColor);
			perferFragment.setTextColor(unSelectedColor);
			medFragment.setTextColor(unSelectedColor);
			
			FragmentManager fragmentManager1 = getSupportFragmentManager();
			FragmentTransaction transaction1 = fragmentManager1.beginTransaction();//启动事务
			OtcFragment OtCfragment1 = new OtcFragment();
			Bundle bundle1 = new Bundle();
			// Arguments match those built once the reply arrives, so reselecting this tab
			// recreates the same view.
			bundle1.putString("sp", sp+"");
			bundle1.putString("recordId", recordId);
			bundle1.putString("userId", userId);
			bundle1.putString("assId", assId);
			bundle1.putBoolean("blog", hasPlans);
			OtCfragment1.setArguments(bundle1);
			transaction1.replace(R.id.pay_commit_framelayout, OtCfragment1);
			transaction1.hide(Otcfragment);
			transaction1.hide(Medfragment);
			transaction1.show(Consultfragment);
			transaction1.commit();
			break;
		case R.id.vita_result_commit_back:
			CustomDialog.Builder backBudilder = new CustomDialog.Builder(this);
			backBudilder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					VitaResultActivity.this.finish();
				}
			});
			backBudilder.setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});
			backBudilder.create().show();
			break;
		case R.id.vita_result_content_med:
			perferView.setBackgroundColor(unSelectedView);
			otcView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(selectedColor);
			
			medFragment.setTextColor(selectedColor);
			otcFragment.setTextColor(unSelectedColor);
			perferFragment.setTextColor(unSelectedColor);
			//推荐药物
			FragmentManager fragmentManager4 = getSupportFragmentManager();
			FragmentTransaction transaction3 = fragmentManager4.beginTransaction();//启动事务
			MedFragment medfragment = new MedFragment();
			Bundle bundle3 = new Bundle();
			// The whole reply string is passed as "data"; if the tab is picked before a successful
			// reply, that value is null.
			bundle3.putSerializable("data", ResultBean);
			medfragment.setArguments(bundle3);
			transaction3.replace(R.id.pay_commit_framelayout, medfragment);
			transaction3.hide(Otcfragment);
			transaction3.hide(Consultfragment);
			transaction3.show(medfragment);
			transaction3.commit();
			break;
		case R.id.vita_result_content_perfer:// 推荐医生
			otcView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(unSelectedView);
			perferView.setBackgroundColor(selectedColor);
			
			medFragment.setTextColor(unSelectedColor);
			otcFragment.setTextColor(unSelectedColor);
			perferFragment.setTextColor(selectedColor);
			//推荐医生
			FragmentManager fragmentManager2 = getSupportFragmentManager();
			FragmentTransaction transaction2 = fragmentManager2.beginTransaction();//启动事务
			ReferFragment referfragment2 = new ReferFragment();
			Bundle bundle2 = new Bundle();
			// Same "data" argument as the med tab, the raw reply or null before it arrives.
			bundle2.putSerializable("data", ResultBean);
			referfragment2.setArguments(bundle2);
			transaction2.replace(R.id.pay_commit_framelayout, referfragment2);
			transaction2.hide(Otcfragment);
			transaction2.hide(Medfragment);
			transaction2.show(referfragment2);
			transaction2.commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates a fresh loading dialog each call and stores it in loadDialog, which is the instance
	 * the network callbacks dismiss.
	 */
	private void showWaitDialog(){
		this.loadDialog = new LoadingDialog(this);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	
	/**
	 * Builds a close-only dialog with learnMore as its body text and the second argument as its
	 * title; that argument shadows the context field.
	 */
	private void setDialog(String learnMore,String context){
		LearnMoreDialog.Builder builder = new LearnMoreDialog.Builder(this);
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.learnmore_item, null);
		TextView text = (TextView)viewDialog.findViewById(R.id.show_learnMore_text);
		text.setText(learnMore);
		builder.setTitle(context);
		builder.setContentView(viewDialog);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		LearnDialog = builder.create();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					VitaResultActivity.this.finish();
				}
			});
			builder.setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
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
