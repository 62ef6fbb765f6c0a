/*
 * Shows the bundled protocol.html asset in a WebView. A back control closes the screen, and the
 * agree button opens RegisterActivity and finishes this one. Page and session analytics are
 * reported in onResume and onPause.
 */
package com.minelio.vitahelper.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;

public class RegAgreeActivity extends Activity{

	private View back;
	private WebView webView;
	private Button agree_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_agree);
		back = findViewById(R.id.vita_reg_agree_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/protocol.html");
		agree_commit = (Button) findViewById(R.id.vita_reg_agree_commit);
		agree_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegAgreeActivity.this,RegisterActivity.class);
				startActivity(intent);
				// Finishing here removes the agreement screen from the back stack, so going back
				// from RegisterActivity skips it.
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts the page timing that onPageEnd in onPause closes; both calls must use the same
		// page name to pair up.
		MobclickAgent.onPageStart("FLAG"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
}
