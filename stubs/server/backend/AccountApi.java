/*
 * Stand-in backend (see Backend): login, registration and password reset with SMS codes, the user's profile
 * and its edits (/mapi jdyd_…), feedback, the balance history and withdrawals, the finance products.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountApi {

	static final int BALANCE_PAGE = 8;
	static JSONObject seed;
	/** Password-reset tokens (vcode) issued after a right SMS code, to the mobile they reset. */
	static final Map<String, String> vcodes = new HashMap<>();
	static final Random random = new Random();

	static void register() throws Exception {
		seed = Backend.seed("account");
		Backend.store("balance").addAll(Backend.list(seed.getJSONArray("balance")));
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
					: Backend.json("nickname", u.get("nickname"), "uid", u.get("uid"), "user_avatar", u.get("user_avatar"),
							"sex", u.get("sex"), "address", u.get("address"), "region", u.get("region"),
							"region_lv2", u.optString("region_lv2"), "region_lv3", u.optString("region_lv3"), "region_lv4", u.optString("region_lv4"));
		});
		Backend.on("uc_invite", r -> {
			JSONObject u = r.user();
			return u == null ? Backend.json("status", "0", "info", "请先登录")
					: Backend.json("page_title", seed.getJSONObject("invite").get("page_title"),
							"share_url", seed.getJSONObject("invite").getString("share_url") + u.get("uid"));
		});
		// is_login 0: a code to register a new mobile; 1: a code to reset the password of a registered one
		Backend.on("register_verify_phone", r -> {
			String mobile = r.p("mobile");
			boolean known = Backend.users.containsKey(mobile);
			if (!mobile.matches("\\d{11}"))
				return Backend.json("status", "0", "info", "手机号码格式不正确");
			if (r.p("is_login").equals("1") != known)
				return Backend.json("status", "0", "info", known ? "该手机号已注册" : "该手机号未注册");
			sendCode(mobile);
			return Backend.json("status", "1", "info", "验证码已发送到" + mobile);
		});
		// is_register 1: registers mobile+password on the right code; 0: answers a vcode for reset_password
		Backend.on("register_verify_code", r -> {
			String mobile = r.p("mobile");
			if (r.p("code").isEmpty() || !r.p("code").equals(Backend.smsCodes.get(mobile)))
				return Backend.json("status", "0", "info", "验证码错误");
			Backend.smsCodes.remove(mobile);
			if (r.p("is_register").equals("1")) {
				if (Backend.users.containsKey(mobile) || r.p("password").isEmpty())
					return Backend.json("status", "0", "info", "该手机号已注册");
				String uid = Backend.newId();
				Backend.users.put(mobile, Backend.json("mobile", mobile, "password", r.p("password"), "nickname", "", "uid", uid,
						"sex", "-1", "address", "", "region", "", "user_avatar", "{base}/img/avatar_" + uid + ".png", "balance", "0.00"));
				return Backend.json("status", "1", "info", "注册成功");
			}
			String vcode = "v" + Backend.newId() + random.nextInt(100000);
			vcodes.put(vcode, mobile);
			return Backend.json("status", "1", "info", "验证成功", "vcode", vcode);
		});
		Backend.on("reset_password", r -> {
			String mobile = vcodes.get(r.p("vcode"));
			if (mobile == null || r.p("password").isEmpty() || !r.p("password").equals(r.p("password_1")))
				return Backend.json("return", "0", "info", mobile == null ? "验证已失效,请重新获取验证码" : "两次输入密码不一致");
			vcodes.remove(r.p("vcode"));
			Backend.users.get(mobile).put("password", r.p("password"));
			return Backend.json("return", "1", "info", "密码重置成功");
		});
		Backend.on("suggestion_feedback", r -> {
			if (r.p("content").trim().isEmpty())
				return Backend.json("status", "0", "info", "请输入反馈内容");
			Backend.store("feedback").add(Backend.json("type", r.p("type"), "content", r.p("content"), "contact", r.p("contact")));
			return Backend.json("status", "1", "info", "感谢您的反馈");
		});
		Backend.on("my_blance", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			List<JSONObject> rows = new java.util.ArrayList<>();
			for (JSONObject row : Backend.store("balance"))
				if (row.getString("uid").equals(u.getString("uid")))
					rows.add(row);
			int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
			return Backend.json("item", Backend.page(rows, page, BALANCE_PAGE),
					"page", Backend.json("page", String.valueOf(page), "page_total", String.valueOf((rows.size() + BALANCE_PAGE - 1) / BALANCE_PAGE)));
		});
		Backend.on("my_blance/tixian", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			double money = Double.parseDouble(r.p("money").isEmpty() ? "0" : r.p("money")), balance = u.getDouble("balance");
			if (money <= 0 || money > balance)
				return Backend.json("status", "0", "info", "可提现余额不足");
			u.put("balance", String.format("%.2f", balance - money));
			Backend.store("balance").add(0, Backend.json("uid", u.get("uid"), "type", "tixian", "money", String.format("%.2f", money),
					"action", "提现申请", "detail", "提现到绑定账户", "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return Backend.json("status", "1", "info", "提现申请已提交");
		});
		Backend.on("financialproduct", r -> Backend.json("product", seed.get("products")));

		Backend.on("mapi/jdyd_edit_nick", r -> edit(r, "nickname", r.p("nickname")));
		Backend.on("mapi/jdyd_edit_sex", r -> edit(r, "sex", r.p("sex").matches("1|0|-1") ? r.p("sex") : ""));
		Backend.on("mapi/jdyd_edit_pwd", r -> {
			JSONObject u = r.user();
			if (u != null && !u.getString("password").equals(r.p("oldpassword")))
				return Backend.json("return", "0", "info", "原密码不正确");
			return edit(r, "password", r.p("newpassword"));
		});
		Backend.on("mapi/jdyd_get_region", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject region : Backend.list(seed.getJSONArray("regions")))
				if (region.getString("pid").equals(r.p("pid")))
					out.put(Backend.json("id", region.get("id"), "name", region.get("name")));
			return Backend.json("data", out);
		});
		Backend.on("mapi/jdyd_edit_address", r -> {
			JSONObject u = r.user();
			String address = URLDecoder.decode(r.p("address"), "UTF-8"), province = region(r.p("region_lv2"));
			if (u == null || address.trim().isEmpty() || province.isEmpty())
				return Backend.json("return", "0", "info", u == null ? "请先登录" : "请填写完整地址");
			u.put("region_lv2", r.p("region_lv2")).put("region_lv3", r.p("region_lv3")).put("region_lv4", r.p("region_lv4"));
			u.put("region", ("北京,天津,香港,澳门,重庆,上海".contains(province) ? "" : province) + region(r.p("region_lv3")) + region(r.p("region_lv4")));
			return edit(r, "address", address);
		});
		// the code for a new mobile goes to that mobile; jdyd_edit_mobile moves the user to it
		Backend.on("mapi/jdyd_get_mobilecode", r -> {
			String mobile = r.p("newmobile");
			if (r.user() == null || !mobile.matches("\\d{11}") || Backend.users.containsKey(mobile))
				return Backend.json("status", "0", "info", r.user() == null ? "请先登录" : "该手机号不可用");
			sendCode(mobile);
			return Backend.json("status", "1", "info", "验证码已发送到" + mobile);
		});
		Backend.on("mapi/jdyd_edit_mobile", r -> {
			JSONObject u = r.user();
			String mobile = r.p("newmobile");
			if (u == null || r.p("code").isEmpty() || !r.p("code").equals(Backend.smsCodes.get(mobile)))
				return Backend.json("return", "0", "info", u == null ? "请先登录" : "验证码错误");
			Backend.smsCodes.remove(mobile);
			Backend.users.remove(u.getString("mobile"));
			Backend.users.put(mobile, u.put("mobile", mobile));
			return Backend.json("return", "1", "info", "手机号修改成功");
		});
	}

	/** Issues a new SMS code to MOBILE (kept in Backend.smsCodes, where the tests read it). */
	static void sendCode(String mobile) {
		// Nothing is sent by SMS here. The six-digit code is only kept in Backend.smsCodes, even
		// though the replies that call this say it was sent to the mobile.
		Backend.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
	}

	static String region(String id) throws Exception {
		for (JSONObject region : Backend.list(seed.getJSONArray("regions")))
			if (region.getString("id").equals(id))
				return region.getString("name");
		return "";
	}

	/** A profile edit: checks the login (mobile, pwd) and stores VALUE under FIELD. */
	static Object edit(Backend.Req r, String field, String value) throws Exception {
		JSONObject u = r.user();
		if (u == null)
			return Backend.json("return", "0", "info", "请先登录");
		if (value.trim().isEmpty())
			return Backend.json("return", "0", "info", "修改内容不能为空");
		u.put(field, value);
		return Backend.json("return", "1", "info", "修改成功");
	}
}
