/*
 * Signs up a new number from start to end. The test opens the terms from the sign-up screen,
 * checks they load from the app's asset and agrees. It then sends and reads the SMS code and
 * registers. Next it logs in with the fields the login screen comes back with, passes the
 * agreement, and checks that the new account, saved with an empty nickname, shows no nickname in
 * the user centre and hides the nickname row in settings.
 */
package com.minelio.vitahelper.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.login.AccountJourney;
import com.minelio.vitahelper.login.AgreeActivity;
import com.minelio.vitahelper.login.HomeActivity;

import org.junit.Test;

import backend.Backend;

public class RegisterJobTest extends AccountJourney {

	@Test
	public void signsUpWithAnSmsCodeAndLogsIn() throws Exception {
		Activity login = follow(launch());
		login.findViewById(R.id.vita_register_btn).performClick();
		Activity reg = follow(login);
		reg.findViewById(R.id.vita_register_agree_text).performClick();
		Activity terms = follow(reg);
		assertEquals("file:///android_asset/protocol.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
		// `AssetManager.open` throws when the asset is missing, so this line proves the loaded URL
		// points at a real file.
		terms.getAssets().open("protocol.html").close();
		terms.findViewById(R.id.vita_reg_agree_commit).performClick();
		reg = follow(terms);
		type(reg, R.id.vita_register_phone, "13912340000");
		tapFor(reg, R.id.vita_register_send, "发送验证码成功");
		type(reg, R.id.vita_register_codes, Backend.lastSms("13912340000"));
		type(reg, R.id.vita_register_pws, "abc123");
		type(reg, R.id.vita_register_password, "abc123");
		reg.findViewById(R.id.vita_register_agree).performClick();
		tapFor(reg, R.id.vita_register_commit, "注册成功");
		login = follow(reg);
		assertEquals(HomeActivity.class, login.getClass());
		// After sign-up the login screen comes back holding the new phone and password. That is
		// why the login tap below needs no typing.
		assertEquals("13912340000", text(login, R.id.vita_username));
		assertEquals("abc123", text(login, R.id.vita_password));
		login.findViewById(R.id.vita_login).performClick();
		Activity agree = follow(login);
		assertEquals(AgreeActivity.class, agree.getClass());
		assertEquals("97014", agree.getSharedPreferences("userInfo", 0).getString("mediaId", null));
		agree.findViewById(R.id.agreebutton).performClick();
		Activity tabs = follow(agree);
		tabs.findViewById(R.id.vita_userCenter_btn).performClick();
		// Sign-up stores an empty nickname, and the login answer sends it as JSON null. The user
		// centre shows its no-nickname text, and settings hides the nickname row.
		waitFor("no nickname", () -> screen(tabs).contains("[暂无昵称]"));
		tabs.findViewById(R.id.vita_usercenter_seeting).performClick();
		assertEquals(View.GONE, follow(tabs).findViewById(R.id.user_seeting_nickname_view).getVisibility());
	}
}
