/*
 * Opens the URL from the "ebao_url" intent extra in a full-screen, portrait-locked WebView with
 * JavaScript enabled.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActivityUtil;

/**
 * 支付网页
 */
public class MallPayWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_webview);
		WebView webView = (WebView) findViewById(R.id.mall_pay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load inside this WebView instead of handing
		// them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("ebao_url"));
		// Registers this screen with the shared ActivityUtil instance once its view is set up.
		ActivityUtil.getInstance().addActivity(this);
	}
}
