/*
 * Shows an order-confirmation screen: it binds the pay button, the delivery-time row and the
 * contact fields, writes a masked phone number, and reacts to both clickable views in onClick.
 * Tapping the row opens an action sheet with three delivery options, and each option copies its
 * own text into sendText. The pay button only shows a toast.
 */
package com.minelio.vitahelper.result.health.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActionSheetDialog;
import com.minelio.vitahelper.utils.ToastUtil;

public class OrderCommit extends Activity implements View.OnClickListener{
	private Context context = this;
	private Button btn;
	private TextView username,phone,address,sendText;
	private View sendTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_commit);
		initView();
		initData();
	}
	private void initView(){
		btn=(Button) findViewById(R.id.order_commit_payBtn);
		username=(TextView) findViewById(R.id.order_commit_username);
		phone=(TextView) findViewById(R.id.order_commit_phone);
		address=(TextView) findViewById(R.id.order_commit_address);
		sendTime=findViewById(R.id.order_commit_send);
		sendText=(TextView) findViewById(R.id.order_commit_send_text);
		sendTime.setOnClickListener(this);
		btn.setOnClickListener(this);
		String mobile="13900000000";
		// 手机号中间四位用*遮盖
		String mobileResult=mobile.substring(0, 3)+"****"+mobile.substring(7, mobile.length());
		phone.setText(mobileResult);
	}
	
	
	private void initData(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_commit_payBtn:
			ToastUtil.showToast(context,"点击了提交订单");
			break;
		case R.id.order_commit_send:
			  // The sheet cannot be closed by back or by an outside tap, so the user must pick one
			  // of the three items; each listener ignores which and sets its own text directly.
			  new ActionSheetDialog(context)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("工作日、双休日与假日均可送货",
						 ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								sendText.setText("工作日、双休日与假日均可送货");
							}
						})
				.addSheetItem("仅有工作日送货（双休日节假日不送）",
						 ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								sendText.setText("仅有工作日送货（双休日节假日不送）");
							}
						})
				.addSheetItem("仅双休日节假日送货（工作日不送）",
						 ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								sendText.setText("仅双休日节假日送货（工作日不送）");
							}
						}).show();
			break;
		default:
			break;
		}
		
	}

}
