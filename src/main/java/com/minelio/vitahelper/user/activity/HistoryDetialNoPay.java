/*
 * Shows the detail of a history record without payment, using the JSON text from the intent's
 * "result" extra in the same way as the paid detail screen but with only two tabs. onCreate stores
 * the text, initView looks up the views, installs the preference tab fragment and wires the tab
 * and "learn more" clicks, and initData parses the text with Gson, fills the labels and the notice
 * block and only then wires the back button. onClick recolors the two tabs and swaps the fragment
 * in the frame, each time passing the raw text under "data", or opens the dialog built by
 * setDialog.
 */
package com.minelio.vitahelper.user.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.HistoryDataDetial;
import com.minelio.vitahelper.user.fragment.HistoryMedFragment;
import com.minelio.vitahelper.user.fragment.HistrotyThesisFragment;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LearnMoreDialog;
import com.minelio.vitahelper.utils.LoadingDialog;

public class HistoryDetialNoPay extends FragmentActivity implements View.OnClickListener {
	private View back;
	private TextView thesis_text;//偏好用药文本
	private TextView med_text;//指定用药文本
	private View thsisView;//偏好用药的view
	private View medView;//指定用药的view
	private int unSelectedView;//未选中时 头部VIEW 的颜色
	private int selectedColor;//选中时TextView 的颜色
	private int unSelectedColor;//未选中时时TextView颜色
	private View important_view,important_head;//重要告知
	private TextView serialnumber;//诊断编号
	private TextView name;//疾病名称
	private TextView time;//诊断时间
	private TextView result;//诊断结果
	private TextView important_text;
	private TextView serviceFee;
	private TextView orderId;//订单编号
	private TextView learnMore;//了解更多
	
