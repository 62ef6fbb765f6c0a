/*
 * Shows the detail of one history record whose JSON text arrives in the launching intent's
 * "result" extra. onCreate keeps that text, initView looks up the views, registers this activity
 * as click listener and puts the OTC tab fragment in the frame, then initData parses the text with
 * Gson and fills the labels, the payment state and the important-notice block. initView must run
 * before initData, because initData writes into the views that initView looks up. onClick uses the
 * fields filled by initData to switch among three tabs, open the "learn more" dialog, close the
 * screen or open the goods list screen.
 */
package com.minelio.vitahelper.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.minelio.vitahelper.user.bean.OrderInfo;
import com.minelio.vitahelper.user.fragment.HistoryMedFragment;
import com.minelio.vitahelper.user.fragment.HistrotyThesisFragment;
import com.minelio.vitahelper.user.fragment.HisttoryOtcFragmnet;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LearnMoreDialog;
import com.minelio.vitahelper.utils.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryDetial extends FragmentActivity implements View.OnClickListener {

	private View back;
	private LearnMoreDialog dialog;
	private View perferView;// 偏好用药的view
	private View medView;// 指定用药的view
	private View otcView;// 非处方药的view
	/**
	 * Color int used as the background of the indicator views of the tabs that are not selected;
	 * selectedColor serves both as the selected text color and as the selected indicator
	 * background.
	 */
	private int unSelectedView;// 未选中时 头部VIEW 的颜色
	private int selectedColor;// 选中时TextView 的颜色
	private int unSelectedColor;// 未选中时时TextView颜色
	private TextView med_text;// 指定用药文本
	private TextView otc_text;// 非处方文本
	private TextView thesis_text;// 偏好用药文本
	private View pay_view;// 购药详情
	private View important_view;
	private View important_head;// 重要告知
	private TextView serialnumber;// 诊断编号
	private TextView name;// 疾病名称
	private TextView time;// 诊断时间
	private TextView sendtime;// 送达时间
	private TextView result;// 诊断结果
	private TextView time1;// 【1.】时间
	private TextView isPay;// 是否支付
	private View detialView;// 详情
	private TextView orderId;// 订单编号
	private TextView learnMore;// 了解更多
	private TextView important_text;// 重要告知的文本

	/**
	 * Kept unparsed after initData, because every tab fragment receives this same text under the
	 * "data" key rather than the parsed bean.
	 */
	private String resultData;//跳转的数据

	private String diagnosisResult;//诊断结果
	private String diseaseName;//疾病名称
	private String timeData;//收益时间
	private String sendTimeData;//到货时间
	private String servicefee;//服务费
	/**
	 * Only the value 1 counts as paid in initData; any other number, including 0, shows the unpaid
	 * state.
	 */
	private int payNumber;//支付状态
	private String orderIdData;//订单编号
	private String recordId;//诊断id

	private String moreData;//疾病信息
	private String importantNotice;//重要告知
	private String totalPrice;
	/**
	 * Replaced by the parsed list in initData; its size decides whether pay_view is shown, and the
	 * same list object is handed to the goods list screen.
	 */
	private List<OrderInfo> OrderInfoList = new ArrayList<OrderInfo>();// 购物车详细信息
	
	private LoadingDialog loadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_detial);
	    ActivityUtil.getInstance().addActivity(this);
		// getExtras() is dereferenced directly, so the starting intent must carry extras; the
		// string is read here because initView already passes it to the first fragment.
		resultData = this.getIntent().getExtras().getString("result");

		initView();
		initData();

	}

	private void initView() {

		back = findViewById(R.id.vita_history_detial_back);

		medView = findViewById(R.id.detial_med_view);
		otcView = findViewById(R.id.detial_otc_view);
		perferView = findViewById(R.id.detial_perfer_view);
		// getColor turns each color resource into a packed ARGB int, so the tab colors are
		// resolved once and reused on every tab click.
		unSelectedView = this.getResources().getColor(
				R.color.tab_title_view_color);
		selectedColor = this.getResources().getColor(
				R.color.tab_title_pressed_color);
		unSelectedColor = this.getResources().getColor(
				R.color.tab_title_normal_color);
		med_text = (TextView) findViewById(R.id.vita_user_med_text);
		otc_text = (TextView) findViewById(R.id.vita_user_otc_text);
		thesis_text = (TextView) findViewById(R.id.vita_user_thesis_text);
		pay_view = findViewById(R.id.vita_history_detial_pay_view);

		important_head = findViewById(R.id.vita_history_detial_important_head);
		important_view = findViewById(R.id.vita_history_detial_important_view);
		serialnumber = (TextView) findViewById(R.id.vita_history_detial_serialnumber);
		name = (TextView) findViewById(R.id.vita_history_detial_name);
		time = (TextView) findViewById(R.id.vita_history_detial_time);
		sendtime = (TextView) findViewById(R.id.vita_history_detial_sendtime);
		result = (TextView) findViewById(R.id.vita_history_detial_result);
		time1 = (TextView) findViewById(R.id.vita_history_detial_time1);

		isPay = (TextView) findViewById(R.id.vita_history_detial_status);
		detialView = findViewById(R.id.vita_history_detial_detial);
		orderId = (TextView) findViewById(R.id.vita_history_detial_ordernumber);
		learnMore = (TextView) findViewById(R.id.vita_history_detial_learenmore);
		important_text = (TextView) findViewById(R.id.vita_history_detial_important_text);
		
		learnMore.setOnClickListener(this);
		back.setOnClickListener(this);
		otc_text.setOnClickListener(this);
		thesis_text.setOnClickListener(this);
		med_text.setOnClickListener(this);
		pay_view.setOnClickListener(this);
		detialView.setOnClickListener(this);

		// The OTC fragment is the first content of the frame, built with the same "data" argument
		// as the OTC tab case in onClick, so the opening view matches what tapping that tab shows.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		HisttoryOtcFragmnet OtCfragment = new HisttoryOtcFragmnet();
		Bundle bundle1 = new Bundle();
		bundle1.putSerializable("data", resultData);
		OtCfragment.setArguments(bundle1);
		transaction.replace(R.id.vita_history_detial_framelayout, OtCfragment);
		transaction.commit();

	}

	private void initData() {
		Gson gson = new Gson();
		// Every value below comes from the nested result object of the parsed bean; the date shown
		// here is the cart date, not the creation date used by the unpaid screen.
		HistoryDataDetial historyData = gson.fromJson(resultData, HistoryDataDetial.class);
		timeData = historyData.getResult().getCartcdate();// 收益时间
		sendTimeData = historyData.getResult().getShippingTime();// 到货时间
		totalPrice = historyData.getResult().getTotalPrice();//总价格
		payNumber = historyData.getResult().getPaymentStatus();// 支付状态
		orderIdData = historyData.getResult().getOrderId();// 订单编号
		recordId = historyData.getResult().getRecordId();// 诊断编号
		diseaseName = historyData.getResult().getDiseaseName();// 疾病名称
		OrderInfoList = historyData.getResult().getOrderInfo();// 订单详情
		diagnosisResult = historyData.getResult().getDiagnosisResult();// 疾病结果
		servicefee = historyData.getResult().getServicefee();// 服务费
		moreData = historyData.getResult().getResultExplain();// 疾病信息
		importantNotice = historyData.getResult().getImportantNotice();//重要告知
		// An empty notice hides both its header and its body; otherwise the square brackets are
		// stripped and each full-width comma becomes a line break, so "[A，B]" is shown as A and B
		// on two lines.
		if (importantNotice.equals("")) {
			important_view.setVisibility(View.GONE);
			important_head.setVisibility(View.GONE);
		} else {
			important_view.setVisibility(View.VISIBLE);
			important_head.setVisibility(View.VISIBLE);
			importantNotice = importantNotice.replace("[", "");
			importantNotice = importantNotice.replace("]", "");
			importantNotice = importantNotice.replace("，", "\n");
			important_text.setText(importantNotice);
		}

		// The purchase detail row appears only when the order list has at least one entry.
		if (OrderInfoList.size() == 0) {
			pay_view.setVisibility(View.GONE);
		} else {
			pay_view.setVisibility(View.VISIBLE);
		}
		// 判断支付状态
		if (payNumber == 1) {
			isPay.setText("已支付");
			orderId.setText("：" + orderIdData);
		} else {
			isPay.setText("未支付");
			orderId.setText("暂无订单");
		}

		time.setText(timeData);
		sendtime.setText(sendTimeData);
		name.setText(diseaseName);
		result.setText(diagnosisResult);
		serialnumber.setText(recordId);
		// time1 repeats the same cart date that time shows.
		time1.setText(timeData);	
	}

	@Override
	public void onClick(View v) {
		HisttoryOtcFragmnet OtCfragment = new HisttoryOtcFragmnet();
		HistrotyThesisFragment referfragment = new HistrotyThesisFragment();
		HistoryMedFragment medFragmnet = new HistoryMedFragment();

		FragmentManager manager;
		FragmentTransaction transaction;
		switch (v.getId()) {
		// Each tab case paints its own indicator and text with selectedColor and resets the other
		// two, so exactly one tab looks selected after any tab click.
		case R.id.vita_user_otc_text:
			// 非处方药
			otcView.setBackgroundColor(selectedColor);
			perferView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(unSelectedView);
			med_text.setTextColor(unSelectedColor);
			otc_text.setTextColor(selectedColor);
			thesis_text.setTextColor(unSelectedColor);

			// replace removes whatever fragment occupies the frame before adding the new one, so
			// repeated taps keep a single fragment in the frame.
			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();
			OtCfragment = new HisttoryOtcFragmnet();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("data", resultData);
			OtCfragment.setArguments(bundle1);
			transaction.replace(R.id.vita_history_detial_framelayout,
					OtCfragment);
			transaction.commit();
			break;
		case R.id.vita_user_thesis_text:
			// 偏好用药
			otcView.setBackgroundColor(unSelectedView);
			perferView.setBackgroundColor(selectedColor);
			medView.setBackgroundColor(unSelectedView);
			med_text.setTextColor(unSelectedColor);
			otc_text.setTextColor(unSelectedColor);
			thesis_text.setTextColor(selectedColor);

			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();
			referfragment = new HistrotyThesisFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("data", resultData);
			referfragment.setArguments(bundle2);
			transaction.replace(R.id.vita_history_detial_framelayout,
					referfragment);

			transaction.commit();
			break;
		case R.id.vita_user_med_text:
			// 指定用药
			otcView.setBackgroundColor(unSelectedView);
			perferView.setBackgroundColor(unSelectedView);
			medView.setBackgroundColor(selectedColor);
			med_text.setTextColor(selectedColor);
			otc_text.setTextColor(unSelectedColor);
			thesis_text.setTextColor(unSelectedColor);
			FragmentManager medManger = getSupportFragmentManager();
			FragmentTransaction medtransaction = medManger.beginTransaction();
			medFragmnet = new HistoryMedFragment();
			Bundle medundle3 = new Bundle();
			medundle3.putSerializable("data", resultData);
			medFragmnet.setArguments(medundle3);
			medtransaction.replace(R.id.vita_history_detial_framelayout,
					medFragmnet);
			medtransaction.commit();

			break;
		// setDialog builds a new dialog on each click and only stores it, so show must follow it
		// here.
		case R.id.vita_history_detial_learenmore:
			// 了解更多
			setDialog(moreData, diseaseName);
			dialog.show();
			break;
		case R.id.vita_history_detial_back:
			this.finish();
			break;
		// The order list goes out as a Serializable extra together with the service fee turned
		// into a string by concatenation and the total price, all taken from the fields set in
		// initData.
		case R.id.vita_history_detial_detial:
			// 详情
			Intent GoodsListIntent = new Intent(HistoryDetial.this,OtcMedGoodListDetail.class);
			GoodsListIntent.putExtra("listData",(Serializable) OrderInfoList);
			GoodsListIntent .putExtra("serviceFee",servicefee+"");
			GoodsListIntent  .putExtra("totalPrice",totalPrice);
			startActivity(GoodsListIntent);
			break;
		}
	}

	/**
	 * Inflates the learnmore_item layout, puts the first argument into its text view and the
	 * second into the title, adds a close button that dismisses the dialog, and stores the created
	 * dialog in the dialog field without showing it.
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
		builder.setPositiveButton("关闭",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
	}

	/**
	 * Page tracking starts on resume and ends in onPause, so each visible period of this screen is
	 * counted as one page view.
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
