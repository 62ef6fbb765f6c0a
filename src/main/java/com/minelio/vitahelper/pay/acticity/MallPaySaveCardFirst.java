/*
 * Collects debit-card details, checks the card, and submits a first debit payment before opening
 * MallPayCardBoundCommit. onCreate reads the deal, cherry and gateway ids and the bank name from
 * the intent, shows the bank name, and picks a bank icon from the gateway id. The commit button
 * runs saveCardCommit. It requires four filled fields and the agreement checkbox, then calls
 * MallPayBizImpl.bankCardCheck, and only on a positive answer calls getSaveCartFirstResult. Every
 * outcome other than moving to the next screen is reported by toast. onResume and onPause bracket
 * the page for MobclickAgent analytics.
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

public class MallPaySaveCardFirst extends Activity implements View.OnClickListener {

	/**
	 * Set from the card number field on every commit and used by both the card check and the
	 * payment request.
	 */
	private String cardNos;
	private String dealId;
	private String cherryId;
	private String gatewayId;
	/**
	 * Holds the bank name received under the key "bankName". It is displayed, compared with the
	 * bank returned by the card check, and passed on to the next screen.
	 */
	private String bank_Name;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_savecardfirst);
		initView();
		// Must follow setContentView, because putData looks up views in the inflated layout.
		putData();
		ActivityUtil.getInstance().addActivity(this);
	}
	

	private void putData() {
		dealId = getIntent().getStringExtra("dealId");
		cherryId = getIntent().getStringExtra("cherryId");
		gatewayId = getIntent().getStringExtra("gatewayId");
		bank_Name = getIntent().getStringExtra("bankName");
		TextView bankName = (TextView) findViewById(R.id.mall_payquick_bankName);
		bankName.setText(bank_Name);
		
		ImageView icon = (ImageView) findViewById(R.id.mall_payquick_bankIcon);
		// Putting the constant first in equals tolerates a null gatewayId. Some ids share a
		// drawable, for example "63" and "69". An id matching no branch leaves the icon without a
		// background.
		if ("63".equals(gatewayId)||"69".equals(gatewayId)) {
			icon.setBackgroundResource(R.drawable.mall_bank_gongshang);
		}else if("61".equals(gatewayId)||"71".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_jianshe);
		}else if("62".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_nongye);
		}else if("64".equals(gatewayId)||"70".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_zhongguo);
		}else if("65".equals(gatewayId)||"78".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_pufa);
		}else if("66".equals(gatewayId)||"74".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_guangda);
		}else if("67".equals(gatewayId)||"79".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_pingan);
		}else if("68".equals(gatewayId)||"77".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_xingye);
		}else if("72".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_youzheng);
		}else if("73".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_zhongxin);
		}else if("75".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_huaxia);
		}else if("76".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
		}else if("80".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_guangfa);
		}else if("81".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_beijing);
		}else if("82".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_shanghai);
		}else if("83".equals(gatewayId)){
			icon.setBackgroundResource(R.drawable.mall_bank_minsheng);
		}
	}

	private void initView() {

		TextView protocol = (TextView) findViewById(R.id.mall_payquick_protocol);
		protocol.setOnClickListener(this);

		ImageView back = (ImageView) findViewById(R.id.mall_payquick_back);
		back.setOnClickListener(this);

		Button commit = (Button) findViewById(R.id.mall_payquick_commit);
		commit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Uri uri;
		Intent it;
		switch (v.getId()) {
		case R.id.mall_payquick_protocol:
			uri = Uri
					.parse("http://pay.shoppay.example/shoppay/transaction/pay/agreement");
			it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);

			break;
		case R.id.mall_payquick_back:
			finish();
			break;
		case R.id.mall_payquick_commit:
			saveCardCommit();
			break;

		default:
			break;
		}
	}

	private void saveCardCommit() {
		EditText cardNo = (EditText) findViewById(R.id.mall_pay_savecardfirst_cardno);
		cardNos = cardNo.getText().toString().trim();
		EditText name = (EditText) findViewById(R.id.mall_pay_savecardfirst_name);
		String names = name.getText().toString().trim();
		EditText idNo = (EditText) findViewById(R.id.mall_pay_savecardfirst_idno);
		String idNos = idNo.getText().toString().trim();
		EditText phone = (EditText) findViewById(R.id.mall_pay_savecardfirst_phone);
		String phones = phone.getText().toString().trim();
		CheckBox box = (CheckBox) findViewById(R.id.mall_payquick_agree);
		boolean check = box.isChecked();
		// trim() never returns null, so the outcome depends on all four trimmed fields being
		// non-empty. A field holding only spaces counts as empty.
		if (cardNos != null && !"".equals(cardNos) && names != null
				&& !"".equals(names) && idNos != null && !"".equals(idNos)
				&& phones != null && !"".equals(phones)) {
			if (check) {
				MallPayBizImpl biz = new MallPayBizImpl();
				String result;
				// 银行卡真伪校验（校验答复有误时按无效卡）
				String isvalid = "0";
				boolean isCard = false;
				// 是否为储蓄卡，
				String cardtype;
				// 所属银行，
				String bankname;

				// The check runs synchronously inside the click handler. Its JSON reply must
				// contain cardtype, bankname, result_status and isvalid. A missing key jumps to
				// the catch, and isvalid keeps its last assigned value.
				String results = biz.bankCardCheck(
						getString(R.string.bankcardcheck), cardNos);
				try {
					JSONObject objs = new JSONObject(results);
					cardtype = objs.getString("cardtype");
					bankname = objs.getString("bankname");
					String result_status = objs.getString("result_status");
					isvalid = objs.getString("isvalid");
					// The tests run in order: card type, then bank, then validity. Only the last
					// branch sets isCard, so a wrong type or bank shows its own toast and never
					// reaches submission. For example, cardtype "2" with isvalid "1" shows only
					// the debit-card toast, while cardtype "2" with isvalid "0" also shows the
					// invalid-card toast below.
					if (!"1".equals(cardtype)) {
						ToastUtil.showToast(this, "请您输入储蓄卡卡号！");
					}
					else if (!bank_Name.equals(bankname)) {
						ToastUtil.showToast(this, "请您使用" + bank_Name + "储蓄卡");
					} 
					else if (Integer.parseInt(isvalid) ==1&&"0".equals(result_status)) {
						isCard = true;
					} else {
						// The valid flag or the status is not the required value, so this forces
						// "0" and the check below reports the card as invalid.
						isvalid = "0";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If isvalid is "0", the invalid-card toast appears. Otherwise the payment is
				// submitted only when isCard was set, and any other case shows nothing more.
				if (Integer.parseInt(isvalid) == 0) {
					ToastUtil.showToast(this, "对不起！银行卡无效！");
				} 
				else if (isCard) {
					Log.v("test", "储蓄卡校验成功,储蓄卡可用");
					// The literal "1" is the card type. It is the same value later forwarded as
					// the "cardType" extra.
					result = biz.getSaveCartFirstResult(
							getString(R.string.debitcardpay), dealId, cherryId,
							cardNos, "1", idNos, names, phones, gatewayId);
					try {
						JSONObject obj = new JSONObject(result);
						String result_status = obj.getString("result_status");
						String errormsg = obj.optString("errormsg");
						// A result_status of "0" means the payment was accepted. Any other status
						// shows a toast only when errormsg is non-empty; otherwise nothing visible
						// happens.
						if ("0".equals(result_status)) {

							// The next screen gets the ids, the card number and the bank name. The
							// bank name is sent under the key "bank_Name", not "bankName".
							Intent intent = new Intent(this,
									MallPayCardBoundCommit.class);
							intent.putExtra("bank_Name", bank_Name);
							intent.putExtra("cardType", "1");
							intent.putExtra("cardNo", cardNos);
							intent.putExtra("dealId", dealId);
							intent.putExtra("gatewayId", gatewayId);
							intent.putExtra("cherryId", cherryId);
							startActivity(intent);
							Log.v("test", "储蓄卡提交成功");
						} else if (errormsg != null && !"".equals(errormsg)) {
							ToastUtil.showToast(this, "对不起," + errormsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Reached when the reply cannot be parsed or has no result_status.
						ToastUtil.showToast(this, "对不起,提交失败,请稍后重试");
					}
				}
			} else {
				ToastUtil.showToast(this, "请您同意樱桃派支付协议！");
			}

		} else {
			ToastUtil.showToast(this, "请您正确填写用户信息！");
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FLAG"); // 统计页面，"FLAG"为页面名称，可自定义
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		// Closes the page that onResume opened under the same name, "FLAG".
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}

}
