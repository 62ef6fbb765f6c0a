/*
 * Decides, after a short splash, whether the user can be logged in from saved credentials, and
 * opens the next screen. onCreate reads the username and password from the "user" preferences,
 * then a delayed task calls autoLogin. With both present, it posts them to the login service and
 * parses the reply. A successful reply with a non-empty media id fills the shared Client object,
 * saves the profile to the "userInfo" preferences and opens AgreeActivity. Every other outcome it
 * handles opens HomeActivity instead, and each path finishes this activity so the splash is not
 * left on the back stack.
 */
package com.minelio.vitahelper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.minelio.vitahelper.entity.Client;
import com.minelio.vitahelper.login.AgreeActivity;
import com.minelio.vitahelper.login.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {
	private ImageView loadingPager;
	/**
	 * Filled by getContact before the delayed login runs; autoLogin reads only these fields, not
	 * the preferences again.
	 */
	private String vita_username;
	private String vita_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		getContact();

		// The Handler is bound to the main thread, so autoLogin runs on the UI thread about 2000
		// ms after onCreate, keeping the splash layout visible for that time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				autoLogin();
			}
		}, 2000);
	}

	// 直接在SharedPreferences里面取出保存的用户名, 密码
	private void getContact() {
		SharedPreferences thisuser = getSharedPreferences("user", 0);
		vita_username = thisuser.getString("username", "");
		vita_password = thisuser.getString("password", "");
	}

	// 走自动登录,登录成功之后直接进入主界面或者来安全页面.
	private void autoLogin() {

		// getString falls back to "" when a key is missing, so the empty checks are the ones that
		// catch a first launch; either value empty skips the network call.
		if ((vita_username == null) || (vita_password == null)
				|| "".equals(vita_username) || "".equals(vita_password)) {
			Intent mainIntent = new Intent(this, HomeActivity.class);
			this.startActivity(mainIntent);
			this.finish();

		} else {

			// 设置请求的url
			HttpUtils http = new HttpUtils();
			String local_url = "https://login.example/open/request/user/consumer/dologin.vhtml";

			// 将要传向服务器的内容封装成一个对象
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("loginName", vita_username);
			rp.addBodyParameter("password", vita_password);
			// The three body fields are sent as form parameters of the POST.
			rp.addBodyParameter("from", "m");

			// 真正的访问请求, 参数为Post ,url, 将要传向服务器的内容, 回调函数
			http.send(HttpRequest.HttpMethod.POST, local_url, rp,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// 登录失败
							Log.v("tests", "登录失败" + arg1);
							// A network or HTTP failure is handled like having no saved login: go
							// to the home screen.
							Intent mainIntent = new Intent(LoadingActivity.this,
									HomeActivity.class);
							LoadingActivity.this.startActivity(mainIntent);
							LoadingActivity.this.finish();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// 请求成功
							Log.v("tests", "登录成功");

							// 获取到服务端返回的数据体
							if (arg0.result != null) {
								String resbody = null;
								try {
									// 服务器返回的内容经过了URL编码
									resbody = URLDecoder.decode(arg0.result,
											"utf-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();

									Intent mainIntent = new Intent(
											LoadingActivity.this,
											HomeActivity.class);
									LoadingActivity.this.startActivity(mainIntent);
									LoadingActivity.this.finish();
								}
								// 把嵌套的userInfo字符串展开到外层对象
								String resbody_userInfo = resbody.replace(
										"\"userInfo\":\"{", "");
								resbody_userInfo = resbody_userInfo.replace(
										"\"}\"", "\"}");
								resbody_userInfo = resbody_userInfo.replace(
										"\"}}", "\"}");
								Log.v("tests", "登录返回 ");
								// 返回json格式的字符串 ,处理json 格式数据
								String msg = null;// 状态信息
								try {
									JSONObject json = new JSONObject(
											resbody_userInfo);
									json.optInt("status");
									// optString returns "" instead of throwing when message is
									// absent; only a body that is not valid JSON reaches the
									// catch.
									msg = json.optString("message");
								} catch (JSONException e1) {
									// 异常处理
									e1.printStackTrace();
									Intent mainIntent = new Intent(
											LoadingActivity.this,
											HomeActivity.class);
									LoadingActivity.this.startActivity(mainIntent);
									LoadingActivity.this.finish();
									// Returning here stops the second parse below from running on
									// a body already known to be unparsable.
									return;
								}
								Log.v("tests", "登录状态：" + msg);

								JSONObject results;
								long userId = 0;// id
								String userName = null;// 昵称
								String sessionId = null;
								boolean is_success = false;
								String mediaId = null;
								String certificationMobile = null;
								String loginName = null;

								String nickname = null;
								String roleType = null;
								String imgUrl = null;

								try {

									// 把字符串转化为对象
									results = new JSONObject(resbody_userInfo);
									// 取出登陆状态
									is_success = results.getBoolean("is_success");
									if (is_success) {

										// 取出信息,放到对象中保存在本地
										sessionId = results.getString("sessionId");
										userId = results.getLong("userId");
										userName = results.getString("userName");
										// optString yields "" when careFirstOrderMedia is absent,
										// so a missing media id does not abort the parse; it is
										// caught by the check after the try instead.
										mediaId = results.optString("careFirstOrderMedia");
										certificationMobile = results
												.getString("certificationMobile");
										loginName = results.getString("loginName");
										nickname = results.getString("nickname");
										roleType = results.getString("roleType");
										imgUrl = results.getString("avatar");
									} else {
										// On a rejected login the server text comes from msg,
										// replacing the message read earlier.
										msg = results.getString("msg");

									}
									System.out.println("社区ID" + mediaId);
								} catch (JSONException e1) {
									e1.printStackTrace();
									Intent mainIntent = new Intent(
											LoadingActivity.this,
											HomeActivity.class);
									LoadingActivity.this.startActivity(mainIntent);
									LoadingActivity.this.finish();
									return;
								}

								if (is_success) {

									// A successful login without a media id is treated like a
									// failed one and goes to HomeActivity.
									if (mediaId != null && !"".equals(mediaId)) {
										// 登录成功后存储信息只类中供后期使用
										Client c = new Client();
										c.setSessionId(sessionId);
										c.setUserId(userId);
										c.setUserName(userName);
										c.setLoginName(loginName);
										c.setCertificationMobile(certificationMobile);
										c.setMediaId(mediaId);

										// Publishing the object through the static field makes the
										// session reachable by other code without passing it in
										// the intent.
										Client.client = c;

										// 用户登录成功后保存信息到SharedPreferences中
										SharedPreferences preferences = getSharedPreferences(
												"userInfo", 0);
										SharedPreferences.Editor edit = preferences.edit();
										// The numeric id is stored as text, e.g. 42 becomes "42";
										// the intent extra below uses the same form.
										edit.putString("userId", userId + "");
										edit.putString("userName", userName);
										edit.putString("loginName", loginName);
										edit.putString("certificationMobile",
												certificationMobile);
										edit.putString("mediaId", mediaId);
										Log.v("tests", "mediaId---" + mediaId);
										// Kept as a second copy of the login media id so
										// MainFragment.onRestart can reset mediaId back to it.
										edit.putString("OriMediaId", mediaId);
										edit.putString("roleType", roleType);
										edit.putString("nickname", nickname);
										edit.putString("imgUrl", imgUrl);
										// commit writes synchronously, so the saved profile is on
										// disk before AgreeActivity starts and reads it.
										edit.commit();

										Intent mainIntent = new Intent(
												LoadingActivity.this,
												AgreeActivity.class);
										mainIntent.putExtra("userId", userId + "");
										mainIntent.putExtra("userName", userName);
										mainIntent.putExtra("mediaId", mediaId);

										LoadingActivity.this
												.startActivity(mainIntent);
										LoadingActivity.this.finish();
									} else {
										Intent mainIntent = new Intent(
												LoadingActivity.this,
												HomeActivity.class);
										LoadingActivity.this.startActivity(mainIntent);
										LoadingActivity.this.finish();
									}
								} else {
									Intent mainIntent = new Intent(
											LoadingActivity.this,
											HomeActivity.class);
									LoadingActivity.this.startActivity(mainIntent);
									LoadingActivity.this.finish();
								}
							}
						}

					});
		}
	}

	// 友盟页面统计
	public void onResume() {
		super.onResume();
		// The same "FLAG" page name is used in onPause, pairing the page start and end events.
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
