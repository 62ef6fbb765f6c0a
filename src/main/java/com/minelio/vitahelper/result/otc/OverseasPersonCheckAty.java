/*
 * Identity-check form: the user enters a name, an 18-character ID number and an image code. The ok
 * button validates these in order, then starts personCheck on a new thread. personCheck sends the
 * ID, name and stored userId through MallUtil and passes the response body to handlePersonCheck,
 * which parses it on the main thread. On status 200 the verified name and ID are saved to the
 * userInfo preferences as realName and idCard, and the screen closes; otherwise the server message
 * or a fixed error is toasted. The image code is replaced after every ok click, whether or not
 * validation passed.
 */
package com.minelio.vitahelper.result.otc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.utils.MallUtil;
import com.minelio.vitahelper.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//身份验证
public class OverseasPersonCheckAty extends Activity {
	private TextView tv_title;
	private LinearLayout ll_back;
	private String name,cardno,checknum,changechecknum;
	private ImageView image;
	private EditText edittext_name, edittext_idCard,
			edittext_checkNum;
	private Button change,ok;
	private SharedPreferences userInfo;
	private String userid;
	private SharedPreferences.Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView at 500, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseas_aty_check);
		userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		edit = userInfo.edit();

		userid = userInfo.getString("userId", "");
		ll_back = (LinearLayout) findViewById(R.id.home_back);
		tv_title = (TextView) findViewById(R.id.title_middle_tv);
		edittext_name = (EditText) findViewById(R.id.edittext_name);
		edittext_idCard = (EditText) findViewById(R.id.edittext_idCard);
		edittext_checkNum = (EditText) findViewById(R.id.edittext_checkNum);
		image = (ImageView) findViewById(R.id.img_check);
		change = (Button) findViewById(R.id.button_change);
		ok = (Button) findViewById(R.id.button_ok);
		tv_title.setText("填写个人信息");
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		image.setImageBitmap(Code.getInstance().createBitmap());
		// changechecknum holds the value the typed code is compared against at 598; it is
		// refreshed together with each new image.
		changechecknum = Code.getInstance().getCode();
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				image.setImageBitmap(Code.getInstance().createBitmap());
				changechecknum = Code.getInstance().getCode();
			}
		});
		// 监听身份证输入框事件
		edittext_idCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				cardno = edittext_idCard.getText().toString().trim();
				if (cardno.length() == 18) {
					ToastUtil.showToast(OverseasPersonCheckAty.this, "您已输入18位身份证号");
				}
			}
		});
		// 确定验证
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = edittext_name.getText().toString();
				cardno = edittext_idCard.getText().toString();
				checknum = edittext_checkNum.getText().toString();
				// The loop runs once and serves as a block that break can leave: the first failed
				// check shows its toast and skips the rest.
				for (int i = 0; i < 1; i++) {
					if ("".equals(name)) {
						ToastUtil.showToast(OverseasPersonCheckAty.this, "请输入姓名");
						break;
					}
					if ("".equals(cardno)) {
						ToastUtil.showToast(OverseasPersonCheckAty.this, "请输入身份证号");
						break;
					}
					if (!"".equals(cardno)) {
						// Lengths over 18 pass this check and the X checks below, but 605 then
						// starts no request, so such input only refreshes the image code.
						if (cardno.length() < 18) {
							ToastUtil.showToast(OverseasPersonCheckAty.this,"身份证号必须是18位");
							break;
						}
					}
					if (!"".equals(cardno)) {
						if (cardno.length() == 18) {
							int count = 0;
							for (int j = 0; j < cardno.length(); j++) {
								String getstr = cardno.substring(j, j + 1);
									// Counts X or x anywhere. For example, "1234567X901234567X"
									// has two and is rejected, while "12345678901234567x" has one
									// in the last place and passes.
									if (getstr.equals("X")||getstr.equals("x")) {
										count++;
									}
							}
							if (count > 1) {
								ToastUtil.showToast(OverseasPersonCheckAty.this,"您输入的身份证号有误");
								break;
							}

							if (count == 1) {
								if (!(cardno.substring(cardno.length() - 1,
										cardno.length())).equalsIgnoreCase("X")) {
									ToastUtil.showToast(OverseasPersonCheckAty.this,"您输入的身份证号有误");
									break;
								}
							}
						}
					}
					if ("".equals(checknum)) {
						ToastUtil.showToast(OverseasPersonCheckAty.this, "请输入验证码");
						break;
					}
					// The comparison ignores case, so a code typed in lower case matches one shown
					// in upper case.
					if (!checknum.equalsIgnoreCase(changechecknum)) {
						ToastUtil.showToast(OverseasPersonCheckAty.this, "验证码有误");
						break;
					}
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardno)
							&& !TextUtils.isEmpty(checknum)) {
						if (checknum.equalsIgnoreCase(changechecknum)) {
							if (cardno.length() == 18) {

								if ((cardno.substring(
										cardno.length() - 1, cardno.length()))
										.equalsIgnoreCase("X")) {
									// A trailing lower-case x is sent in upper case; both branches
									// start the same request.
									cardno = cardno.toUpperCase();
									new Thread(personCheck).start();
									Log.v("PRETAG", cardno);
								} else {
									new Thread(personCheck).start();
									Log.v("PRETAG", cardno);
								}
								
							}
						}

					}
				}
				image.setImageBitmap(Code.getInstance().createBitmap());
				changechecknum = Code.getInstance().getCode();

			}
		});
	}
	
//身份验证
	Runnable personCheck = new Runnable() {

		@Override
		public void run() { 
			// Reads the cardno and name fields set by the click handler. It runs off the UI
			// thread, so it hands the result to the Handler instead of touching views.
			String resbody = MallUtil.getOverseasPersonCheck(getString(R.string.getIdentityCheck),
					cardno, name, userid);
			Log.v("PERTAG", "身份验证：" + resbody);
			Message msg = new Message();
			msg.obj = resbody;
			handlePersonCheck.sendMessage(msg);
		}

	};
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may show
	 * toasts and finish.
	 */
	Handler handlePersonCheck = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resbody = (String) msg.obj;
			Log.v("PERTAG", "身份验证：" + resbody);
			if (resbody != null) {
				int status = 0;
				String message = null;
				try {
					JSONObject obj = new JSONObject(resbody);
					status = obj.getInt("status");
					message = obj.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON, or that lacks status or message, becomes status 0
					// with a fixed failure text and falls to the else branch.
					status = 0;
					message = "身份验证失败";
				}

				if (status == 200) {
					try {
						// The body is parsed again to reach result. If name or idCard is missing,
						// the failure toast is shown before any putString, so nothing is saved.
						JSONObject results = (new JSONObject(resbody))
								.getJSONObject("result");
						String name = results.getString("name");
						String idCard = results.getString("idCard");
						 edit.putString("idCard", idCard);
						 edit.putString("realName", name);
						 edit.commit();
						 ToastUtil.showToast(OverseasPersonCheckAty.this, message);
						 finish();
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(OverseasPersonCheckAty.this, "身份验证失败");
					}

				} else {
					ToastUtil.showToast(OverseasPersonCheckAty.this, message);
				}
			} else {
				ToastUtil.showToast(OverseasPersonCheckAty.this, "请求失败,请检查网络设置");
			}
		}
	};

}
