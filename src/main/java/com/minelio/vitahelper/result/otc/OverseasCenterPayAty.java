/*
 * Payment screen that posts the journal code from the intent to the payment endpoint and renders
 * the returned HTML in a WebView. After each page load, the page markup is pushed back into Java
 * through the find_obj bridge. showSource uses that text to decide whether the payment succeeded
 * or the page came back empty. On success it schedules mHandler, which shows a confirmation
 * dialog. Leaving through that dialog, through the empty page, or by confirming cancellation on
 * back each sends the com.minelio.gohome broadcast and finishes. onDestroy clears pending handler
 * work so the delayed dialog cannot appear after the activity is gone.
 */
package com.minelio.vitahelper.result.otc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.LoadingDialog;
import com.minelio.vitahelper.utils.MallCustomDialog;
import com.minelio.vitahelper.utils.ToastUtil;

public class OverseasCenterPayAty extends BaseActivity {

	private LoadingDialog loadingDialog;
	private String journalCode;
	private WebView oc_pay;
	private AlertDialog dialog;
	private Button zf_queding;
	private Window window;

	@Override
	protected int setContent() {
		return R.layout.overseas_center_pay;
	}

	@Override
	protected void init() {
		// Read in init because BaseActivity.onCreate calls handleIntentData, which sends this
		// value, only afterwards.
		journalCode = getIntent().getStringExtra("journalCode");
		oc_pay = (WebView) findViewById(R.id.oc_pay);
		oc_pay.getSettings().setJavaScriptEnabled(true);// 支持js
		oc_pay.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// JavaScript must be enabled for the script injected in onPageFinished to reach this
		// object under the name find_obj.
		oc_pay.addJavascriptInterface(new FindJavaScript(), "find_obj");
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void handleIntentData() {
		// The dialog is created here, before the request, so both callbacks can dismiss it.
		showWaitDialog();
		HttpUtils httpUtils = new HttpUtils();
		Log.v("CENTAG", journalCode);
		RequestParams paramsShow = new RequestParams();
		paramsShow.addBodyParameter("journalCode", journalCode);
		paramsShow.addBodyParameter("dealSource", "2");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				getString(R.string.userPay), paramsShow,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("TAG", "支付请求失败");
						loadingDialog.dismiss();
						ToastUtil.showToast(OverseasCenterPayAty.this, "请求失败,请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 当访问完成显示结果
						Log.i("TAG", responseInfo.result);
						// A null base URL loads the HTML as an inline document. The client set
						// below keeps any link or redirect it triggers inside this WebView by
						// loading the URL itself and returning true.
						oc_pay.loadDataWithBaseURL(null, responseInfo.result,
								"text/html", "utf-8", null);
						oc_pay.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onPageStarted(WebView view, String url,
									Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								// Sends the page's html innerHTML, wrapped in an outer head tag,
								// to FindJavaScript.showSource. For a blank page the innerHTML is
								// "<head></head><body></body>", which yields the exact string
								// tested at 376.
								view.loadUrl("javascript:window.find_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
								Log.i("test", "进入  onPageFinished");
							}

							@Override
							public void onReceivedError(WebView view,
									int errorCode, String description,
									String failingUrl) {
								super.onReceivedError(view, errorCode,
										description, failingUrl);
							}
						});

						loadingDialog.dismiss();
					}
				});
	}

	@Override
	public void onMyClick(View v) {
	}

	private void showWaitDialog() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	final class FindJavaScript {

		@JavascriptInterface
		public void showSource(String html) {
			Log.i("test", "进入  showSource");
			Log.v("CENTAG", html);
			System.out.println("====>html=" + html);
			// showSource is called on a WebView bridge thread, not the UI thread, so the dialog is
			// built by posting to mHandler; it appears 1500 ms after the success text is seen.
			if (html.contains("您已成功付款")) {
				mHandler.postDelayed(mRunnable, 1500);
			}
			if (html.equals("<head><head></head><body></body></head>")) {
				Intent broad = new Intent();
				broad.setAction("com.minelio.gohome");
				sendBroadcast(broad);
				finish();
			}
		}
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog = new AlertDialog.Builder(OverseasCenterPayAty.this)
					.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			window = dialog.getWindow();
			window.setContentView(R.layout.overseas_zhifu_success);
			zf_queding = (Button) window.findViewById(R.id.zf_queding);
			zf_queding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent broad = new Intent();
					broad.setAction("com.minelio.gohome");
					sendBroadcast(broad);
					finish();
				}
			});
		};
	};

	@Override
	protected void onDestroy() {
		// Drops the pending mRunnable and message 1, so handleMessage never builds a dialog for a
		// destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 监听返回按钮的点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so holding the key does not open repeated dialogs;
		// returning true stops the default finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 继续支付-->支付页面
			MallCustomDialog.Builder builder = new MallCustomDialog.Builder(
					this);
			builder.setPositiveButton("确定取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent broad = new Intent();
							broad.setAction("com.minelio.gohome");
							sendBroadcast(broad);
							finish();
						}
					});
			builder.setNegativeButton("继续支付",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 点击了“继续支付”，对话框消失
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
