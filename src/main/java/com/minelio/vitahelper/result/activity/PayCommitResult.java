/*
 * Posts the ids, name and answer text passed to this screen to a remote endpoint behind a loading
 * dialog, then fills the result header from the reply. onCreate reads the intent extras, initView
 * looks up and wires the views, and initData sends the request. Its success callback saves the raw
 * reply in shared preferences, shows the result name and any correction lines, and places a
 * PayOtcFragment in the frame. Three tab labels swap that frame between PayOtcFragment,
 * ReferFragment and MedFragment, each given the same reply string under "data". The back label and
 * the hardware back key both ask for confirmation before opening MainFragment.
 */
package com.minelio.vitahelper.result.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.minelio.vitahelper.MainFragment;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.Correction;
import com.minelio.vitahelper.result.bean.TotalBean;
import com.minelio.vitahelper.result.fragment.MedFragment;
import com.minelio.vitahelper.result.fragment.PayOtcFragment;
import com.minelio.vitahelper.result.fragment.ReferFragment;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.CustomDialog;
import com.minelio.vitahelper.utils.Debug;
import com.minelio.vitahelper.utils.LearnMoreDialog;
import com.minelio.vitahelper.utils.LoadingDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCommitResult extends FragmentActivity implements View.OnClickListener{


	private View resultView;
	
	private TextView otcFragment;
	
	private TextView perferFragment;
	
	private String ResultBean;
	
	private String name;
	
	private String contentName;
	
	private String showText;
	
	/**
	 * Raw reply body set in onSuccess; it stays null before that or after a failed request, and
	 * every tab fragment receives this value, so a tab tapped early gets null as "data".
	 */
	private String DataResult;
	
	private TextView text_med;
	
	private TextView text_perfer;
	
	private TextView text_otc;

	private View commit_back;
	
	/**
	 * Color int read in initView and used as the background of the two indicator views that are
	 * not selected, while selectedColor marks the chosen indicator and label and unSelectedColor
	 * the other labels.
	 */
	private int unSelectedView;
	
	private int selectedColor;
	
	private int unSelectedColor;
	
	private View otcView;
	
	private View perferView;
	
	private View medView;
	
	private View important_view;
	
	private View back;
	
	private TextView text_health;
	
	private Context context;
	
	private View payView;
	
	private TextView head;
	
	private TextView content;
	
	private TextView learenMore;
	
	/**
	 * Rebuilt by setDialog on each learn-more tap, so it shows the current showText and
	 * contentName.
	 */
	private LearnMoreDialog dialog;
	
	private TextView important_text;
	
	private TextView service;
	
	private LoadingDialog loadDialog;
	
	private View important_head;
	
	private TextView learenmore;
	private List<Correction> correction;
	
	
	private String quesAndAns;
	private String recordId;
	private String userId;
	private String diseaseId;
	private String assId;
	/** This page's latest extras, so that MallPaySuccess can reopen it after payment. */
	public static Bundle extras;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.pay_commit_result);
		ActivityUtil.getInstance().addActivity(this);
		// Must run before initData, because both request callbacks dismiss loadDialog, which is
		// only created here.
		showWaitDialog();
		context=this;
		//获取传递过来的数据id等信息
		Bundle getBundle = this.getIntent().getExtras();
		extras = getBundle;
		diseaseId=getBundle.getString("diseaseId");
		assId=getBundle.getString("assId");
		userId=getBundle.getString("userId");
		name=getBundle.getString("name");
		// The answer text arrives under the key "result" and is sent to the server as quesAndAns.
		quesAndAns =this.getIntent().getExtras().getString("result");
		// initView has to come first, since the success callback writes into head, content and the
		// important views that it looks up.
		initView();
		initData();
		
	}
	//初始化数据信息
	private void initData() {
		//对参数进行加密
		String diseaseId_encrypt = Security.encrypt(diseaseId);
		String quesAndAns_encrypt = Security.encrypt(quesAndAns);
		String userId_encrypt = Security.encrypt(userId);
		String assId_encrypt = Security.encrypt(assId);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("diseaseId", diseaseId_encrypt);
		params.addBodyParameter("quesAndAns", quesAndAns_encrypt);
		// recordFrom is sent as a fixed literal and, unlike the other four values, is not passed
		// through Security.encrypt.
		params.addBodyParameter("recordFrom", "8");
		params.addBodyParameter("userId", userId_encrypt);
		params.addBodyParameter("assId", assId_encrypt);
		// onSuccess touches views directly, relying on xUtils delivering its callbacks on the UI
		// thread.
		utils.send(HttpRequest.HttpMethod.POST, "https://admin.health-app.example/api/plan/genPlanVita.vhtml", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.v("tests", "获取结果请求失败" + arg0.toString());
						// On failure only the wait dialog closes: DataResult, contentName and
						// showText stay null and no fragment is placed.
						loadDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("tests", "获取结果请求成功" + arg0.result);
						DataResult =arg0.result;
						Debug.show(arg0.result);
						
						// The raw reply and the header name are saved under "result" and "name" in
						// the private "resultdata" preferences before any parsing, so they are
						// stored even if the parsing below throws.
						SharedPreferences settings = PayCommitResult.this
								.getSharedPreferences(
										"resultdata",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("result", DataResult);
						editor.putString("name", name);
						editor.commit();
						
						loadDialog.dismiss();
						
						Gson gson=new Gson();
						
						// The header text comes from the nested result.result object read by Gson,
						// while the correction lines below are read from result.correction with
						// org.json.
						TotalBean bean=gson.fromJson(arg0.result, TotalBean.class);
						contentName = bean.getResult().getResult().getName();
						showText = bean.getResult().getResult().getResultExplain();
						content.setText(contentName);
						head.setText(name);
						//纠正信息，每条一行
						String importantString = "";
						try {
							JSONObject object=new JSONObject(arg0.result);
							JSONObject object1 = object.getJSONObject("result");
							JSONArray object2=object1.getJSONArray("correction");
							// Each correction entry is appended with a trailing newline, and the
							// last newline is then cut off; for entries ["a","b"] the loop builds
							// "a\nb\n" and the substring leaves "a\nb".
							for (int i = 0; i < object2.length(); i++) {
								importantString=importantString+object2.getString(i)+"\n";
								
							}
							// The guard skips the cut for an empty array, where length()-1 would
							// be -1.
							if (!importantString.equals("")) {
								importantString=importantString.substring(0, importantString.length()-1);
							}
						} catch (JSONException e) {
							// A missing result or correction key ends parsing here, and
							// importantString keeps what was built so far, which is empty when the
							// key is absent.
							e.printStackTrace();
						}
						
						// The important head and view are only made visible here and never hidden,
						// so with no corrections they keep the visibility the layout gives them.
						if (!importantString.equals("")) {
				     		important_head.setVisibility(View.VISIBLE);
				     		important_view.setVisibility(View.VISIBLE);
				     		important_text.setText(importantString);
						}
						
						// Shows the OTC tab first, matching the default selection of the tab
						// strip; not once the screen is left, and also after its state was saved.
						if (isFinishing()) {
							return;
						}
						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						PayOtcFragment OtCfragment = new PayOtcFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", DataResult);
						OtCfragment.setArguments(bundle);
						transaction.replace(R.id.pay_commit_framelayout, OtCfragment);
						transaction.commitAllowingStateLoss();


					}
				});
	}
	
	private void initView() {
		important_text = (TextView) findViewById(R.id.vita_pay_important_text);
		otcView = findViewById(R.id.vita_result_content_otc_view);
		perferView = findViewById(R.id.vita_result_content_perfer);
		medView = findViewById(R.id.vita_result_content_med);
		unSelectedView = getResources().getColor(R.color.tab_title_view_color);
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor =getResources().getColor(R.color.tab_title_normal_color);
		important_head = findViewById(R.id.vita_pay_important_head);
		important_view = findViewById(R.id.vita_pay_important_view);
		
		head = (TextView) findViewById(R.id.vita_pay_text_head);
		content = (TextView) findViewById(R.id.vita_pay_text_content);
		learenMore = (TextView) findViewById(R.id.vita_pay_text_learenmore);
		
		text_med = (TextView) findViewById(R.id.pay_commit_content_med);
		text_otc = (TextView) findViewById(R.id.pay_commit_content_otc);
		text_perfer = (TextView) findViewById(R.id.pay_commit_content_perfer);
		commit_back = findViewById(R.id.vita_pay_commit_back);
		
		text_med.setOnClickListener(this);
		learenMore.setOnClickListener(this);
		text_otc.setOnClickListener(this);
		text_perfer.setOnClickListener(this);
		commit_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each tab case colors its own indicator and label as selected, resets the other two, and
		// replaces the frame with a new fragment built from DataResult, even when the tapped tab
		// is already selected.
		switch (v.getId()) {
		//OTC选项
		case R.id.pay_commit_content_otc:
			otcView.setBackgroundColor(selectedColor);
			perferView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(unSelectedView);
			
			text_med.setTextColor(unSelectedColor);
			text_otc.setTextColor(selectedColor);
			text_perfer.setTextColor(unSelectedColor);
			
			FragmentManager fragmentManager_otc = getSupportFragmentManager();
			FragmentTransaction transaction_otc = fragmentManager_otc
					.beginTransaction();
			PayOtcFragment OtCfragment = new PayOtcFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", DataResult);
			OtCfragment.setArguments(bundle);
			transaction_otc.replace(R.id.pay_commit_framelayout, OtCfragment);
			transaction_otc.commit();
			
			break;
		//通常选项
		case R.id.pay_commit_content_perfer:
			otcView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(unSelectedView);
			perferView.setBackgroundColor(selectedColor);
			
			text_med.setTextColor(unSelectedColor);
			text_otc.setTextColor(unSelectedColor);
			text_perfer.setTextColor(selectedColor);
			
			FragmentManager fragmentManager_Perfer = getSupportFragmentManager();
			FragmentTransaction transaction_Perfer = fragmentManager_Perfer
					.beginTransaction();
			ReferFragment referfragment=new ReferFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("data", DataResult);
			referfragment.setArguments(bundle2);
			transaction_Perfer.replace(R.id.pay_commit_framelayout, referfragment);
			transaction_Perfer.commit();
			
			break;
		//检查选项
		case R.id.pay_commit_content_med:
			perferView.setBackgroundColor(unSelectedView);
			otcView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(selectedColor);
			
			text_med.setTextColor(selectedColor);
			text_otc.setTextColor(unSelectedColor);
			text_perfer.setTextColor(unSelectedColor);
			
			FragmentManager fragmentManager_Med = getSupportFragmentManager();
			FragmentTransaction transaction_med = fragmentManager_Med
					.beginTransaction();
			MedFragment medfragment=new MedFragment();
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("data", DataResult);
			medfragment.setArguments(bundle3);
			transaction_med.replace(R.id.pay_commit_framelayout, medfragment);
			transaction_med.commit();

			break;
		case R.id.vita_pay_commit_back:
			// The same confirmation is built in onKeyDown: "退出" starts MainFragment and finishes
			// this screen, while the other button only closes the dialog.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									PayCommitResult.this,
									MainFragment.class);
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton("再考虑一下",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			break;

		case R.id.vita_pay_text_learenmore:
			// Before a successful reply, showText and contentName are null, so the dialog is built
			// with a null text and title.
			setDialog(showText, contentName);
			dialog.show();
			break;
		default:
			break;
		}
		
	}
	/**
	 * The parameter named context is the dialog title, not a Context; the learn-more text goes
	 * into the inflated learnmore_item view.
	 */
	private void setDialog(String learnMore, String context) {
		LearnMoreDialog.Builder builder = new LearnMoreDialog.Builder(this);
		View viewDialog = LayoutInflater.from(this).inflate(
				R.layout.learnmore_item, null);
		TextView text = (TextView) viewDialog
				.findViewById(R.id.show_learnMore_text);
		text.setText(learnMore);
		builder.setTitle(context);
		builder.setContentView(viewDialog);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted to show the exit confirmation; super.onKeyDown is never
		// called and false is returned for every key.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									PayCommitResult.this,
									MainFragment.class);
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton("再考虑一下",
					new DialogInterface.OnClickListener() {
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
		// Page start and end use the same "FLAG" tag, so this call and the one in onPause must
		// stay matched for the page to be tracked as one visit.
		MobclickAgent.onPageStart("FLAG");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
	private void showWaitDialog() {
		loadDialog = new LoadingDialog(this);
		// Outside touches cannot close the wait dialog, so it goes away only when a request
		// callback dismisses it.
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}


}
