/* Backend stand-in, account jobs: login, sign-up, SMS codes, password change. */
package backend;

import java.net.URLEncoder;

import org.json.JSONObject;

class AccountApi {

	static void register() throws Exception {
		// one login on every host the app names for it
		Backend.route("/open/request/user/consumer/dologin.vhtml", AccountApi::login);
		Backend.route("/open/request/certificate/sendCodeByLoginNameAndPhone.vhtml", AccountApi::sendCode);
		Backend.route("/open/request/user/signup.vhtml", AccountApi::signup);
		Backend.route("/open/request/user/getChangePwdCode.vhtml", AccountApi::changePwdCode);
		Backend.route("/open/request/user/changePwd.vhtml", AccountApi::changePwd);
	}

	/** Sign-up code, for a request with the app's sign. */
	static Object sendCode(Backend.Request req) throws Exception {
		if (!Backend.signed("loginName=" + req.get("loginName") + "&phone=" + req.get("phone") + "&sys_type="
				+ req.get("sys_type"), req.get("sign"))) {
			return Backend.answer(500, "验证码发送失败");
		}
		Backend.sendSms(req.get("phone"));
		return Backend.answer(200, "发送成功");
	}

	static Object signup(Backend.Request req) throws Exception {
		String phone = req.get("phone");
		JSONObject res = new JSONObject().put("resState", "fail");
		synchronized (Store.class) {
			if (Store.ACCOUNTS.containsKey(req.get("loginName"))) {
				return res.put("msg", "该手机号已注册").toString();
			}
			if (!Backend.checkSms(phone, req.get("smsValidateCode"))) {
				return res.put("msg", "验证码错误或已失效").toString();
			}
			Store.Account a = new Store.Account();
			a.userId = 1001;
			for (Store.Account o : Store.ACCOUNTS.values()) {
				a.userId = Math.max(a.userId, o.userId + 1);
			}
			a.loginName = req.get("loginName");
			a.password = req.get("password");
			a.phone = phone;
			a.userName = a.loginName;
			a.nickname = "";
			a.mediaId = req.get("regMedia");
			a.roleType = "1";
			a.avatar = "";
			Store.ACCOUNTS.put(a.loginName, a);
		}
		return res.put("resState", "success").put("msg", "注册成功").toString();
	}

	/** Password change: the code goes to the account's phone. */
	static Object changePwdCode(Backend.Request req) throws Exception {
		Store.Account a;
		synchronized (Store.class) {
			a = Store.ACCOUNTS.get(req.get("loginName"));
		}
		if (a == null) {
			return answer(500, "用户不存在");
		}
		Backend.sendSms(a.phone);
		return answer(200, "验证码已发送");
	}

	static Object changePwd(Backend.Request req) throws Exception {
		synchronized (Store.class) {
			Store.Account a = Store.ACCOUNTS.get(req.get("loginName"));
			if (a == null) {
				return answer(500, "用户不存在");
			}
			if (!Backend.checkSms(a.phone, req.get("code"))) {
				return answer(500, "验证码错误或已失效");
			}
			a.password = req.get("password");
		}
		return answer(200, "密码修改成功");
	}

	private static Object answer(int status, String message) throws Exception {
		return Backend.answer(status, message).put("result", "");
	}

	/**
	 * The login answer is URL-encoded, with the user's fields in a raw nested "userInfo" text as the
	 * last member (the app flattens it with plain text replaces).
	 */
	static Object login(Backend.Request req) throws Exception {
		Store.Account a;
		synchronized (Store.class) {
			a = Store.ACCOUNTS.get(req.get("loginName"));
		}
		String body;
		if (a == null || !a.password.equals(req.get("password"))) {
			body = new JSONObject().put("status", 500).put("message", "登录失败").put("is_success", false)
					.put("msg", "用户名或密码错误").toString();
		} else {
			JSONObject info = new JSONObject().put("sessionId", Backend.randomText(24)).put("userId", a.userId)
					.put("userName", a.userName).put("careFirstOrderMedia", a.mediaId)
					.put("certificationMobile", a.phone).put("loginName", a.loginName).put("nickname", a.nickname.isEmpty() ? JSONObject.NULL : a.nickname)
					.put("roleType", a.roleType).put("avatar", a.avatar);
			String head = new JSONObject().put("status", 200).put("message", "登录成功").put("is_success", true).toString();
			body = head.substring(0, head.length() - 1) + ",\"userInfo\":\"" + info + "\"}";
		}
		return URLEncoder.encode(body, "UTF-8");
	}
}
