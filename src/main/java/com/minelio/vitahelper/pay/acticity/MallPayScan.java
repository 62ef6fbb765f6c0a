/*
 * Shows an offline-payment QR code for a deal and can send that code to the phone by SMS. onCreate
 * starts postPay on a worker thread, and its reply reaches handlePost on the UI thread. A reply
 * with resultCode "1000" stores node and the image path, shows a code number, starts getPic to
 * download the picture, and enables the commit button. getPic decodes the bytes into the pic
 * field, and handlePic displays it. The commit button runs sendMsg with the deal id and node, and
 * handleMsg reports the outcome by toast. The ids, path and node are saved and restored when the
 * activity is recreated.
 */
package com.minelio.vitahelper.pay.acticity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.ActivityUtil;
import com.minelio.vitahelper.utils.MallUtil;
import com.minelio.vitahelper.utils.ToastUtil;
import com.minelio.vitahelper.utils.WebPicUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MallPayScan extends Activity implements View.OnClickListener {

	private String cherryId;
	private String dealId;
	private String imgPath;
	/**
	 * Set only from a successful postPay reply. It is the value sendMsg sends along with the deal
	 * id.
	 */
	private String node;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mall_pay_scan);
		initView();
		getData();
		// Runs after getData so the request carries dealId and cherryId. postPay is a field set up
		// at construction, so it already exists when onCreate runs.
		new Thread(postPay).start();
		ActivityUtil.getInstance().addActivity(this);
	}

	private void getData() {
		cherryId = getIntent().getStringExtra("cherryId");
		dealId = getIntent().getStringExtra("dealId");
	}

	private void initView() {
		ImageButton back = (ImageButton) findViewById(R.id.mall_payscan_back);
		back.setOnClickListener(this);
		Button test = (Button) findViewById(R.id.test);
		test.setOnClickListener(this);
		Button commit = (Button) findViewById(R.id.mall_payquick_commit);
		commit.setOnClickListener(this);
		// 取得二维码前不可用，否则发送空的node
		commit.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test:
			// Requests the code again. A new successful reply overwrites node and imgPath and
			// reloads the picture.
			new Thread(postPay).start();
			break;
		case R.id.mall_payquick_commit:
			// Sends node, which is only set after a postPay response with resultCode "1000";
			// the button is clickable only from then.
			new Thread(sendMsg).start();
			break;
		case R.id.mall_payscan_back:
			MallPayScan.this.finish();
			break;

		default:
			break;
		}
	}

	Runnable postPay = new Runnable() {

		@Override
		public void run() {
			// 调用后台方法
			String resbody = MallUtil.postPay(
					getString(R.string.offlinepay), dealId, cherryId);
			// 将结果交给主线程处理
			Message msg = new Message();
			msg.obj = resbody;
			handlePost.sendMessage(msg);
		}
	};
	/**
	 * This handler is created during construction on the main thread, so handleMessage runs on the
	 * UI thread and may update views.
	 */
	Handler handlePost = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String resultCode = obj.getString("resultCode");
					// The value is not used. Because getString throws when "msg" is absent, even a
					// "1000" reply without it ends in the failure toast.
					obj.getString("msg");
					if ("1000".equals(resultCode)) {
						node = obj.getString("node");
						imgPath = obj.getString("codePath");
						// codePath must be at least 56 characters long. The 15 characters at
						// indexes 41 to 55 are shown as the code number. A resultCode other than
						// "1000" changes nothing and leaves the button disabled.
						String codeNums = imgPath.substring(41, 56);
						TextView codeNum = (TextView) findViewById(R.id.mall_pay_scan_codeNum);
						codeNum.setText(codeNums);
						Log.v("test", "二维码：" + imgPath);
						Log.v("test", codeNums);
						// getPic reads imgPath, which was set just above.
						new Thread(getPic).start();
						findViewById(R.id.mall_payquick_commit).setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(MallPayScan.this, "操作失败,请稍后再试");
				}
			}else {
				ToastUtil.showToast(MallPayScan.this, "操作失败,请检查网络设置");
			}
		}

	};
	/**
	 * The download thread writes this field before signalling handlePic, and only handlePic reads
	 * it.
	 */
	private Bitmap pic;
	Runnable getPic = new Runnable() {
		@Override
		public void run() {
			byte[] data = WebPicUtil.getImage4(imgPath);
			// Null or empty bytes send no message, so the picture stays blank and no toast
			// appears.
			if (data != null && data.length > 0) {
				pic = BitmapFactory.decodeByteArray(data, 0, data.length);
				handlePic.sendEmptyMessage(0);
			}

		}
	};
	Handler handlePic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageView scanPic = (ImageView) findViewById(R.id.mall_pay_scan_pic);
			scanPic.setImageBitmap(pic);
		}
	};

	Runnable sendMsg = new Runnable() {
		@Override
		public void run() {
			String resbody = MallUtil.sendMsg(
					getString(R.string.sendToMobile),
					dealId, node);
			// 将结果交给主线程处理
			Message msg = new Message();
			msg.obj = resbody;
			handleMsg.sendMessage(msg);
		}
	};
	Handler handleMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			// A null body is ignored without a toast, unlike in handlePost.
			if (resbody != null) {
				try {
					JSONObject obj = new JSONObject(resbody);
					String resultCode = obj.getString("resultCode");
					String msgs = obj.getString("msg");
					if ("1000".equals(resultCode)) {
						ToastUtil.showToast(MallPayScan.this, "二维码短信发送成功！");
					} else {
						ToastUtil.showToast(MallPayScan.this, msgs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(MallPayScan.this, "二维码发送失败，请稍后再试");
				}
			}
		}

	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("cherryId", cherryId);
		outState.putString("dealId", dealId);
		outState.putString("imgPath", imgPath);
		outState.putString("node", node);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so these values replace the ones read from the intent. By then
		// initView has made the button unclickable again and a new postPay request has started.
		if(savedInstanceState != null )
		{
			cherryId = savedInstanceState.getString("cherryId");
			dealId = savedInstanceState.getString("dealId");
			imgPath = savedInstanceState.getString("imgPath");
			node = savedInstanceState.getString("node");
		}
		super.onRestoreInstanceState(savedInstanceState);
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
		MobclickAgent.onPageEnd("FLAG");
		MobclickAgent.onPause(this);
	}
}
