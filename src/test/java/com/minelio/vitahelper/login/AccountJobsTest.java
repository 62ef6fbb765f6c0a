/*
 * Drives the account journeys through the app's own screens. Each step clicks a view or types into
 * it, and `follow` then picks up the activity that step opened, so each `follow` has to come after
 * the click that starts a screen. The tests share app-wide state: the "user" and "userInfo"
 * preferences and the backend's accounts. They cover four paths: the splash logging in from a
 * saved login; logging in, backing out of the agreement and agreeing; a password change by SMS
 * code; and leaving the main tabs with a second back press.
 */
package com.minelio.vitahelper.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.minelio.vitahelper.MainFragment;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.anser.activity.VitaMainActivity;
import com.minelio.vitahelper.user.activity.UserCenter;

import java.security.Permission;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AccountJobsTest extends AccountJourney {

	@Test
	public void splashLogsInWithTheSavedLogin() throws Exception {
		// With this saved login the splash skips the login screen and lands on the agreement.
		// Without it the launch stops on `HomeActivity`.
		saveLogin("13800000001", "123456");
		Activity agree = follow(launch());
		assertEquals(AgreeActivity.class, agree.getClass());
		// Copying the preferences into a `TreeMap` sorts the keys. That way the expected text does
		// not depend on the order in which the preferences map returns its entries.
		assertEquals("{OriMediaId=97014, certificationMobile=13800000001, imgUrl=avatar/1001.png, "
				+ "loginName=13800000001, mediaId=97014, nickname=小张, roleType=1, userId=1001, userName=张三}",
				new TreeMap<String, Object>(agree.getSharedPreferences("userInfo", 0).getAll()).toString());
		agree.findViewById(R.id.agreebutton).performClick();
		Intent main = follow(agree).getIntent();
		assertEquals("1001 张三", main.getStringExtra("userId") + " " + main.getStringExtra("name"));
	}

	@Test
	public void logsInBacksOutOfTheAgreementAndAgrees() throws Exception {
		Activity login = follow(launch());
		logIn(login, "13800000001", "123456");
		Activity agree = follow(login);
		// The password typed at login is saved in the "user" preferences and the login's user
		// fields in "userInfo". Both are read here from the agreement screen.
		assertEquals("123456", agree.getSharedPreferences("user", 0).getString("password", null));
		assertEquals("97014", agree.getSharedPreferences("userInfo", 0).getString("mediaId", null));
		agree.findViewById(R.id.vita_agree_back).performClick();
		login = follow(agree);
		assertEquals(HomeActivity.class, login.getClass());
		// Backing out lands on a login screen whose username field is already filled. That is why
		// the tap below can log in without typing anything.
		assertEquals("13800000001", text(login, R.id.vita_username));
		login.findViewById(R.id.vita_login).performClick();
		agree = follow(login);
		agree.findViewById(R.id.agreebutton).performClick();
		Activity tabs = follow(agree);
		assertEquals(MainFragment.class, tabs.getClass());
		assertEquals("1001 张三", tabs.getIntent().getStringExtra("userId") + " " + tabs.getIntent().getStringExtra("name"));
	}

	@Test
	public void changesThePasswordWithAnSmsCode() throws Exception {
		Activity login = follow(launch());
		login.findViewById(R.id.vita_changePwd).performClick();
		Activity change = follow(login);
		type(change, R.id.et_name, "13800000003");
		// `tapFor` waits for the sent toast, so the code exists before `Backend.lastSms` reads it
		// on the next line.
		tapFor(change, R.id.but_getCheckCode, "验证码已发送");
		type(change, R.id.et_checkCode, Backend.lastSms("13800000003"));
		type(change, R.id.et_password, "abc12345");
		type(change, R.id.et_querenpassword, "abc12345");
		tapFor(change, R.id.but_QueRen, "密码修改成功");
		login = follow(change);
		type(login, R.id.vita_username, "13800000003");
		type(login, R.id.vita_password, "123456");
		// After the change the old password 123456 is refused, and only abc12345 logs in.
		tapFor(login, R.id.vita_login, "用户名或密码错误");
		logIn(login, "13800000003", "abc12345");
		assertEquals(AgreeActivity.class, follow(login).getClass());
	}

	@Test
	public void switchesTabsAndLeavesOnTheSecondBack() throws Exception {
		FragmentActivity tabs = (FragmentActivity) logInToMainTabs();
		tabs.findViewById(R.id.vita_userCenter_btn).performClick();
		// The fragment swap is not checked right after the click. `waitFor` polls until the
		// `vita_fragment` container holds a `UserCenter`.
		waitFor("the user centre", () -> tabs.getSupportFragmentManager().findFragmentById(R.id.vita_fragment) instanceof UserCenter);
		tabs.findViewById(R.id.vita_anser_btn).performClick();
		waitFor("the assessment tab", () -> tabs.getSupportFragmentManager().findFragmentById(R.id.vita_fragment) instanceof VitaMainActivity);
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the toast and leaves the activity running.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		// This manager turns `System.exit` into a `SecurityException`, so the second back press
		// cannot end the JVM running the tests. The empty `checkPermission` lets every other
		// permission check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the second back leaves the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is cleared in `finally`, so later tests run without it even when the
			// assertion above fails.
			System.setSecurityManager(null);
		}
		// `exit` threw, so nothing after it in the back handling ran. `isFinishing` being true
		// therefore shows that `finish` was called before `exit`.
		assertTrue(tabs.isFinishing());
	}
}
