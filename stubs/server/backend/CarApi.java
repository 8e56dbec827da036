/*
 * Stand-in backend (see Backend): wedding cars, their schedules and orders.
 * Cars, brands, price and car-count bands, promotions and booked dates come from seed/cars.json. A car's free
 * count for a colour on a date is its "keyong" less the seed's booked cars and the cars of its orders that are
 * not closed (cancelled, or unpaid past their time to pay). Car orders go to Backend.store("orders") with "type":"hunche" (fields in createOrder).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Every handler reads the seed and cars fields that register() fills, so register must run before
 * any request is served. Changes made here, such as view counts and order status, live only in
 * memory.
 */
public class CarApi {

	/**
	 * Cars per list page. The list's page_total is the ceiling of matches over this size: 11
	 * matches give (11 + 4) / 5 = 3 pages.
	 */
	static final int PAGE_SIZE = 5;
	static JSONObject seed;
	public static List<JSONObject> cars;

	/**
	 * The keys follow Backend.on's scheme. Because serve falls back to the bare ctl key,
	 * "hunchelist" also answers hunchelist requests whose act_2 has no entry of its own.
	 */
	static void register() throws Exception {
		seed = Backend.seed("cars");
		cars = Backend.list(seed.getJSONArray("cars"));
		Backend.on("hunchelist", CarApi::list);
		Backend.on("huncheitem", r -> item(r.p("id")));
		// Increments view_count on the shared seed object, so later item replies show the raised
		// count.
		Backend.on("huncheitem/update_view_count", r -> {
			JSONObject car = car(r.p("id"));
			if (car == null)
				return Backend.json("status", "0", "info", "婚车不存在");
			car.put("view_count", car.getInt("view_count") + 1);
			return Backend.json("status", "1", "info", "");
		});
		// A promotion is listed when its hc_id matches and the date lies in start_time..end_time,
		// both ends inclusive. With no date parameter, today is used.
		Backend.on("hunchetehui", r -> {
			JSONArray items = new JSONArray();
			LocalDate d = date(r.p("date"));
			for (JSONObject t : Backend.list(seed.getJSONArray("tehui")))
				if (t.getString("hc_id").equals(r.p("hc_id")) && !d.isBefore(date(t.getString("start_time")))
						&& !d.isAfter(date(t.getString("end_time"))))
					items.put(t);
			return Backend.json("item", items);
		});
		// The free counts in the reply are for the requested date, or for today when none is
		// given.
		Backend.on("huncheorder", r -> {
			JSONObject car = car(r.p("hc_id"));
			return car == null ? Backend.json("status", "0", "info", "婚车不存在") : Backend.json("status", "1", "hunche", schedule(car, date(r.p("date"))));
		});
		Backend.on("huncheorder/update", CarApi::createOrder);
		// order() checks that the order belongs to the caller and may first close an expired
		// order. The reply renames the stored fields to the names the confirm screen reads, and
		// offers one payment option, id "1".
		Backend.on("huncheorder/order_confirm", r -> {
			JSONObject o = order(r, r.p("id"));
			if (o == null)
				return Backend.json("status", "0", "info", "订单不存在");
			return Backend.json("status", "1", "order", Backend.json("id", o.get("id"), "orderno", o.get("order_sn"), "hc_name", o.get("car_name"),
					"stype", o.get("stype"), "dangqi", o.get("date"), "shijian", o.get("begin_time"), "ctype", o.get("color"),
					"price", o.get("price"), "count", o.get("count"), "shijizhifu", o.get("pay_amount")),
					"payment_list", new JSONArray().put(Backend.json("id", "1", "name", "支付宝")));
		});
		// A payment code is given only for an order still in status "0" paid with option "1".
		// Backend.serve replaces {base} in order_spec with the server address before the reply is
		// sent.
		Backend.on("huncheorder/pay", r -> {
			JSONObject o = order(r, r.p("orderid"));
			if (o == null || !o.getString("status").equals("0") || !r.p("paymentid").equals("1"))
				return Backend.json("status", "0", "info", o == null ? "订单不存在" : "订单当前不能支付", "payment_code", JSONObject.NULL);
			String spec = "partner=\"stand-in\"&out_trade_no=\"" + o.get("order_sn") + "\"&subject=\"" + o.get("car_name")
					+ "\"&total_fee=\"" + o.get("pay_amount") + "\"&notify_url=\"{base}/notify.html\"";
			return Backend.json("status", "1", "payment_code", Backend.json("order_spec", spec, "sign", "stand-in-sign-" + o.get("id")));
		});
		// Setting status "3" frees the order's cars, because free() skips orders in that status.
		Backend.on("huncheorder/cancel_myorder", r -> {
			JSONObject o = order(r, r.p("orderid"));
			if (o == null || !o.getString("status").equals("0"))
				return Backend.json("status", "0", "info", o == null ? "订单不存在" : "订单不能取消");
			o.put("status", "3"); // 交易关闭
			return Backend.json("status", "1", "info", "订单已取消");
		});
	}