	private String diagnosisResult;//诊断结果
	private String diseaseName;//疾病名称
	private String timeData;//收益时间
	private String servicefee;//服务费
	private String orderIdData;//订单编号
	private String recordId;//诊断id
	private String moreData;//疾病信息
	private String importantNotice;//重要告知
	private String resultData;//跳转的数据
	private View pay_view;//购药详情
	private LearnMoreDialog dialog;
	private LoadingDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_history_detial_no_pay);
		// Extras must be present, since getExtras() is used without a check; the text is needed
		// before initView, which hands it to the first fragment.
		resultData = getIntent().getExtras().getString("result");
		initView();
		initData();
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		back = findViewById(R.id.vita_history_detial_no_back);
		thesis_text = (TextView) findViewById(R.id.vita_user_thesis_no_text);
		med_text = (TextView) findViewById(R.id.vita_user_med_no_text);
		unSelectedView = this.getResources().getColor(R.color.tab_title_view_color);
		selectedColor = this.getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = this.getResources().getColor(R.color.tab_title_normal_color);
		thsisView = findViewById(R.id.vita_user_nopay_perfer_view);
		medView = findViewById(R.id.vita_user_nopay_med_view);
		important_head = findViewById(R.id.vita_history_detial_no_important_head);
		important_view = findViewById(R.id.vita_history_detial_no_important_view);
		serialnumber = (TextView) findViewById(R.id.vita_history_detial_no_serialnumber);
		name = (TextView) findViewById(R.id.vita_history_detial_no_name);
		time = (TextView) findViewById(R.id.vita_history_detial_no_time);
		result = (TextView) findViewById(R.id.vita_history_detial_no_result);
		learnMore = (TextView) findViewById(R.id.vita_history_detial_no_learenmore);
		important_text = (TextView) findViewById(R.id.vita_history_detial_no_important_text);
		// The preference tab fragment is placed first, in this screen's own frame, with the same
		// "data" argument the preference tab case uses later.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		HistrotyThesisFragment referfragment = new HistrotyThesisFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", resultData);
		referfragment.setArguments(bundle);
		transaction.replace(R.id.vita_history_detial_no_framelayout, referfragment);
		transaction.commit();
		learnMore.setOnClickListener(this);
		thesis_text.setOnClickListener(this);
		med_text.setOnClickListener(this);
	}

	/**
	 * 解析数据
	 */
	private void initData() {
		Gson gson = new Gson();
		HistoryDataDetial historyData = gson.fromJson(resultData, HistoryDataDetial.class);
		// This screen shows the creation date from getCdate, not the cart date read by the paid
		// screen.
		timeData = historyData.getResult().getCdate();//收益时间
		orderIdData = historyData.getResult().getOrderId();//订单编号
		recordId = historyData.getResult().getRecordId();//诊断编号
		diseaseName = historyData.getResult().getDiseaseName();//疾病名称
		diagnosisResult = historyData.getResult().getDiagnosisResult();// 疾病结果
		servicefee = historyData.getResult().getServicefee();//服务费
		moreData = historyData.getResult().getResultExplain();//疾病信息
		importantNotice = historyData.getResult().getImportantNotice();
		
		// An empty notice hides the header and body; otherwise brackets are removed and full-width
		// commas become line breaks, e.g. "[A，B]" shows as two lines A and B.
		if(importantNotice.equals("")){
			important_view.setVisibility(View.GONE);
			important_head.setVisibility(View.GONE);
		}else{
			important_view.setVisibility(View.VISIBLE);
			important_head.setVisibility(View.VISIBLE);
			importantNotice = importantNotice.replace("[", "");
			importantNotice = importantNotice.replace("]", "");
			importantNotice = importantNotice.replace("，", "\n");
			important_text.setText(importantNotice);
		}
		time.setText(timeData);
		name.setText(diseaseName);
		serialnumber.setText(recordId);
		result.setText(diagnosisResult);
		// The back listener is registered here rather than in initView, so the back button reacts
		// only after parsing has run; both steps run in onCreate.
		back.setOnClickListener(this);
	}

	/**
	 * button监听
	 */
	@Override
	public void onClick(View v) {
		// Each tab case creates a fresh fragment with the raw text under "data" and replaces the
		// frame content, while the two-tab highlight is flipped so only the tapped tab uses
		// selectedColor.
		FragmentManager manager;
		FragmentTransaction transaction;
		HistrotyThesisFragment referfragment = new HistrotyThesisFragment();
		HistoryMedFragment medFragmnet = new HistoryMedFragment();
		switch (v.getId()) {
		case R.id.vita_user_thesis_no_text:
			//偏好用药
			thsisView.setBackgroundColor(selectedColor);
			medView.setBackgroundColor(unSelectedView);
			med_text.setTextColor(unSelectedColor);
			thesis_text.setTextColor(selectedColor);
			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();
			referfragment = new HistrotyThesisFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", resultData);
			referfragment.setArguments(bundle);
			transaction.replace(R.id.vita_history_detial_no_framelayout,referfragment);
			transaction.commit();
			break;
		case R.id.vita_user_med_no_text:
			//指定用药
			thsisView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(selectedColor);
			med_text.setTextColor(selectedColor);
			thesis_text.setTextColor(unSelectedColor);
			FragmentManager medManger = getSupportFragmentManager();
			FragmentTransaction medtransaction = medManger.beginTransaction();
			medFragmnet = new HistoryMedFragment();
			Bundle medundle3 = new Bundle();
			medundle3.putSerializable("data", resultData);
			medFragmnet.setArguments(medundle3);
			medtransaction.replace(R.id.vita_history_detial_no_framelayout, medFragmnet);
			medtransaction.commit();
			break;
		case R.id.vita_history_detial_no_back:
			//返回
			this.finish();
			break;
		case R.id.vita_history_detial_no_learenmore:
			// setDialog rebuilds the dialog from the parsed explanation and disease name on every
			// click, then it is shown here.
			setDialog(moreData, diseaseName);
			dialog.show();
			break;
		}
	}
	/**
	 * Inflates learnmore_item, fills its text view with the first argument, uses the second as the
	 * title, adds a close button that dismisses the dialog, and stores the result in dialog for
	 * the caller to show.
	 */
	private void setDialog(String learnMore, String context) {
		LearnMoreDialog.Builder builder = new LearnMoreDialog.Builder(this);
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.learnmore_item, null);
		TextView text = (TextView) viewDialog.findViewById(R.id.show_learnMore_text);
		text.setText(learnMore);
		builder.setTitle(context);
		builder.setContentView(viewDialog);
		builder.setPositiveButton("关闭", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog =builder.create(); 
	}

	/**
	 * Page tracking is started on resume and ended in onPause, pairing one start with one end for
	 * each visible period.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FLAG");//统计页面
		MobclickAgent.onResume(this);        //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG"); // 保证onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}
}
