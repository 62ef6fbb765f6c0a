/*
 * Shows the card picked on the previous screen, with its name and a masked reserved phone number,
 * and offers a drop-down CardPopWindowCredit for choosing another card from a fixed list of eight
 * banks. This activity is the popup's listener: opening the popup shows choose_card_layout, and
 * confirming or dismissing hides it again. Choosing a type "1" entry relabels the card in place.
 * Choosing a type "0" entry forwards all incoming extras, plus the bank fields, to MallPaySaveCard
 * and closes this screen. addNewCard forwards the extras to MallPayCreditCardFirst.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.entity.ProvAndCity;
import com.minelio.vitahelper.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MallPayCreditCard extends Activity implements
		CardPopWindowCredit.OnItemClickListeners, View.OnClickListener {
	private CardPopWindowCredit popWindow;
	private LinearLayout choose_card_layout;
	private List<ProvAndCity> listBank;
	private ProvAndCity initBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_creditcard);
		initView();
		initData();
		getIntentData();
		ActivityUtil.getInstance().addActivity(this);
	}

	private void getIntentData() {
		TextView cardName = (TextView) findViewById(R.id.mall_pay_creditcard_cardname);
		Intent intent = getIntent();
		cardName.setText(intent.getStringExtra("CardName"));
		TextView tvPhone = (TextView) findViewById(R.id.mall_pay_creditcard_phone);
		String phone = intent.getStringExtra("phone");
		// Keeps the first three digits and everything from index 7 on, e.g. "12345678901" becomes
		// "123****8901".
		tvPhone.setText("预留手机号：" + phone.substring(0, 3) + "****"
				+ phone.substring(7, phone.length()));
	}

	/**
	 * getSelection indexes this list by the position the popup reports, so this order decides
	 * which bank each popup row stands for.
	 */
	private void initData() {
		listBank = new ArrayList<ProvAndCity>();
		ProvAndCity gongshang = new ProvAndCity();
		gongshang.setId("gongshang");
		gongshang.setName("工商银行");
		gongshang.setBankNum("(6032)");
		gongshang.setCardType("0");
		listBank.add(gongshang);
		ProvAndCity jianshe = new ProvAndCity();
		jianshe.setId("jianshe");
		jianshe.setName("建设银行");
		jianshe.setBankNum("(3031)");
		jianshe.setCardType("1");
		listBank.add(jianshe);
		ProvAndCity nongye = new ProvAndCity();
		nongye.setId("nongye");
		nongye.setName("农业银行");
		nongye.setBankNum("(3032)");
		nongye.setCardType("0");
		listBank.add(nongye);
		ProvAndCity zhongguo = new ProvAndCity();
		zhongguo.setId("zhongguo");
		zhongguo.setName("中国银行");
		zhongguo.setBankNum("(3033)");
		zhongguo.setCardType("0");
		listBank.add(zhongguo);
		ProvAndCity pufa = new ProvAndCity();
		pufa.setId("pufa");
		pufa.setName("浦发银行");
		pufa.setBankNum("(3034)");
		// No card type is set from this entry on, so getSelection reacts to these entries only if
		// ProvAndCity's default type is "1" or "0".
		listBank.add(pufa);
		ProvAndCity guangda = new ProvAndCity();
		guangda.setId("guangda");
		guangda.setName("光大银行");
		guangda.setBankNum("(3035)");
		listBank.add(guangda);
		ProvAndCity pingan = new ProvAndCity();
		pingan.setId("pingan");
		pingan.setName("平安银行");
		pingan.setBankNum("(3036)");
		listBank.add(pingan);
		ProvAndCity xingye = new ProvAndCity();
		xingye.setId("xingye");
		xingye.setName("兴业银行");
		xingye.setBankNum("(3037)");
		listBank.add(xingye);
	}

	private void initView() {
		choose_card_layout = (LinearLayout) findViewById(R.id.mall_pay_choice_card);
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.rl_mall_pay_creditcard);
		headView.setOnClickListener(this);
		ImageButton back_btn = (ImageButton) findViewById(R.id.mall_pay_creditcard_back);
		back_btn.setOnClickListener(this);
		popWindow = new CardPopWindowCredit(this);
		popWindow.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mall_pay_creditcard_back:
			finish();
			break;
		case R.id.rl_mall_pay_creditcard:
			// The layout is shown together with the popup and hidden again by onClickOKPop or
			// showDismiss.
			choose_card_layout.setVisibility(View.VISIBLE);
			popWindow.showAsDropDown(view);
			break;
		default:
			break;
		}
	}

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
		String cardType = listBank.get(position).getCardType();
		// Credit entries only change the label and stay on this screen.
		if (cardType != null && "1".equals(cardType)) {
			TextView cardName = (TextView) findViewById(R.id.mall_pay_creditcard_cardname);
			cardName.setText(listBank.get(position).getName() + "信用卡" + "  "
					+ listBank.get(position).getBankNum());
		} else if (cardType != null && "0".equals(cardType)) {
			Intent intent = new Intent(MallPayCreditCard.this,
					MallPaySaveCard.class);
			// Copies every extra from the incoming intent first, so the CardName put next replaces
			// the forwarded one.
			intent.putExtras(getIntent());
			intent.putExtra("CardName", listBank.get(position).getName() + "储蓄卡");
			intent.putExtra("bankId", listBank.get(position).getId());
			intent.putExtra("bankName", listBank.get(position).getName());
			intent.putExtra("bankNum", listBank.get(position).getBankNum());
			intent.putExtra("bankType", listBank.get(position).getCardType());
			startActivity(intent);
			// Closed so that going back from MallPaySaveCard skips this screen.
			finish();
		}
	}

	@Override
	public void addNewCard() {
		Intent intent = new Intent(MallPayCreditCard.this,
				MallPayCreditCardFirst.class);
		// The new-card screen gets the same extras that arrived here, and this screen stays open
		// behind it.
		intent.putExtras(getIntent());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();// umeng
		// The page name "FLAG" is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("FLAG");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();// umeng
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

}
