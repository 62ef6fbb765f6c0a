/*
 * Each form's checks are walked in the order the app makes them. The test fills one more field per
 * step, so the next toast reports the next check. Refused logins must leave the user on the login
 * screen without starting any activity. A wrong code, or one replaced by a newer send, is refused
 * on both the sign-up and the password-change screens.
 */
package com.minelio.vitahelper.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.minelio.vitahelper.R;

import java.time.Duration;

import org.junit.Test;

import backend.Backend;

/** The rules the account jobs rest on: input checks, refused logins, wrong SMS codes. */
public class AccountRulesTest extends AccountJourney {

	@Test
	public void eachInputCheckToastsItsText() throws Exception {
		Activity login = follow(launch());
		// With both fields empty the username check comes first. Typing only the username then
		// brings out the password check.
		tapFor(login, R.id.vita_login, "请输入用户名");
		type(login, R.id.vita_username, "13800000001");
		tapFor(login, R.id.vita_login, "请输入密码");

		login.findViewById(R.id.vita_register_btn).performClick();
		Activity reg = follow(login);
		tapFor(reg, R.id.vita_register_send, "请输入手机号");
		// A refused send leaves the button showing its starting label, so no countdown began.
		assertEquals("获取验证码", text(reg, R.id.vita_register_send));
		tapFor(reg, R.id.vita_register_commit, "请输入手机号");
		type(reg, R.id.vita_register_phone, "13912340002");
		tapFor(reg, R.id.vita_register_commit, "请输入验证码");
		type(reg, R.id.vita_register_codes, "123456");
		tapFor(reg, R.id.vita_register_commit, "请输入密码");
		type(reg, R.id.vita_register_pws, "abc123");
		tapFor(reg, R.id.vita_register_commit, "请输入确认密码");
		type(reg, R.id.vita_register_password, "abc124");
		tapFor(reg, R.id.vita_register_commit, "两次密码输入不一致");
		type(reg, R.id.vita_register_password, "abc123");
		// Every field now passes, which leaves only the agreement box; it is never ticked here.
		tapFor(reg, R.id.vita_register_commit, "请同意用户协议与隐私条款!");

		login.findViewById(R.id.vita_changePwd).performClick();
		Activity change = follow(login);
		tapFor(change, R.id.but_getCheckCode, "请先输入用户名");
		tapFor(change, R.id.but_QueRen, "请输入用户名");
		type(change, R.id.et_name, "13800000001");
		tapFor(change, R.id.but_QueRen, "请输入新密码");
		type(change, R.id.et_password, "123456");
		// 123456 has 6 characters and 12345678901234567890 has 20, and both are refused. abc12345
		// has 8 and passes, so accepted lengths lie strictly between 6 and 20.
		tapFor(change, R.id.but_QueRen, "密码长度应该大于6小于20");
		type(change, R.id.et_password, "12345678901234567890");
		tapFor(change, R.id.but_QueRen, "密码长度应该大于6小于20");
		type(change, R.id.et_password, "abc12345");
		tapFor(change, R.id.but_QueRen, "请再一次输入密码");
		type(change, R.id.et_querenpassword, "abc12346");
		tapFor(change, R.id.but_QueRen, "两次输入密码不一致");
		type(change, R.id.et_querenpassword, "abc12345");
		// No code was ever requested on this screen, so once every other field is valid the code
		// check is the last one reached.
		tapFor(change, R.id.but_QueRen, "请输入验证码");
	}

	@Test
	public void refusedLoginsStayOnTheLoginScreen() throws Exception {
		// The saved login has the wrong password. The splash still stops on the login screen with
		// the fields filled, so a tap without typing gets the refusal, not the empty-username
		// toast.
		saveLogin("13800000001", "654321");
		Activity login = follow(launch());
		assertEquals(HomeActivity.class, login.getClass());
		tapFor(login, R.id.vita_login, "用户名或密码错误");
		type(login, R.id.vita_username, "13800000002");
		type(login, R.id.vita_password, "123456");
		// This account has the right password but gets a different refusal, and it still stays on
		// this screen.
		tapFor(login, R.id.vita_login, "对不起，请您先去PC端下单激活账号");
		// Neither refusal started an activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongOrReplacedSmsCodesAreRefused() throws Exception {
		Activity login = follow(launch());
		login.findViewById(R.id.vita_register_btn).performClick();
		Activity reg = follow(login);
		type(reg, R.id.vita_register_phone, "13912340001");
		tapFor(reg, R.id.vita_register_send, "发送验证码成功");
		String first = Backend.lastSms("13912340001");
		// 12345 is not the code that was sent, so the commit below is refused.
		type(reg, R.id.vita_register_codes, "12345");
		type(reg, R.id.vita_register_pws, "abc123");
		type(reg, R.id.vita_register_password, "abc123");
		reg.findViewById(R.id.vita_register_agree).performClick();
		tapFor(reg, R.id.vita_register_commit, "验证码错误或已失效");
		// Moving the main looper 60 seconds forward runs out the resend countdown. After that the
		// button shows its resend label and can send again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", text(reg, R.id.vita_register_send));
		tapFor(reg, R.id.vita_register_send, "发送验证码成功");
		// The first code, valid when it was sent, is refused after a second send, so only the
		// latest code counts.
		type(reg, R.id.vita_register_codes, first);
		tapFor(reg, R.id.vita_register_commit, "验证码错误或已失效");

		// The password-change screen refuses a wrong code with the same toast.
		login.findViewById(R.id.vita_changePwd).performClick();
		Activity change = follow(login);
		type(change, R.id.et_name, "13800000001");
		tapFor(change, R.id.but_getCheckCode, "验证码已发送");
		type(change, R.id.et_password, "abc12345");
		type(change, R.id.et_querenpassword, "abc12345");
		type(change, R.id.et_checkCode, "12345");
		tapFor(change, R.id.but_QueRen, "验证码错误或已失效");
	}
}
