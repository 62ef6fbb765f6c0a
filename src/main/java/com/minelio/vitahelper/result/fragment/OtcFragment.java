/*
 * Shows a purchase panel on the result screen and, when its button is pressed, posts an encrypted
 * cart request and then opens the payment screen. onCreateView reads the price, user, assessment
 * and record ids and the "blog" flag from the fragment arguments, then switches between the priced
 * view and the empty state. onClick passes those values through Security.encrypt, except assId,
 * and sends them to the cart endpoint while a loading dialog is shown. The async callback closes
 * the dialog, and on status 200 with a non-empty journalCode it starts MallPay.
 */
package com.minelio.vitahelper.result.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.utils.security.Security;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.pay.acticity.MallPay;
import com.minelio.vitahelper.result.bean.VitaCompleteResult;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.ToastUtil;

public class OtcFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Button payBtn;
	private TextView text1,text2,text3,service;
	private ImageView image;
	/**
	 * Taken from the "blog" argument; it decides which of the two layouts onCreateView shows.
	 */
	private boolean hasPlans;
	/**
	 * sp holds the price text that is both displayed and sent as totalPrice and diagnosisFee;
	 * result is only read from preferences and logged.
	 */
	private String sp,userId,assId,recordId,result;
	/**
	 * Created anew by showWaitDialog on each pay click and dismissed by the request callback.
	 */
	private LoadingDialog loadDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Permits every operation on the calling main thread for the rest of that thread's life,
		// not only while this fragment is shown.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		view=inflater.inflate(R.layout.otc_fragment, null);
		// result is assigned only inside the check, so it keeps its previous value (null on first
		// creation) when the stored string is missing or empty.
		SharedPreferences sp1 = getActivity().getSharedPreferences("resultdata", getActivity().MODE_PRIVATE);
		if (!"".equals(sp1.getString("result", "")))
		{
			this.result = sp1.getString("result", "");
		}
		Log.v("tests","result==========" + result);
		text1=(TextView)view.findViewById(R.id.textView3);
		text2=(TextView)view.findViewById(R.id.textView1);
		text3=(TextView)view.findViewById(R.id.vita_result_otc_none_text);
		service=(TextView)view.findViewById(R.id.otc_pay_price);
		image=(ImageView)view.findViewById(R.id.vita_result_otc_none_image);
		payBtn=(Button)view.findViewById(R.id.otc_pay_btn);
		// The arguments bundle must be set before the fragment is shown, because getArguments()
		// otherwise returns null and the next line throws. Missing keys give null strings and
		// false for "blog".
		Bundle bundle = this.getArguments();
		sp = bundle.getString("sp");
		userId = bundle.getString("userId");
		assId = bundle.getString("assId");
		recordId = bundle.getString("recordId");
		hasPlans=bundle.getBoolean("blog");
		// When hasPlans is true, the price and pay button are shown. When false, only the empty-state
		// image and text are visible, so the pay button cannot be clicked.
		if (hasPlans) {
			service.setText(sp);
			payBtn.setVisibility(View.VISIBLE);
			text1.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			service.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			text3.setVisibility(View.GONE);

		}else {
			image.setVisibility(View.VISIBLE);
			text3.setVisibility(View.VISIBLE);
			payBtn.setVisibility(View.GONE);
			text1.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			service.setVisibility(View.GONE);
		}

		payBtn.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.otc_pay_btn:
			// A fresh HttpUtils is used per click. The dialog is shown before sending, so
			// loadDialog is already set when either callback runs.
			HttpUtils utils = new HttpUtils();
			showWaitDialog();
			String goodsinfo = "";
			String goodsInfo_encrypt = Security.encrypt(goodsinfo);//商品信息
			// The same price string feeds both the total and the diagnosis fee fields.
			String totalPrice = sp;
			String diagnosisFee_encrypt = Security.encrypt(totalPrice);
			String totalPrice_encrypt = Security.encrypt(totalPrice );
			String userId_encrypt = Security.encrypt(userId);
			String isG2_encrypt = Security.encrypt("1");
			String sp_encrypt = Security.encrypt(sp + "");
			String recordId_encrypt = Security.encrypt(recordId);
			String carForm_encrypt = Security.encrypt(8 + "");
			RequestParams params = new RequestParams();
			params.addBodyParameter("goodsInfo", goodsInfo_encrypt);
			params.addBodyParameter("totalPrice", totalPrice_encrypt);
			params.addBodyParameter("userId", userId_encrypt);
			// assId goes into the body as is, unlike the other identifiers, which are passed
			// through Security.encrypt.
			params.addBodyParameter("assId", assId);
			params.addBodyParameter("isG2",isG2_encrypt);
			params.addBodyParameter("recordId", recordId_encrypt);
			params.addBodyParameter("carForm", carForm_encrypt);
			params.addBodyParameter("diagnosisFee", diagnosisFee_encrypt);
			params.addBodyParameter("acceptInfo", "");
			utils.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/api/cart/gocart.vhtml"
					, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.v("tests","支付请求失败" +arg1);
							loadDialog.dismiss();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.v("tests","支付请求成功" + arg0.result);
							// The screen was left before the answer came: there is nothing to show it on.
							if (getActivity() == null) {
								return;
							}
							Gson gson = new Gson();
							VitaCompleteResult payResult;
							// The response body must be JSON that matches VitaCompleteResult;
							// getResult() is read only in the 200 branch.
							payResult = gson.fromJson(arg0.result, VitaCompleteResult.class);
							// Every status branch dismisses the dialog. Status 521 also shows a
							// toast saying the community has no partner pharmacy, 221 shows a
							// toast against submitting the order twice, and other codes just close
							// the dialog.
							if (payResult.getStatus() == 200) {
								loadDialog.dismiss();
								String journalCode = payResult.getResult().getJournalCode();
								Log.v("tests", "journalCode" +journalCode);
								// With status 200 but a null or empty journalCode, the dialog
								// closes and no screen is opened.
								if (journalCode != null && !"".equals(journalCode)) {
									Intent i = new Intent(getActivity(), MallPay.class);
									i.putExtra("journalCode", journalCode);
									i.putExtra("from", "vita");
									Log.v("tests", "购物车订单号：" + journalCode);
									startActivity(i);
								}
							}else if (payResult.getStatus() == 521) {
								loadDialog.dismiss();
								ToastUtil.showToast(getActivity(), "抱歉，该社区暂无合作药房，暂不能买药！");
							}else if (payResult.getStatus() == 221) {
								loadDialog.dismiss();
								ToastUtil.showToast(getActivity(), "请勿重复提交订单！");
							}else {
								loadDialog.dismiss();
							}
						}
					});
			break;
		}
	}
	/**
	 * Touching outside does not cancel the dialog, so it stays up until a callback dismisses it.
	 */
	private void showWaitDialog() {
		loadDialog = new LoadingDialog(getActivity());
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
}
