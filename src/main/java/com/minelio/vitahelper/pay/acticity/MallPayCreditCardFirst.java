/*
 * Collects a first-time credit card's number, expiry month and year, a field named clear, and a
 * phone number. It checks the card with a remote lookup, then submits it and opens
 * MallPayCardBoundCommit on success. onCreate loads the layout and wires the protocol and back
 * views in initView. getData then reads dealId, cherryId, gatewayId and bankName from the Intent,
 * wires the commit button and sets the bank label and icon. Those values stay in fields, are sent
 * with the submit request and are passed on to the next screen. Umeng analytics page tracking
 * brackets each resume and pause.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.adapter.MallPayBizImpl;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MallPayCreditCardFirst extends Activity implements View.OnClickListener {
	/**
	 * Intent extras read once in getData; forwarded unchanged to getCreditCardFirst and to
	 * MallPayCardBoundCommit.
	 */
	private String dealId;
	private String cherryId;
	private String gatewayId;
	private String cardno;
	private String validthru;
	private String cvv2;
	private String phone;
	/**
	 * Bank name from the Intent; the card check's bankname must equal it exactly, or the card is
	 * rejected with a prompt naming this bank.
	 */
	private String bank_Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_creditcardfirst);
		// Both setup methods call findViewById, so they need the layout set first.
		initView();
		getData();
		ActivityUtil.getInstance().addActivity(this);
	}

	private void getData() {
		dealId = getIntent().getStringExtra("dealId");
		cherryId = getIntent().getStringExtra("cherryId");
		gatewayId = getIntent().getStringExtra("gatewayId");
		bank_Name = getIntent().getStringExtra("bankName");
		Button commit = (Button) findViewById(R.id.mall_pay_savecard_commit);
		commit.setOnClickListener(this);
		TextView bankName = (TextView) findViewById(R.id.mall_payquick_bankName);
		bankName.setText(bank_Name);
		ImageView icon = (ImageView) findViewById(R.id.mall_payquick_bankIcon);
		// Picks the bank icon by gatewayId. Some icons serve two ids, for example both "63" and
		// "69" pick mall_bank_gongshang. An id not listed, including null, leaves the icon without
		// a background.
		if ("63".equals(gatewayId) || "69".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_gongshang);
		} else if ("61".equals(gatewayId) || "71".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_jianshe);
		} else if ("62".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_nongye);
		} else if ("64".equals(gatewayId) || "70".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_zhongguo);
		} else if ("65".equals(gatewayId) || "78".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_pufa);
		} else if ("66".equals(gatewayId) || "74".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_guangda);
		} else if ("67".equals(gatewayId) || "79".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_pingan);
		} else if ("68".equals(gatewayId) || "77".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_xingye);
		} else if ("72".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_youzheng);
		} else if ("73".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_zhongxin);
		} else if ("75".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_huaxia);
		} else if ("76".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
		} else if ("80".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_guangfa);
		} else if ("81".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_beijing);
		} else if ("82".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_shanghai);
		} else if ("83".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_minsheng);
		}

	}

	private void initView() {
		TextView protocol = (TextView) findViewById(R.id.mall_payquick_protocol);
		protocol.setOnClickListener(this);
		ImageView back = (ImageView) findViewById(R.id.mall_savecard_back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_pay_savecard_commit:
			creditCardCommit();
			break;
		case R.id.mall_savecard_back:
			finish();
			break;
		case R.id.mall_payquick_protocol:
			// Opens the agreement page in whatever app handles ACTION_VIEW for this http URI.
			Uri uri = Uri
					.parse("http://pay.paygate.example/gateway/transaction/pay/agreement");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the input, asks the server whether the number is a usable credit card of the
	 * expected bank, and only then submits it. Both requests go through MallPayBizImpl and their
	 * JSON strings are parsed here. Each failure path ends in a toast or in nothing and leaves the
	 * user on this screen.
	 */
	private void creditCardCommit() {
		EditText cardno = (EditText) findViewById(R.id.mall_pay_creditcardfirst_cardno);
		String cardnos = cardno.getText().toString().trim();
		EditText mm = (EditText) findViewById(R.id.mall_pay_creditcardfirst_mm);
		String mms = mm.getText().toString().trim();
		EditText yy = (EditText) findViewById(R.id.mall_pay_creditcardfirst_yy);
		String yys = yy.getText().toString().trim();
		EditText clear = (EditText) findViewById(R.id.mall_pay_savecard_clear);
		String clears = clear.getText().toString().trim();
		EditText phone = (EditText) findViewById(R.id.mall_pay_savecard_phone);
		String phones = phone.getText().toString().trim();
		CheckBox box = (CheckBox) findViewById(R.id.mall_payquick_agree);
		boolean check = box.isChecked();
		// All five fields must be non-empty after trim, so a field holding only spaces counts as
		// empty; the agreement box is checked only after that.
		if (cardnos == null || "".equals(cardnos) || mms == null
				|| "".equals(mms) || yys == null || "".equals(yys)
				|| clears == null || "".equals(clears) || phones == null
				|| "".equals(phones)) {
			ToastUtil.showToast(this, "请您正确填写用户信息！");
		} else if (!check) {
			ToastUtil.showToast(this, "请您同意樱桃派支付协议！");
		} else {
			boolean isCard = false;
			// 调用网络请求，判断该卡是不是可以用的信用卡
			MallPayBizImpl biz = new MallPayBizImpl();
			// Starts at "0" so a failed parse of the check response still ends in the invalid-card
			// toast below.
			String isvalid = "0";
			// The check result is JSON with cardtype, bankname, result_status and isvalid. A
			// missing key throws JSONException, which is printed, and the card counts as invalid.
			String results = biz.bankCardCheck(getString(R.string.bankcardcheck),
					cardnos);
			JSONObject objs;
			try {
				objs = new JSONObject(results);
				String cardtype = objs.getString("cardtype");// 2信用卡
				String bankname = objs.getString("bankname");
				String result_status = objs.getString("result_status");
				isvalid = objs.getString("isvalid");// 0无效1有效
				// isvalid is already taken from the response here, so these rejections can add a
				// second toast. With cardtype "1" and isvalid "0", both the credit-card prompt and
				// the invalid-card toast show. With isvalid "1", only the prompt shows and nothing
				// is submitted.
				if (!"2".equals(cardtype)) {
					ToastUtil.showToast(this, "请您输入信用卡卡号！");
				} else if (!bank_Name.equals(bankname)) {
					ToastUtil.showToast(this, "请您使用" + bank_Name + "信用卡");
				} else if (Integer.parseInt(isvalid) == 1
						&& "0".equals(result_status)) {
					// Only valid flag 1 together with status "0" lets the submit go ahead; the
					// else branch forces isvalid back to "0" so the invalid toast follows.
					isCard = true;
				} else {
					isvalid = "0";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// With isvalid "1" but isCard false (wrong card type or bank), neither branch acts.
			if (Integer.parseInt(isvalid) == 0) {
				ToastUtil.showToast(this, "对不起！银行卡无效！");
			} else if (isCard) {
				// Expiry is sent as the month text followed by the year text, so "05" and "30"
				// become "0530".
				Log.v("test", "信用卡校验成功,信用卡可用");
				// 调用网络请求，提交信息
				String result = biz.getCreditCardFirst(
						getString(R.string.creditCardPay), dealId, cherryId,
						cardnos, clears, phones, mms + yys, gatewayId);
				try {
					JSONObject obj = new JSONObject(result);
					String result_status = obj.getString("result_status");
					String errormsg = obj.optString("errormsg");
					// On status "0" the card number, bank name, card type "2" and the ids go to
					// MallPayCardBoundCommit; this screen is not finished and stays underneath.
					if ("0".equals(result_status)) {
						Intent intent = new Intent(this,
								MallPayCardBoundCommit.class);
						intent.putExtra("bank_Name", bank_Name);
						intent.putExtra("cardType", "2");
						intent.putExtra("cardNo", cardnos);
						intent.putExtra("dealId", dealId);
						intent.putExtra("gatewayId", gatewayId);
						intent.putExtra("cherryId", cherryId);
						startActivity(intent);
						Log.v("test", "信用卡提交成功");
					} else {
						// optString gives an empty string for a missing key, so a failure without
						// errormsg shows no toast at all.
						if (errormsg != null && !"".equals(errormsg)) {
							ToastUtil.showToast(this, "对不起," + errormsg);
						}
					}
				} catch (JSONException e) {
					// An unparsable submit response is reported to the user, unlike the check
					// step, where the error is only printed.
					e.printStackTrace();
					ToastUtil.showToast(this, "对不起,提交失败,请稍后重试");
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MallPaySaveCard uses the same "FLAG" literal, so Umeng counts both screens under one
		// page name.
		MobclickAgent.onPageStart("FLAG"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so each tracked page visit is closed.
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

}
