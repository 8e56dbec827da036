/*
 * Stand-in backend (see Backend): the community: shop-visit reports and live streams.
 * A live's status: 0 under review, 1 approved (not started), 2 live, 3 finished, 4 cancelled.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommunityApi {

	static JSONObject seed;
	static int nextBless;

	static void register() throws Exception {
		seed = Backend.seed("community");
		Backend.store("lives").addAll(Backend.list(seed.getJSONArray("lives")));
		Backend.store("blessings").addAll(Backend.list(seed.getJSONArray("blessings")));
		// 探店报告: stype 0 is every category
		Backend.on("tabs/tandianbaogao", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : Backend.list(seed.getJSONArray("reports")))
				if (r.p("stype").isEmpty() || r.p("stype").equals("0") || r.p("stype").equals(t.getString("stype")))
					out.put(t);
			return Backend.json("tuji", out);
		});
		// the approved public (page, pagesize) and private (page2, pagesize2) lives, newest first
		Backend.on("microlive", r -> {
			List<JSONObject> open = new ArrayList<>(), secret = new ArrayList<>();
			for (JSONObject l : Backend.store("lives"))
				if ("123".contains(l.getString("status")))
					(l.getString("view_access").equals("1") ? secret : open).add(row(l));
			open.sort((a, b) -> b.optString("live_date").compareTo(a.optString("live_date")));
			secret.sort((a, b) -> b.optString("live_date").compareTo(a.optString("live_date")));
			int page = num(r.p("page"), 1), size = num(r.p("pagesize"), 10), page2 = num(r.p("page2"), 1), size2 = num(r.p("pagesize2"), 10);
			return Backend.json("public_vd", Backend.page(open, page, size), "secret_vd", Backend.page(secret, page2, size2),
					"page", Backend.json("page", String.valueOf(page), "page_total", String.valueOf(Math.max(1, (open.size() + size - 1) / size))),
					"page2", Backend.json("page", String.valueOf(page2), "page_total", String.valueOf(Math.max(1, (secret.size() + size2 - 1) / size2))));
		});
		// one live by id, or the search by room number
		Backend.on("microlive/videodetail", r -> {
			for (JSONObject l : Backend.store("lives"))
				if ("123".contains(l.getString("status")) && (r.p("room").isEmpty() ? l.getString("id").equals(r.p("id")) : l.getString("room").equals(r.p("room")))) {
					JSONObject item = row(l);
					item.put("live_date", l.getString("live_date").replace('-', '.'));
					item.put("status", seed.getJSONObject("status_names").getString(l.getString("status")));
					for (String k : new String[] { "room", "declaration", "url", "nickname", "live_time_start", "live_time_over" })
						item.put(k, l.get(k));
					item.put("user_avatar", avatar(l));
					return Backend.json("status", "1", "item", item, "blessList", blessings(l.getString("id")));
				}
			return Backend.json("status", "0", "info", "没有找到该直播间");
		});
		Backend.on("microlive/update_view_total", r -> {
			JSONObject l = live(r.p("id"));
			if (l == null)
				return Backend.json("status", "0");
			l.put("view_total", String.valueOf(num(l.getString("view_total"), 0) + 1));
			return Backend.json("status", "1", "view_total", l.get("view_total"));
		});
		Backend.on("microlive/switch_blessing", r -> {
			JSONArray texts = seed.getJSONArray("bless_texts");
			return Backend.json("text", texts.getString(nextBless++ % texts.length()));
		});
		Backend.on("microlive/send_blessing", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			if (live(r.p("id")) == null || r.p("text").isEmpty())
				return Backend.json("status", "0", "info", "祝福发送失败");
			Backend.store("blessings").add(Backend.json("live_id", r.p("id"), "name", u.getString("nickname"), "bless_content", r.p("text")));
			return Backend.json("status", "1", "info", "祝福发送成功");
		});
		// my latest live application and its blessings
		Backend.on("microlive/mylive_info", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			JSONObject l = mine(u, "01234");
			if (l == null)
				return Backend.json("status", "1", "blessList", new JSONArray());
			JSONObject item = new JSONObject(l.toString());
			item.put("img", row(l).get("img"));
			item.put("user_avatar", avatar(l));
			item.put("st_name", seed.getJSONObject("status_names").getString(l.getString("status")));
			return Backend.json("status", "1", "item", item, "blessList", blessings(l.getString("id")));
		});
		Backend.on("microlive/apply", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			if (mine(u, "0123") != null)
				return Backend.json("status", "0", "info", "您已有直播申请");
			String access = r.p("view_access");
			if (r.p("theme").isEmpty() || r.p("live_date").isEmpty() || r.p("wedding_place").isEmpty() || !access.matches("[01]")
					|| (access.equals("1") && r.p("view_pwd").length() < 6) || r.p("contact_tel").isEmpty()
					|| r.p("declaration").isEmpty() || r.files.get("img") == null || r.files.get("img").length == 0)
				return Backend.json("status", "0", "info", "申请信息不全");
			String id = Backend.newId();
			String[] day = Backend.day(r.p("live_date")).split("-");
			Backend.store("lives").add(Backend.json("id", id, "mobile", u.getString("mobile"), "room", "9" + id, "theme", r.p("theme"),
					"wedding_place", r.p("wedding_place"), "view_access", access, "view_pwd", access.equals("1") ? r.p("view_pwd") : "",
					"live_date", String.format("%s-%02d-%02d", day[0], Integer.parseInt(day[1]), Integer.parseInt(day[2])),
					"live_time_start", "", "live_time_over", "", "view_total", "0", "type", "0", "status", "0",
					"declaration", r.p("declaration"), "url", "", "nickname", u.getString("nickname"), "contact", r.p("contact"),
					"contact_tel", r.p("contact_tel"), "img_bytes", r.files.get("img").length));
			return Backend.json("status", "1", "info", "申请成功");
		});
		// cancels my application while it is under review or approved and not started
		Backend.on("microlive/cancel_apply", r -> {
			JSONObject u = r.user();
			JSONObject l = u == null ? null : mine(u, "01");
			if (l == null)
				return Backend.json("status", "0", "info", "没有可取消的申请");
			l.put("status", "4");
			return Backend.json("status", "1", "info", "取消成功");
		});
	}

	/** A live as the lists show it. */
	static JSONObject row(JSONObject l) throws Exception {
		return Backend.json("id", l.get("id"), "theme", l.get("theme"), "wedding_place", l.get("wedding_place"),
				"img", "{base}/img/live_" + l.get("id") + ".png", "view_pwd", l.get("view_pwd"), "view_access", l.get("view_access"),
				"live_date", l.get("live_date"), "view_total", l.get("view_total"), "type", l.get("type"), "status", l.get("status"));
	}

	static String avatar(JSONObject l) throws Exception {
		JSONObject owner = Backend.users.get(l.getString("mobile"));
		return owner != null ? owner.getString("user_avatar") : "{base}/img/avatar_live_" + l.get("id") + ".png";
	}

	public static JSONObject live(String id) {
		for (JSONObject l : Backend.store("lives"))
			if (l.optString("id").equals(id))
				return l;
		return null;
	}

	/** The user's latest live whose status is one of STATUSES. */
	static JSONObject mine(JSONObject u, String statuses) throws Exception {
		List<JSONObject> lives = Backend.store("lives");
		for (int i = lives.size() - 1; i >= 0; i--)
			if (lives.get(i).getString("mobile").equals(u.getString("mobile")))
				return statuses.contains(lives.get(i).getString("status")) ? lives.get(i) : null;
		return null;
	}

	static JSONArray blessings(String liveId) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject b : Backend.store("blessings"))
			if (b.getString("live_id").equals(liveId))
				out.put(Backend.json("name", b.get("name"), "bless_content", b.get("bless_content")));
		return out;
	}

	static int num(String s, int dflt) {
		return s.matches("\\d+") ? Integer.parseInt(s) : dflt;
	}
}
