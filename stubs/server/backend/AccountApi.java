/*
 * Stand-in backend (see Backend): login, logout and the user's account.
 */
package backend;

import org.json.JSONObject;

public class AccountApi {

	static void register() {
		Backend.on("login", r -> {
			JSONObject u = Backend.users.get(r.p("mobile"));
			if (r.p("mobile").isEmpty() || u == null || !u.getString("password").equals(r.p("password")))
				return Backend.json("user_login_status", "0", "info", "手机号或密码错误");
			r.setCookie("PHPSESSID", "s" + Backend.newId());
			r.setCookie("user_name", r.p("mobile"));
			r.setCookie("user_pwd", r.p("password"));
			return Backend.json("user_login_status", "1", "info", "登录成功");
		});
		Backend.on("login_out", r -> {
			JSONObject u = r.user();
			if (u != null)
				u.remove("jiguangid");
			return Backend.json("status", "1");
		});
		Backend.on("user_center", r -> {
			JSONObject u = r.user();
			return u == null ? Backend.json("status", "0", "info", "请先登录")
					: Backend.json("nickname", u.get("nickname"), "uid", u.get("uid"), "user_avatar", u.get("user_avatar"));
		});
	}
}
