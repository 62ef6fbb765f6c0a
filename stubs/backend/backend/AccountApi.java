/* Backend stand-in, account jobs: login, sign-up, SMS codes, password change. */
package backend;

import java.net.URLEncoder;

import org.json.JSONObject;

class AccountApi {

	static void register() throws Exception {
		Store.seed();
		// one login on every host the app names for it
		Backend.route("/open/request/user/consumer/dologin.vhtml", AccountApi::login);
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
					.put("certificationMobile", a.phone).put("loginName", a.loginName).put("nickname", a.nickname)
					.put("roleType", a.roleType).put("avatar", a.avatar);
			String head = new JSONObject().put("status", 200).put("message", "登录成功").put("is_success", true).toString();
			body = head.substring(0, head.length() - 1) + ",\"userInfo\":\"" + info + "\"}";
		}
		return URLEncoder.encode(body, "UTF-8");
	}
}
