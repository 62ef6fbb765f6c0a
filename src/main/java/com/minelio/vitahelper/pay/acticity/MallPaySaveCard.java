/*
 * Pays with a saved card by requesting a verification code and confirming payment through MallUtil
 * on background threads. It shows the card name from the Intent and a masked reserved phone
 * number. A CardPopWindow dropdown lets the user switch cards. As its listener, this activity
 * hides the overlay layout when the popup closes and looks up a chosen position in listBank, a
 * fixed list built in initData. A debit entry relabels the card in place, and a credit entry moves
 * to MallPayCreditCard. Adding a card opens MallPaySaveCardFirst. Both of these screens receive
 * the original extras.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.entity.ProvAndCity;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.MallUtil;

import java.util.ArrayList;
import java.util.List;

public class MallPaySaveCard extends Activity implements CardPopWindow.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Created once in initView and reused for every dropdown; this activity receives its item and
	 * dismiss callbacks.
	 */
	private CardPopWindow popWindow;
	private EditText checkNum;
	private LinearLayout choose_card_layout;
	private List<ProvAndCity> listBank;
	/**
	 * Scratch reference reused while building listBank; after initData it points at the last
	 * entry.
	 */
	private ProvAndCity initBank;
	private String dealId;
	private String gatewayId;
	private String cherryId;
	/**
	 * Written on the UI thread just before the confimPay thread starts, and read by that thread.
	 */
	private String validatecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_savecard);
		initView();
		initData();
		// getIntentData runs after initView and initData. It reads the extras and fills views, so it
		// needs setContentView first.
		getIntentData();
		ActivityUtil.getInstance().addActivity(MallPaySaveCard.this);
	}

	private void getIntentData() {
		dealId = getIntent().getStringExtra("dealId");
		gatewayId = getIntent().getStringExtra("gatewayId");
		cherryId = getIntent().getStringExtra("cherryId");
		TextView cardName = (TextView) findViewById(R.id.mall_pay_savecard_cardnum);
		cardName.setText(getIntent().getStringExtra("CardName"));
		TextView phone = (TextView) findViewById(R.id.mall_pay_savecard_phone);
		String phones = getIntent().getStringExtra("phone");
		// Keeps the first three characters and everything from index 7 on, so "12345678901"
		// becomes "123****8901". The phone extra must have at least 7 characters, or substring
		// throws.
		phone.setText("预留手机号：" + phones.substring(0, 3) + "**"
				+ "**" + phones.substring(7, phones.length()));
	}

	/**
	 * Builds 16 entries. Only the first three set a card type ("0" debit, "1" credit, as
	 * getSelection treats them) and a bankNum. Picking any other entry therefore changes nothing.
	 */
	private void initData() {
		listBank = new ArrayList<ProvAndCity>();
		initBank = new ProvAndCity();
		initBank.setId("gongshang");
		initBank.setName("工商银行");
		initBank.setBankNum("(6032)");
		initBank.setCardType("0");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("jianshe");
		initBank.setName("建设银行");
		initBank.setBankNum("(3032)");
		initBank.setCardType("1");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("nongye");
		initBank.setName("农业银行");
		initBank.setBankNum("(3033)");
		initBank.setCardType("1");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("zhongguo");
		initBank.setName("中国银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("pufa");
		initBank.setName("浦发银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("guangda");
		initBank.setName("光大银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("pingan");
		initBank.setName("平安银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("xingye");
		initBank.setName("兴业银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("youzheng");
		initBank.setName("邮政储蓄");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("zhongxin");
		initBank.setName("中信银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("huaxia");
		initBank.setName("华夏银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("zhaoshang");
		initBank.setName("招商银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("guangfa");
		initBank.setName("广发银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("beijing");
		initBank.setName("北京银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("shanghai");
		initBank.setName("上海银行");
		listBank.add(initBank);
		initBank = new ProvAndCity();
		initBank.setId("minsheng");
		initBank.setName("民生银行");
		listBank.add(initBank);
	}

	private void initView() {
		Button checkCode = (Button) findViewById(R.id.mall_pay_savecard_getcode);
		checkCode.setOnClickListener(this);
		Button commit = (Button) findViewById(R.id.mall_pay_savecard_commit);
		commit.setOnClickListener(this);
		ImageButton back = (ImageButton) findViewById(R.id.mall_savecard_back);
		back.setOnClickListener(this);
		RelativeLayout changeCard = (RelativeLayout) findViewById(R.id.rl_mall_pay_savecard);
		changeCard.setOnClickListener(this);
		// 验证码
		checkNum = (EditText) findViewById(R.id.mall_pay_savecard_checknum);
		// 选择卡LinearLayout
		choose_card_layout = (LinearLayout) findViewById(R.id.mall_pay_choice_card);
		popWindow = new CardPopWindow(this);
		popWindow.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_pay_savecard_getcode:
			// 调用获取验证码方法
			new Thread(getCodes).start();
			break;
		case R.id.mall_pay_savecard_commit:
			// Not trimmed, so a code of only spaces still starts confirmation, while empty input
			// does nothing.
			validatecode = checkNum.getText().toString();
			if (validatecode != null && !"".equals(validatecode)) {
				// 调用确认支付网络请求
				new Thread(confimPay).start();
			}
			break;
		case R.id.rl_mall_pay_savecard:
			// The overlay layout is shown with the popup and hidden again in onClickOKPop or
			// showDismiss.
			choose_card_layout.setVisibility(View.VISIBLE);
			popWindow.showAsDropDown(v);
			break;
		case R.id.mall_savecard_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on its own Thread for each commit click; nothing returned by MallUtil.confirmpay is
	 * used or shown here.
	 */
	Runnable confimPay = new Runnable() {
		@Override
		public void run() {
			MallUtil.confirmpay(
					MallPaySaveCard.this.getString(R.string.confirmpay),
					dealId, gatewayId, cherryId, validatecode);
		}
	};

	Runnable getCodes = new Runnable() {
		@Override
		public void run() {
			MallUtil.getCode(
					MallPaySaveCard.this.getString(R.string.getcode), dealId,
					cherryId);
		}
	};

	@Override
	public void onClickOKPop() {
		choose_card_layout.setVisibility(View.GONE);
	}

	@Override
	public void showDismiss() {
		choose_card_layout.setVisibility(View.GONE);
	}

	@Override
	public void getSelection(int position) {
		// position indexes listBank directly, so it must lie between 0 and 15.
		String cardType = listBank.get(position).getCardType();
		if (cardType != null && "0".equals(cardType)) {// 储蓄卡
			TextView cardNum = (TextView) findViewById(R.id.mall_pay_savecard_cardnum);
			cardNum.setText(listBank.get(position).getName() + "储蓄卡");
		} else if (cardType != null && "1".equals(cardType)) {// 信用卡
			Intent intent = new Intent(MallPaySaveCard.this,
					MallPayCreditCard.class);
			// Copies every extra of this screen's Intent, then overrides CardName. For example,
			// the second entry yields "建设银行信用卡  (3032)". This screen then finishes, so back does
			// not return to it.
			intent.putExtras(getIntent());
			intent.putExtra("CardName", listBank.get(position).getName() + "信用卡" + "  " + listBank.get(position).getBankNum());
			intent.putExtra("bankId", listBank.get(position).getId());
			intent.putExtra("bankName", listBank.get(position).getName());
			intent.putExtra("bankNum", listBank.get(position).getBankNum());
			intent.putExtra("bankType", listBank.get(position).getCardType());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void addNewCard() {
		// Forwards the same extras but keeps this screen open beneath the new one.
		Intent intent = new Intent(MallPaySaveCard.this,
				MallPaySaveCardFirst.class);
		intent.putExtras(getIntent());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FLAG"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the "FLAG" page opened in onResume before pausing the session.
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
}
