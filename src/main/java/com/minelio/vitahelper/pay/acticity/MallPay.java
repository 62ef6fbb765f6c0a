/*
 * Payment screen for an order. It loads the order's details by journalCode, then offers two ways
 * to pay. getIntentData starts getBalance on a worker thread and shows a loading dialog.
 * handleBalance fills in the amount, deadline and order codes, and stores dealId and cherryId,
 * which both later requests send. The quick-pay layout runs minelioPay, whose handler opens
 * MallPayWebView with the returned ebao_url. The test button runs payType, whose handler opens
 * MallChooseCard, MallPayChooseBoundCard or both, depending on which arrays the reply holds. The
 * back button and the back key both ask for confirmation before returning to MainFragment.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.MainFragment;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.MallCustomDialog;
import com.minelio.vitahelper.utils.MallUtil;
import com.minelio.vitahelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 *
 */
public class MallPay extends Activity implements View.OnClickListener {
	
	/**
	 * ddl and dealTime are both read from the reply's "dealTime". Only ddl is shown, in the
	 * deadline text.
	 */
	private String ddl;//交易截止时间
	private String from;
	private String dealTime;
	private String journalCode;//订单号
	private String amount;
	private String cherryId;
	/**
	 * dealId and cherryId stay null until handleBalance gets "1000". payType and minelioPay send
	 * whatever values they hold when they run.
	 */
	private String dealId;
	private String availableAmount;
	private String msgs;//服务端返回的提示信息
	/**
	 * Each showWaitDialog call replaces this field, so a handler dismisses whichever dialog the
	 * field points to at that moment.
	 */
	private LoadingDialog loadDialog;
	private LinearLayout pay_weixin;
	private IWXAPI api;
	private TextView avaiAmount;
	private TextView tv_amount,orderNum,tv_ddl;
	/**
	 * Codes from each "1000" reply are appended; the list is never cleared here.
	 */
	private List<String> orderCodes = new ArrayList<String>();
	/**
	 * Each failed reply retries while this is 3 or less. From 1, it retries at 1, 2 and 3, then
	 * stops at 4.
	 */
	private int requestCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay);
		initView();
		// Runs after initView because handleBalance writes into the text views that initView looks
		// up.
		getIntentData();
		ActivityUtil.getInstance().addActivity(this);
	}
	
	private void getIntentData() {
		journalCode = getIntent().getStringExtra("journalCode");
		Log.v("test", "订单号："+journalCode);
		new Thread(getBalance).start();
		// handleBalance runs on the main thread, after this method returns, so the dialog is
		// already showing when the reply is handled.
		showWaitDialog();
	}

	private void initView() {
		LinearLayout pay_quick = (LinearLayout) findViewById(R.id.mall_pay_quick);
		pay_quick.setOnClickListener(this);
		
		ImageButton back = (ImageButton) findViewById(R.id.mall_pay_back);
		back.setOnClickListener(this);
		
		Button test = (Button) findViewById(R.id.test);
		test.setOnClickListener(this);
		
		tv_amount = (TextView) findViewById(R.id.mall_pay_amount);
		orderNum = (TextView) findViewById(R.id.mall_pay_orderNum);
		tv_ddl = (TextView) findViewById(R.id.mall_pay_ddl);
	}
	
	Runnable getBalance = new Runnable() {
		public void run() {
			String resbody = MallUtil.getPayTypeInfo(getString(R.string.getPayTypeInfo), journalCode);
			Message msg = new Message();
			msg.obj = resbody;
			MallPay.this.handleBalance.sendMessage(msg);
		}
	};
	
	Handler handleBalance = new Handler(){
		public void handleMessage(Message msg) {
			String resbody = (String)msg.obj;
			if(loadDialog != null){
				loadDialog.dismiss();
			}
			if (resbody != null){
				try {
					JSONObject obj = new JSONObject(resbody);
					String resultCode = obj.getString("resultCode");
					// Only "1000" fills the screen. Each key is read with getString, so a missing
					// key throws and goes to the catch, which starts another request within the
					// same limit as "1001".
					if ("1000".equals(resultCode)) {
						ddl = obj.getString("dealTime");
						amount = obj.getString("amount");
						cherryId = obj.getString("cherryId");
						dealId = obj.getString("dealId");
						dealTime = obj.getString("dealTime");
						JSONArray array = obj.getJSONArray("orderCodeList");
						int len = array.length();
						// Joins the codes with newlines and then drops the last one. For example,
						// ["A","B"] builds "A\nB\n", which is cut to "A\nB". With zero codes the
						// empty string is kept, so substring(0, -1) is never called.
						String orders = "";
						for(int i=0;i<len;i++){
							String  orderCode = (String) array.get(i);
							orders = orders + orderCode +"\n";
							orderCodes.add(orderCode);
						}
						String orderss = len == 0 ? orders : orders.substring(0, orders.length()-1);
						orderNum.setText(orderss);
						tv_amount.setText("￥"+amount);
						tv_ddl.setText("交易将于 "+ddl+" 后关闭，请及时付款");
						 
					}else if("1001".equals(resultCode)){
						// Past the retry limit, a "1001" reply shows no toast and the screen stays
						// unfilled. Any resultCode other than "1000" or "1001" does nothing.
						if (requestCount<=3) {
							msgs = obj.getString("msg");
							ToastUtil.showToast(MallPay.this, msgs);
							new Thread(getBalance).start();
							requestCount++;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (requestCount<=3) {
						new Thread(getBalance).start();
						requestCount++;
					}
				}
			}else{
					// This toast shows on every null reply, even after the retries have stopped.
					ToastUtil.showToast(MallPay.this,"查询订单失败,请检查网络设置");
					if (requestCount<=3) {
						new Thread(getBalance).start();
						requestCount++;
					}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mall_pay_back:
			// Confirming opens MainFragment and finishes this screen; the negative button only
			// closes the dialog. onKeyDown builds the same dialog for the back key.
			MallCustomDialog.Builder builder = new MallCustomDialog.Builder(this);
	        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {  
  				@Override  
  				public void onClick(DialogInterface dialog, int which) {
  					Intent intent = new Intent(MallPay.this, MainFragment.class);
  					startActivity(intent);
  					finish();
  				}
  			});  
  			builder.setNegativeButton("继续支付", new DialogInterface.OnClickListener() {  
  				public void onClick(DialogInterface dialog, int which) {
  					dialog.dismiss();  
  				}  
  			});  
           builder.create().show(); 
           break;
   		case R.id.mall_pay_quick:
   			// Uses the dealId and cherryId stored by handleBalance; before a "1000" reply they are
   			// still null.
   			new Thread(minelioPay).start();
   			showWaitDialog();
   			break;
		case R.id.test:
			new Thread(payType).start();
			showWaitDialog();
			break;
        
		}
	}
	
	private void showWaitDialog(){
		loadDialog = new LoadingDialog(this);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event){  
    	 if (keyCode == KeyEvent.KEYCODE_BACK) {
    		 MallCustomDialog.Builder builder = new MallCustomDialog.Builder(this);
    	        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {  
       				@Override  
       				public void onClick(DialogInterface dialog, int which) {
       					Intent intent = new Intent(MallPay.this, MainFragment.class);
       					startActivity(intent);
       					finish();
       				}
       			});  
       			builder.setNegativeButton("继续支付", new DialogInterface.OnClickListener() {  
       				public void onClick(DialogInterface dialog, int which) {
       					dialog.dismiss();  
       				}  
       			});  
                builder.create().show();
         }   
         // Returns false for every key, so this method reports no key as handled.
         return false;   
    }  
	
	Runnable payType = new Runnable() {
		public void run() {
			String resbody = MallUtil.getPayTypeInfos(getString(R.string.payType), dealId, cherryId);
			Message msg = new Message();
			msg.obj = resbody;
			MallPay.this.handleCard.sendMessage(msg);
		}
	};
	
	Handler handleCard = new Handler(){
		public void handleMessage(Message msg) {
			String resbody = (String)msg.obj;
			loadDialog.dismiss();
			if (resbody != null){
				try {
					JSONObject obj = new JSONObject(resbody);
					JSONArray array = obj.optJSONArray("gateways");
	            	JSONArray arrays = obj.optJSONArray("bindlist");
	            	String resultCode = obj.optString("resultCode");
	            	String msgs = obj.optString("msg");
	            	// A "0000" code only adds a toast; the two arrays below are still checked.
	            	if("0000".equals(resultCode)){
	            		ToastUtil.showToast(MallPay.this, "对不起，"+msgs);
	            	}
	            	// The two checks are independent. If both arrays are present, both screens are
	            	// started, with MallPayChooseBoundCard started last.
	            	if(array != null){
	         		   Log.v("test", "可添加卡数:"+array.length());
	         		   Intent intent = new Intent(MallPay.this, MallChooseCard.class);
	         		   intent.putExtra("cherryId", cherryId);
	         		   intent.putExtra("dealId", dealId);
	         		   startActivity(intent);
	         	   }
	         	   if(arrays != null){
	         		   Log.v("test", "已绑定卡数:"+arrays.length());
	         		   Intent intent = new Intent(MallPay.this, MallPayChooseBoundCard.class);
	         		   // Passes the whole reply body on, not just the "bindlist" array.
	         		   intent.putExtra("resbody", resbody);
	         		   intent.putExtra("cherryId", cherryId);
	         		   intent.putExtra("dealId", dealId);
	         		   startActivity(intent);
	         	   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	Runnable minelioPay = new Runnable() {
		public void run() {
			String resbody = MallUtil.getPayTypeInfos(getString(R.string.vinuxpay), dealId, cherryId);
			Message msg = new Message();
			msg.obj = resbody;
			MallPay.this.handleMinelioPay.sendMessage(msg);
		}
	};
	
	Handler handleMinelioPay = new Handler(){
		public void handleMessage(Message msg) {
			String resbody = (String)msg.obj;
			Log.v("TAG","樱桃派支付---"+resbody);
			loadDialog.dismiss();
			if (resbody != null){
				try {
					JSONObject obj = new JSONObject(resbody);
					// The value is unused, but reading it makes a reply without "cherryId" throw
					// and end in the failure toast.
					obj.getString("cherryId");
					String ebao_url = obj.getString("ebao_url");
					// "0" is the only success status. A missing ebao_url or result_status throws
					// and shows the same toast. A null body only dismisses the dialog.
					if (obj.getString("result_status").equals("0")) {
						Intent intent = new Intent(MallPay.this, MallPayWebView.class);
						intent.putExtra("ebao_url", ebao_url);
						startActivity(intent);
					}else{
						ToastUtil.showToast(MallPay.this, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(MallPay.this, "请求失败");
				}
			}
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the ids and amount across recreation. ddl, dealTime and orderCodes are not saved,
		// and onCreate still calls getIntentData, which fetches again by the intent's journalCode.
		outState.putString("journalCode", journalCode);
		outState.putString("amount", amount);
		outState.putString("cherryId", cherryId);
		outState.putString("dealId", dealId);
		outState.putString("availableAmount", availableAmount);
		outState.putString("msgs", msgs);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			journalCode = savedInstanceState.getString("journalCode");
			amount = savedInstanceState.getString("amount");
			cherryId = savedInstanceState.getString("cherryId");
			dealId = savedInstanceState.getString("dealId");
			availableAmount = savedInstanceState.getString("availableAmount");
			msgs = savedInstanceState.getString("msgs");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause uses the same page label, "FLAG", so each MobclickAgent page start is paired
		// with an end.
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
