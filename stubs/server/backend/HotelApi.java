/*
 * Stand-in backend (see Backend): hotels, halls, schedules and site-visit booking.
 * A hall is booked on the days of the month in its seed "booked_days" (every month) and never when "close" is "1";
 * a site visit (yuyuecheck) is stored in Backend.store("appointments") as the item ctl=my_yuyue lists.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HotelApi {

	static final int PAGE_SIZE = 5;
	static JSONObject seed;
	static List<JSONObject> hotels;

	static void register() throws Exception {
		seed = Backend.seed("hotels");
		hotels = Backend.list(seed.getJSONArray("hotels"));
		Backend.on("merchantlist", HotelApi::list);
		Backend.on("merchantitem", HotelApi::detail);
		Backend.on("merchantitem/tuji", r -> albums(hotel(r.p("id")), r.p("tujiid")));
		Backend.on("merchantitem/shipin", r -> videos(hotel(r.p("id"))));
		Backend.on("yanhuiting", r -> Backend.json("item", new JSONArray().put(hallDetail(r))));
		Backend.on("yanhuiting/tuji", r -> albums(hall(r.p("id")), r.p("tujiid")));
		Backend.on("yanhuiting/shipin", r -> videos(hall(r.p("id"))));
		Backend.on("yuyue", HotelApi::bookable);
		Backend.on("yuyue/dangqi", HotelApi::schedule);
		Backend.on("yuyue/yuyuecheck", HotelApi::book);
	}

	static JSONObject hotel(String id) {
		for (JSONObject h : hotels)
			if (h.optString("id").equals(id))
				return h;
		return null;
	}

	static JSONObject hall(String id) throws Exception {
		for (JSONObject h : hotels)
			for (JSONObject y : Backend.list(h.getJSONArray("halls")))
				if (y.getString("id").equals(id))
					return y.put("location_id", h.getString("id"));
		return null;
	}

	/** The open halls of HOTEL, or only the hall YHT when given. */
	static List<JSONObject> halls(JSONObject hotel, String yht) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject y : Backend.list(hotel.getJSONArray("halls")))
			if ((yht.isEmpty() || y.getString("id").equals(yht)) && !"1".equals(y.optString("close")))
				out.add(y);
		return out;
	}

	/** Whether the hall is taken on DAY (yyyy-M-d): closed, or one of its booked days of the month. */
	static boolean booked(JSONObject hall, String day) throws Exception {
		if ("1".equals(hall.optString("close")) || day.isEmpty())
			return "1".equals(hall.optString("close"));
		int d = Integer.parseInt(Backend.day(day).split("-")[2]);
		JSONArray days = hall.getJSONArray("booked_days");
		for (int i = 0; i < days.length(); i++)
			if (days.getInt(i) == d)
				return true;
		return false;
	}

	/** The user's (or, with no user, everyone's) live site visits of a hotel on DAY, those with HALL when given. */
	static List<JSONObject> visits(String hotelId, String hall, String day, JSONObject user) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : Backend.store("appointments"))
			if (a.optString("location_id").equals(hotelId) && a.optString("status").equals("1")
					&& Backend.day(a.optString("dangqi")).equals(Backend.day(day))
					&& (hall.isEmpty() || ("," + a.optString("yht_ids") + ",").contains("," + hall + ","))
					&& (user == null || a.optString("mobile").equals(user.optString("mobile"))))
				out.add(a);
		return out;
	}

	static String img(String name) {
		return "{base}/img/" + name + ".png";
	}

	static int low(JSONObject hotel) throws Exception {
		int lo = Integer.MAX_VALUE;
		for (JSONObject m : Backend.list(hotel.getJSONArray("menus")))
			lo = Math.min(lo, m.getInt("price"));
		return lo;
	}

	static int high(JSONObject hotel) throws Exception {
		int hi = 0;
		for (JSONObject m : Backend.list(hotel.getJSONArray("menus")))
			hi = Math.max(hi, m.getInt("price"));
		return hi;
	}

	static int tables(JSONObject hotel) throws Exception {
		int n = 0;
		for (JSONObject y : halls(hotel, ""))
			n = Math.max(n, y.getInt("zuoshu"));
		return n;
	}

	static boolean in(int v, String lo, String hi) {
		return (lo.isEmpty() || v >= Integer.parseInt(lo)) && (hi.isEmpty() || hi.equals("0") || v <= Integer.parseInt(hi));
	}

	static String cateName(String id) throws Exception {
		for (JSONObject c : Backend.list(seed.getJSONArray("bcate_list"))) {
			if (c.getString("id").equals(id))
				return c.getString("name");
			for (JSONObject s : Backend.list(c.getJSONArray("bcate_type")))
				if (s.getString("id").equals(id))
					return s.getString("name");
		}
		return "null";
	}

	/** Filter menus, and the page of hotels matching the filters the list (or a search screen's name/keyword) sends. */
	static Object list(Backend.Req r) throws Exception {
		String name = r.p("name").isEmpty() ? r.p("keyword") : r.p("name");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject h : hotels) {
			boolean free = r.p("date").isEmpty();
			for (JSONObject y : halls(h, ""))
				free |= !booked(y, r.p("date"));
			boolean price = r.p("price1").isEmpty() && r.p("price2").isEmpty(), desk = r.p("zuoshu1").isEmpty() && r.p("zuoshu2").isEmpty();
			for (JSONObject m : Backend.list(h.getJSONArray("menus")))
				price |= in(m.getInt("price"), r.p("price1"), r.p("price2"));
			for (JSONObject y : halls(h, ""))
				desk |= in(y.getInt("zuoshu"), r.p("zuoshu1"), r.p("zuoshu2"));
			if (free && price && desk && (name.isEmpty() || h.getString("name").contains(name) || h.getString("address").contains(name))
					&& (r.p("quanid").isEmpty() || h.getString("quanid").equals(r.p("quanid")))
					&& (r.p("cate_id").isEmpty() || h.getString("cate_id").equals(r.p("cate_id")))
					&& (r.p("sub_cateid").isEmpty() || r.p("sub_cateid").equals("-1") || h.getString("sub_cateid").equals(r.p("sub_cateid")))
					&& (r.p("tehui_id").isEmpty() || h.getJSONArray("tehui_ids").toString().contains("\"" + r.p("tehui_id") + "\""))
					&& (r.p("tagid").isEmpty() || h.getJSONArray("tagids").toString().contains("\"" + r.p("tagid") + "\""))
					&& tables(h) >= Integer.parseInt(r.p("zuoshu").isEmpty() ? "0" : r.p("zuoshu")))
				found.add(h);
		}
		String sort = r.p("sort");
		if (sort.endsWith("asc") || sort.endsWith("desc")) // priceasc, pricedesc, zuoshuasc, zuoshudesc; "0" keeps the seed's order
			found.sort(Comparator.comparingInt(h -> (sort.endsWith("desc") ? -1 : 1) * sortKey(h, sort)));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject h : found) {
			JSONArray t = h.getJSONArray("tags");
			rows.add(Backend.json("id", h.get("id"), "name", h.get("name"), "logo", img("hotel_" + h.get("id")),
					"price", low(h) + ".00-" + high(h) + ".00", "zuoshu", String.valueOf(tables(h)),
					"l_cate_type", cateName(h.getString("sub_cateid").isEmpty() ? h.getString("cate_id") : h.getString("sub_cateid")),
					"cate_name", cateName(h.getString("cate_id")), "area_name", area(h.getString("quanid")),
					"tag_tuijian", t.get(0), "tag_youhui", t.get(1), "tag_liping", t.get(2), "tag_zhifu", t.get(3)));
		}
		int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
		int total = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return Backend.json("quan_list", seed.get("quan_list"), "bcate_list", seed.get("bcate_list"),
				"tehui_tag_list", seed.get("tehui_tag_list"), "page", Backend.json("page", String.valueOf(page), "page_total", String.valueOf(total)),
				"item", Backend.page(rows, page, PAGE_SIZE));
	}

	static int sortKey(JSONObject h, String sort) {
		try {
			return sort.startsWith("price") ? low(h) : tables(h);
		} catch (Exception e) {
			return 0;
		}
	}

	static String area(String id) throws Exception {
		for (JSONObject a : Backend.list(seed.getJSONArray("quan_list")))
			if (a.getString("id").equals(id))
				return a.getString("name");
		return "";
	}

	/** A hall as the detail, the hall page and the booking popup read it, for DAY and the user. */
	static JSONObject hallJson(JSONObject hotel, JSONObject y, String day, JSONObject user, boolean menus) throws Exception {
		String id = y.getString("id");
		JSONObject o = Backend.json("id", id, "name", y.get("name"), "floor", y.get("floor"),
				"zuoshu", String.valueOf(booked(y, day) ? 0 : y.getInt("zuoshu")), "zuiduozuoshu", String.valueOf(y.getInt("zuoshu")),
				"yuyue", String.valueOf(visits(hotel.getString("id"), id, day, null).size()), "area", y.get("area"), "height", y.get("height"),
				"zuijiazuoshu", y.get("zuijiazuoshu"), "haslizhu", y.get("haslizhu"), "pinmiantu", img("plan_" + id),
				"close", y.optString("close", "0"), "hasbefore", user != null && !visits(hotel.getString("id"), id, day, user).isEmpty() ? "1" : "0");
		for (int i = 1; i <= 5; i++)
			o.put("tuji" + i, img("hall_" + id + "_" + i));
		if (menus)
			o.put("hunyan_list", hotel.getJSONArray("menus"));
		return o;
	}

	static Object detail(Backend.Req r) throws Exception {
		JSONObject h = hotel(r.p("id")), user = r.user();
		if (h == null)
			return Backend.json("status", 0, "info", "商家不存在");
		String day = r.p("date");
		JSONArray halls = new JSONArray(), tags = h.getJSONArray("tags");
		for (JSONObject y : Backend.list(h.getJSONArray("halls")))
			halls.put(hallJson(h, y, day, user, false));
		JSONArray tehui = h.optJSONArray("tehui_list") == null ? new JSONArray() : h.getJSONArray("tehui_list");
		JSONObject o = Backend.json("name", h.get("name"), "price", low(h) + "-" + high(h), "address", h.get("address"),
				"brief", h.get("name") + "位于" + h.get("address") + "，共有" + halls.length() + "个宴会厅。",
				"fuwufei", h.get("fuwufei"), "tingchechang", h.get("tingchechang"), "kaipingfei", h.get("kaipingfei"),
				"jingchangfei", h.get("jingchangfei"), "huazhaungjian", h.get("huazhaungjian"), "hunfang", h.get("hunfang"),
				"yanghuiting_count", String.valueOf(halls.length()), "tag_tuijian", tags.get(0), "tag_youhui", tags.get(1),
				"tag_liping", tags.get(2), "tag_zhifu", tags.get(3), "fuwujieshao", h.get("fuwujieshao"),
				"yanghuiting_list", halls, "hunyan_list", h.get("menus"), "tehui_count", String.valueOf(tehui.length()), "tehui_list", tehui,
				"shipin", shipin(h), "tuji", tuji(h),
				"hasbefore", user != null && !visits(h.getString("id"), "", day, user).isEmpty() ? "1" : "0");
		o.put("index_img", img("hotel_" + h.get("id")));
		for (int i = 1; i <= 4; i++)
			o.put("index_img" + i, img("hotel_" + h.get("id") + "_" + i));
		return o;
	}

	static Object hallDetail(Backend.Req r) throws Exception {
		JSONObject y = hall(r.p("id"));
		JSONObject o = hallJson(hotel(y.getString("location_id")), y, r.p("date"), r.user(), false);
		return o.put("shipin", shipin(y)).put("tuji", tuji(y));
	}

	/** Albums of a hotel (two) or a hall (one), as the detail strip lists them: url is a path on the server. */
	static JSONArray tuji(JSONObject owner) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : Backend.list(seed.getJSONArray("albums")).subList(0, owner.has("halls") ? 2 : 1))
			out.put(Backend.json("tujiid", owner.get("id") + a.getString("id"), "url", "/img/album_" + owner.get("id") + a.getString("id") + ".png"));
		return out;
	}

	static JSONArray shipin(JSONObject owner) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject v : Backend.list(seed.getJSONArray("videos")).subList(0, owner.has("halls") ? 2 : 1))
			out.put(Backend.json("name2", v.get("name"), "zhutu", "/img/video_" + owner.get("id") + v.getString("id") + ".png",
					"url", "{base}/video/" + owner.get("id") + v.getString("id") + ".mp4", "addr", owner.has("address") ? owner.get("address") : owner.get("name")));
		return out;
	}

	/** The album list (no tujiid) or one album (tujiid), with its images as "item" (URLs) and "imgitem" (sized). */
	static Object albums(JSONObject owner, String tujiid) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : Backend.list(seed.getJSONArray("albums")).subList(0, owner.has("halls") ? 2 : 1)) {
			String id = owner.get("id") + a.getString("id");
			if (!tujiid.isEmpty() && !tujiid.equals(id))
				continue;
			JSONArray urls = new JSONArray(), sized = new JSONArray();
			for (int i = 1; i <= a.getInt("images"); i++) {
				urls.put(img("album_" + id + "_" + i));
				sized.put(Backend.json("url", img("album_" + id + "_" + i), "width", 600, "height", 400));
			}
			out.put(Backend.json("tujiid", id, "name", a.get("name"), "note", a.get("note"), "fengmian", img("album_" + id),
					"addr", owner.has("address") ? owner.get("address") : owner.get("name"), "item", urls, "imgitem", sized));
		}
		return Backend.json("tuji", out);
	}

	static Object videos(JSONObject owner) throws Exception {
		return Backend.json("shipin", shipin(owner));
	}

	/** The free halls of a hotel (or the one hall asked for) on the date, with their menus, for the booking popup. */
	static Object bookable(Backend.Req r) throws Exception {
		JSONObject h = hotel(r.p("location_id")), user = r.user();
		if (user == null || h == null)
			return Backend.json("status", 0, "info", "请先登录");
		JSONArray out = new JSONArray();
		for (JSONObject y : halls(h, r.p("yanhuiting_id")))
			if (!booked(y, r.p("date")))
				out.put(hallJson(h, y, r.p("date"), user, true));
		return Backend.json("yanghuiting_list", out);
	}

	/** Each day of month yy-mm: "0" all open halls free, "1" some booked, "2" all booked; the main hall and the others. */
	static Object schedule(Backend.Req r) throws Exception {
		JSONObject h = hotel(r.p("location_id")), item = new JSONObject();
		int yy = Integer.parseInt(r.p("yy")), mm = Integer.parseInt(r.p("mm"));
		List<JSONObject> halls = halls(h, r.p("yanhuiting_id"));
		for (int d = 1, n = new GregorianCalendar(yy, mm - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH); d <= n; d++) {
			String day = yy + "-" + mm + "-" + d;
			int taken = 0, otherFree = 0;
			for (int i = 0; i < halls.size(); i++) {
				boolean b = booked(halls.get(i), day);
				taken += b ? 1 : 0;
				otherFree += i > 0 && !b ? 1 : 0;
			}
			item.put(String.valueOf(d), Backend.json("dangqi_status", taken == 0 ? "0" : taken == halls.size() ? "2" : "1",
					"zhuting_status_format", booked(halls.get(0), day) ? "已订满" : "可预约",
					"futing_status_format", halls.size() == 1 ? "无" : "余" + otherFree + "个"));
		}
		return Backend.json("item", item);
	}

	/** Books a site visit: hunyan[hall]=menu id and zhushu[hall]=tables; stores the appointment for the user. */
	static Object book(Backend.Req r) throws Exception {
		JSONObject h = hotel(r.p("location_id")), user = r.user();
		if (user == null)
			return Backend.json("status", false, "info", "请先登录");
		String day = Backend.day(r.p("dangqi"));
		if (new SimpleDateFormat("yyyy-M-d").parse(day).before(new SimpleDateFormat("yyyy-M-d").parse(Backend.day(new SimpleDateFormat("yyyy-M-d").format(new Date())))))
			return Backend.json("status", false, "info", "档期应在今日之后!");
		if (!visits(h.getString("id"), "", day, user).isEmpty())
			return Backend.json("status", false, "info", "您已预约过该档期");
		JSONArray list = new JSONArray(), info = new JSONArray();
		List<String> ids = new ArrayList<>();
		for (String key : r.params.keySet()) {
			if (!key.startsWith("hunyan["))
				continue;
			String id = key.substring(7, key.length() - 1);
			JSONObject y = hall(id), menu = null;
			int n = Integer.parseInt(r.p("zhushu[" + id + "]").isEmpty() ? "0" : r.p("zhushu[" + id + "]"));
			for (JSONObject m : Backend.list(h.getJSONArray("menus")))
				if (m.getString("id").equals(r.p(key)))
					menu = m;
			if (y == null || !y.getString("location_id").equals(h.getString("id")) || menu == null)
				return Backend.json("status", false, "info", "请选择宴会厅和价位");
			if (booked(y, day))
				return Backend.json("status", false, "info", y.get("name") + "该档期已订满");
			if (n < 1 || n > y.getInt("zuoshu"))
				return Backend.json("status", false, "info", y.get("name") + "桌数应在1到" + y.getInt("zuoshu") + "之间");
			JSONObject o = hallJson(h, y, day, user, false);
			list.put(Backend.json("id", id, "name", y.get("name"), "hy_id", menu.get("id"), "price", menu.getString("price") + ".00", "zhuoshu", String.valueOf(n),
					"tuji1", o.get("tuji1"), "tuji2", o.get("tuji2"), "tuji3", o.get("tuji3"), "pinmiantu", o.get("pinmiantu"),
					"zuoshu", String.valueOf(y.getInt("zuoshu")), "area", y.get("area"), "floor", y.get("floor"), "height", y.get("height"),
					"yuyue", String.valueOf(Integer.parseInt(o.getString("yuyue")) + 1)));
			info.put(y.get("name") + " ￥" + menu.get("price") + "/桌 × " + n + "桌");
			ids.add(id);
		}
		if (ids.isEmpty())
			return Backend.json("status", false, "info", "请选择宴会厅和价位");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), id = Backend.newId();
		JSONObject a = Backend.json("id", id, "user_id", user.get("uid"), "mobile", user.get("mobile"), "location_id", h.get("id"),
				"name", h.get("name"), "dangqi", day, "yht_ids", String.join(",", ids), "create_time", now, "action_time", now,
				"status", "1", "status_format", "预约", "xuhao", id, "kanchang_xuhao", "", "index_img", img("hotel_" + h.get("id")),
				"index_img1", img("hotel_" + h.get("id") + "_1"), "index_img2", img("hotel_" + h.get("id") + "_2"), "yanhuiting_list", list,
				"orderno", "YY" + id, "dingjin", "0", "sheyu_price", "0", "yuding_time", "", "cancel_time", "", "beizhu", "");
		Backend.store("appointments").add(a);
		return Backend.json("status", true, "info", "预约成功", "item", Backend.json("dangqi", day, "location_name", h.get("name"), "yuyueinfo", info));
	}
}
