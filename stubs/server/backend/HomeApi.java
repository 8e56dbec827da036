/*
 * Stand-in backend (see Backend): the endpoints of the start and the main screen's tabs.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeApi {

	/** The version reply; a test may raise serverVersion to offer an update. */
	public static JSONObject version;
	/** The seed data; a test may change what the home feeds give. */
	public static JSONObject seed;

	static void register() throws Exception {
		seed = Backend.seed("home");
		version = seed.getJSONObject("version");
		Backend.on("tabs", r -> Backend.json("items", seed.get("tabs")));
		Backend.on("tabs/hlgj", r -> seed.get("hlgj"));
		Backend.on("tabs/dangqihuizong", r -> seed.get("dangqihuizong"));
		Backend.on("tabs/jinnang", r -> seed.get("jinnang"));
		Backend.on("tabs/weddinggroup", r -> seed.get("weddinggroup"));
		Backend.on("version", r -> version);
		Backend.on("adv", r -> {
			JSONArray items = seed.getJSONObject("adv").optJSONArray(r.p("showpage").isEmpty() ? r.p("type") : r.p("showpage"));
			// the sign-up ad links to the sign-up page of the request's city (cookie city_id; else the first city)
			JSONObject city = seed.getJSONArray("cities").getJSONObject(0);
			for (JSONObject c : Backend.list(seed.getJSONArray("cities")))
				if (c.getString("id").equals(r.cookies.get("city_id")))
					city = c;
			return Backend.json("items", items == null ? new JSONArray() : new JSONArray(items.toString().replace("{signup_url}", city.getString("signup_url"))));
		});
		Backend.on("nav", r -> Backend.json("items", seed.get("nav"), "today", new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
		Backend.on("indexrecommend", r -> Backend.json("tuijian", seed.get("tuijian")));
		Backend.on("city", HomeApi::cities);
		Backend.on("my_xiaoxi", HomeApi::messages);
		Backend.on("binding_mobile/bindJiguangId", r -> {
			JSONObject u = r.user();
			if (u != null)
				u.put("jiguangid", r.p("jiguangid"));
			return Backend.json("is_binding", u == null ? "0" : "1");
		});
		Backend.on("kvsetting", r -> {
			JSONArray items = new JSONArray();
			for (String key : r.p("key").split(","))
				items.put(Backend.json("ky", key, "val", seed.getJSONObject("kvsetting").optString(key)));
			return Backend.json("item", items);
		});
	}

	/** The user's messages not yet delivered to the app, each delivered once (the app keeps them in its own store). */
	static Object messages(Backend.Req r) throws Exception {
		JSONArray out = new JSONArray();
		JSONObject u = r.user();
		if (u == null)
			return Backend.json("item", out);
		if (!u.has("delivered"))
			u.put("delivered", new JSONObject());
		for (JSONObject m : Backend.list(seed.getJSONArray("messages")))
			if (!u.getJSONObject("delivered").has(m.getString("id"))) {
				out.put(m);
				u.getJSONObject("delivered").put(m.getString("id"), true);
			}
		return Backend.json("item", out);
	}

	/** The city list by letter and the hot cities; a first visit gets a session and the first city as cookies. */
	static Object cities(Backend.Req r) throws Exception {
		JSONObject byLetter = new JSONObject();
		JSONArray hot = new JSONArray();
		JSONArray all = seed.getJSONArray("cities");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			JSONObject item = Backend.json("id", c.get("id"), "name", c.get("name"), "signup_url", c.get("signup_url"),
					"hl_tel", c.get("hl_tel"), "open_marriageloan", c.get("open_marriageloan"));
			if (!byLetter.has(c.getString("letter")))
				byLetter.put(c.getString("letter"), new JSONArray());
			byLetter.getJSONArray(c.getString("letter")).put(item);
			if (c.getBoolean("hot"))
				hot.put(item);
		}
		if (!r.cookies.containsKey("PHPSESSID")) {
			r.setCookie("PHPSESSID", "s" + Backend.newId());
			r.setCookie("city_id", all.getJSONObject(0).getString("id"));
			r.setCookie("city_name", java.net.URLEncoder.encode(all.getJSONObject(0).getString("name"), java.nio.charset.StandardCharsets.UTF_8));
		}
		return Backend.json("city_list", byLetter, "hotcity_list", hot);
	}
}