	/** The filter menus (brands, price bands, car counts) and one page of the cars that match the parameters. */
	static Object list(Backend.Req r) throws Exception {
		// Band keys are 1-based positions in the seed lists, and the jiage and shuliang parameters
		// are read back as those positions: jiage=2 selects price_bands[1]. A non-numeric or
		// out-of-range value throws, and serve answers 500.
		JSONObject prices = new JSONObject(), counts = new JSONObject();
		List<JSONObject> priceBands = Backend.list(seed.getJSONArray("price_bands")), countBands = Backend.list(seed.getJSONArray("count_bands"));
		for (int i = 0; i < priceBands.size(); i++)
			prices.put(String.valueOf(i + 1), priceBands.get(i).getString("name"));
		for (int i = 0; i < countBands.size(); i++)
			counts.put(String.valueOf(i + 1), countBands.get(i).getString("name"));
		LocalDate d = date(r.p("date"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : cars) {
			// The free count is summed over all colours for the date, but it is used as a filter
			// only when a date parameter was given.
			int free = 0;
			for (JSONObject col : Backend.list(c.getJSONArray("colors")))
				free += free(c, col, d);
			String name = r.p("name"), brand = r.p("xinghao"), price = r.p("jiage"), count = r.p("shuliang");
			// The car is skipped if any given filter fails. && binds tighter than ||, so each line
			// is one filter. A brand matches either brand or sub_brand. The colour and tag tests
			// look for the quoted value inside the array's JSON text.
			if (!r.p("date").isEmpty() && free == 0 || !name.isEmpty() && !c.getString("name").contains(name)
					|| !brand.isEmpty() && !brand.equals(c.getString("brand")) && !brand.equals(c.getString("sub_brand"))
					|| !r.p("stype").isEmpty() && !r.p("stype").equals(c.getString("stype"))
					|| !r.p("yanse").isEmpty() && !c.getJSONArray("colors").toString().contains("\"" + r.p("yanse") + "\"")
					|| !price.isEmpty() && !in(c.getInt("price"), priceBands.get(Integer.parseInt(price) - 1))
					|| !count.isEmpty() && !in(c.getInt("shuliang"), countBands.get(Integer.parseInt(count) - 1))
					|| !r.p("tagid").isEmpty() && !c.getJSONArray("tag_ids").toString().contains("\"" + r.p("tagid") + "\""))
				continue;
			// Sort key example: 5 stars at price 3000 gives -497000, ahead of 4 stars at price 100
			// (-399900). Stars rank first and price breaks ties as long as prices stay under
			// 100000. The sort field stays in the items sent.
			found.add(Backend.json("id", c.get("id"), "name", c.get("name"), "logo", logo(c), "price", c.get("price"),
					"keyuding", String.valueOf(free), "xingji", c.get("xingji"), "stype", type(c), "pttags", c.opt("pttags"),
					"sort", c.getInt("xingji") * -100000 + c.getInt("price")));
		}
		found.sort(Comparator.comparingInt(o -> o.optInt("sort"))); // stars first, then the cheaper
		// page defaults to 1. A page past the end gives an empty item array, while page_total
		// keeps the real count.
		int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
		int total = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		return Backend.json("xinghao_list", seed.get("brands"), "jiage_list", prices, "shuliang_list", counts,
				"page", Backend.json("page", String.valueOf(page), "page_total", String.valueOf(total)),
				"item", Backend.page(found, page, PAGE_SIZE));
	}

	static Object item(String id) throws Exception {
		JSONObject c = car(id);
		if (c == null)
			return Backend.json("status", "0", "info", "婚车不存在");
		JSONObject o = Backend.json("status", "1", "name", c.get("name"), "logo", logo(c), "stype", type(c), "pttags", c.opt("pttags"),
				"address", c.get("address"), "view_count", String.valueOf(c.get("view_count")), "biaoqianshuoming", c.get("biaoqianshuoming"),
				"price", c.get("price"), "goumaixuzhi", seed.get("notes"), "kedingjin", c.get("kedingjin"), "kequankuan", c.get("kequankuan"),
				"renshu", c.get("renshu"), "tuanduijieshao", c.get("tuanduijieshao"));
		for (int i = 1; i <= 4; i++)
			o.put("index_img" + i, "{base}/img/car_" + id + "_" + i + ".png");
		// The seed's basic fields are merged last, so any key with the same name overwrites the
		// car's own value.
		for (java.util.Iterator<String> k = seed.getJSONObject("basic").keys(); k.hasNext();) {
			String key = k.next();
			o.put(key, seed.getJSONObject("basic").get(key));
		}
		// Colour names are joined with slashes: colours A and B give "A/B".
		List<String> colors = new ArrayList<>();
		for (JSONObject col : Backend.list(c.getJSONArray("colors")))
			colors.add(col.getString("ctype"));
		o.put("yanse", String.join("/", colors));
		// brandName gives "" for an id found in no brand list.
		o.put("pinpai", brandName(c.getString("brand")));
		o.put("xinghao", brandName(c.getString("sub_brand")));
		return o;
	}

	/** The car's order data for a date: pay options and each colour's price, minimum and free count. */
	static JSONObject schedule(JSONObject c, LocalDate d) throws Exception {
		// keyong here is the live free count for the date, not the seed capacity of the same name.
		JSONArray prices = new JSONArray();
		for (JSONObject col : Backend.list(c.getJSONArray("colors")))
			prices.put(Backend.json("ctype", col.get("ctype"), "price", col.get("price"), "min_number", col.get("min_number"),
					"keyong", String.valueOf(free(c, col, d))));
		return Backend.json("id", c.get("id"), "logo", logo(c), "name", c.get("name"), "stype", c.get("stype"),
				"kedingjin", c.get("kedingjin"), "kequankuan", c.get("kequankuan"), "dingjinyouhui", c.get("dingjinyouhui"),
				"quankuanyouhui", c.get("quankuanyouhui"), "jiage_list", prices);
	}

	/**
	 * huncheorder&act_2=update: checks the login, the car, the date, the colour, the count and the pay kind, then
	 * stores an unpaid order. Stored fields: type "hunche", id, order_sn, status "0", create_time (epoch seconds),
	 * mobile (owner), car_id, car_name, car_image, stype ("6" 头车 / "7" 车队), date (yyyy-M-d), begin_time (HH:mm),
	 * route_start, route_via, route_end ("" when not given), color, count, price (a car), total (price × count),
	 * full_pay ("1" full, "0" deposit), deposit (the deposit for all cars), discount, pay_amount (what is paid now),
	 * deposit_allowed, full_allowed, deposit_discount, full_discount (the car's terms), man, woman, contact_sex
	 * (man/woman), phone, place (the wedding venue).
	 */
	static Object createOrder(Backend.Req r) throws Exception {
		// Checks run in this order, so the first failing one decides the message: login, car,
		// required fields, date, colour and count, then pay kind.
		JSONObject u = r.user();
		if (u == null)
			return Backend.json("status", "0", "info", "请先登录");
		JSONObject c = car(r.p("hc_id"));
		if (c == null)
			return Backend.json("status", "0", "info", "婚车不存在");
		if (r.p("man").isEmpty() || r.p("woman").isEmpty() || r.p("phone").isEmpty() || r.p("hotel").isEmpty() || r.p("begin_time").isEmpty())
			return Backend.json("status", "0", "info", "请填写完整的订单信息");
		// date() parses before the empty test. An empty hunqi becomes today and is then rejected
		// by isEmpty. An unparseable one throws. Today itself passes the isBefore test.
		LocalDate d = date(r.p("hunqi"));
		if (r.p("hunqi").isEmpty() || d.isBefore(LocalDate.now()))
			return Backend.json("status", "0", "info", "档期应在今日之后");
		JSONObject col = null;
		for (JSONObject x : Backend.list(c.getJSONArray("colors")))
			if (x.getString("ctype").equals(r.p("ctype")))
				col = x;
		// A count that is not all digits becomes 0, which then fails any min_number above zero.
		int count = r.p("count").matches("\\d+") ? Integer.parseInt(r.p("count")) : 0;
		// If a colour name repeats, the last match is kept. The count is checked against the free
		// count before this order is stored.
		if (col == null || count < col.getInt("min_number") || count > free(c, col, d))
			return Backend.json("status", "0", "info", "该档期可预订车辆不足");
		boolean full = r.p("isquankuan").equals("1");
		if (!(full ? c.getString("kequankuan") : c.getString("kedingjin")).equals("1"))
			return Backend.json("status", "0", "info", full ? "该婚车不支持全款支付" : "该婚车不支持定金支付");
		// Example: price 800, count 3, dingjin 200 gives total 2400 and deposit 600. Full pay with
		// quankuanyouhui 100 charges 2300 now. Deposit pay with dingjinyouhui 50 charges 550.
		int price = col.getInt("price"), total = price * count, deposit = c.getInt("dingjin") * count;
		int discount = Integer.parseInt(full ? c.getString("quankuanyouhui") : c.getString("dingjinyouhui"));
		String id = Backend.newId();
		// order_sn is "HC", then today's date as yyyyMMdd, then the id. date is normalised with
		// Backend.day so that free()'s string comparison matches it.
		JSONObject o = Backend.json("type", "hunche", "id", id, "order_sn", "HC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id,
				"status", "0", "create_time", System.currentTimeMillis() / 1000, "mobile", u.getString("mobile"),
				"car_id", c.get("id"), "car_name", c.get("name"), "car_image", logo(c), "stype", c.get("stype"),
				"date", Backend.day(r.p("hunqi")), "begin_time", r.p("begin_time"), "route_start", r.p("hunche_qidian"),
				"route_via", r.p("hunche_tujing"), "route_end", r.p("hunche_zhongdian"), "color", r.p("ctype"), "count", String.valueOf(count),
				"price", String.valueOf(price), "total", String.valueOf(total), "full_pay", full ? "1" : "0", "deposit", String.valueOf(deposit),
				"discount", String.valueOf(discount), "pay_amount", String.valueOf((full ? total : deposit) - discount),
				"deposit_allowed", c.get("kedingjin"), "full_allowed", c.get("kequankuan"), "deposit_discount", c.get("dingjinyouhui"),
				"full_discount", c.get("quankuanyouhui"), "man", r.p("man"), "woman", r.p("woman"), "contact_sex", r.p("contact_sex"),
				"phone", r.p("phone"), "place", r.p("hotel"));
		Backend.store("orders").add(o);
		return Backend.json("status", "1", "info", "下单成功", "item", Backend.json("id", id));
	}

	/** The user's car order ID, or null; an unpaid one past its time to pay is closed first (OrderApi.expire). */
	static JSONObject order(Backend.Req r, String id) throws Exception {
		// Without a logged-in user, or when the order belongs to another mobile, the result is
		// null, which the callers report as a missing order.
		JSONObject u = r.user();
		if (u != null)
			for (JSONObject o : Backend.store("orders"))
				if (o.optString("type").equals("hunche") && o.getString("id").equals(id) && o.getString("mobile").equals(u.getString("mobile")))
					return OrderApi.expire(o);
		return null;
	}

	static int free(JSONObject c, JSONObject col, LocalDate d) throws Exception {
		// The day string has no leading zeros, the same form Backend.day gives to stored order
		// dates, which the booked keys must also use.
		String day = d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(), color = col.getString("ctype");
		JSONObject booked = c.getJSONObject("booked").optJSONObject(day);
		// Example: keyong 10, seed booked 3 for this colour on the day, and two open orders of 2
		// cars each give 10 - 3 - 4 = 3. Calling expire may close an unpaid order as a side
		// effect.
		int n = col.getInt("keyong") - (booked == null ? 0 : booked.optInt(color));
		for (JSONObject o : Backend.store("orders"))
			if (o.optString("type").equals("hunche") && o.optString("car_id").equals(c.getString("id")) && o.optString("date").equals(day)
					&& o.optString("color").equals(color) && !OrderApi.expire(o).getString("status").equals("3"))
				n -= o.getInt("count");
		// Clamped at 0, so overbooked seed data never yields a negative count.
		return Math.max(0, n);
	}

	/** Either date form the app sends; none means today. */
	static LocalDate date(String s) {
		// Backend.day strips leading zeros and unifies the separators, so both dotted and dashed
		// input, with or without zeros, parse with the y-M-d pattern.
		return s.isEmpty() ? LocalDate.now() : LocalDate.parse(Backend.day(s), DateTimeFormatter.ofPattern("y-M-d"));
	}

	static boolean in(int v, JSONObject band) throws Exception {
		// Both bounds are inclusive, so a value equal to max still falls in the band.
		return v >= band.getInt("min") && v <= band.getInt("max");
	}

	static JSONObject car(String id) throws Exception {
		for (JSONObject c : cars)
			if (c.getString("id").equals(id))
				return c;
		return null;
	}

	static String logo(JSONObject c) throws Exception {
		// Backend serves any /img/ path as a placeholder PNG, and {base} is filled in at reply
		// time.
		return "{base}/img/car_" + c.getString("id") + ".png";
	}

	/** The type as the list and detail screens show it. */
	static String type(JSONObject c) throws Exception {
		// Any stype other than "6" shows as 车队.
		return c.getString("stype").equals("6") ? "头车" : "车队";
	}

	/**
	 * Searches every brand group's array in turn, and the first entry with a matching id wins.
	 */
	static String brandName(String id) throws Exception {
		JSONObject b = seed.getJSONObject("brands");
		for (java.util.Iterator<String> k = b.keys(); k.hasNext();)
			for (JSONObject x : Backend.list(b.getJSONArray(k.next())))
				if (x.getString("id").equals(id))
					return x.getString("name");
		return "";
	}
}
