/*
 * Stand-in for the app's backend server (not the real one): a small HTTP server on 127.0.0.1 that answers
 * /wap/index.php?ctl=…[&act_2=…] and /mapi/index.php?act=… in the JSON shapes the app reads, from the seed
 * data in stubs/server/backend/seed/ and what the app stores through it. Tests and AppStart start it
 * in-process with Backend.start(), which also points the app at it (system property hjb.server).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

	/** One endpoint: answers a request with a JSONObject, JSONArray or String. */
	public interface Api {
		Object handle(Req r) throws Exception;
	}

	/** A parsed request: query and form parameters, uploaded files, cookies, and the cookies to set. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> cookies = new HashMap<>();
		final List<String> setCookies = new ArrayList<>();

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public void setCookie(String name, String value) {
			setCookies.add(name + "=" + value + "; Path=/");
		}

		/** The logged-in user: mobile and pwd/password parameters, else the user_name/user_pwd cookies. */
		public JSONObject user() {
			String mobile = p("mobile").isEmpty() ? p("email") : p("mobile");
			String pwd = p("pwd").isEmpty() ? p("password") : p("pwd");
			if (mobile.isEmpty()) {
				mobile = cookies.getOrDefault("user_name", "");
				pwd = cookies.getOrDefault("user_pwd", "");
			}
			JSONObject u = users.get(mobile);
			return u != null && u.optString("password").equals(pwd) ? u : null;
		}
	}

	static final Map<String, Api> apis = new HashMap<>();
	/** Users by mobile, each with password, nickname, uid, … */
	public static final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** What the app creates (orders, appointments, coupons, applications, …), by kind; shared between areas. */
	public static final Map<String, List<JSONObject>> stores = new HashMap<>();
	/** SMS codes issued, by mobile. */
	public static final Map<String, String> smsCodes = new HashMap<>();
	private static HttpServer server;
	private static String base;
	private static int nextId = 1000;

	/** Starts the stand-in once, points the app at it and returns its address. */
	public static synchronized String start() throws Exception {
		if (server != null)
			return base;
		for (JSONObject u : list(seed("account").getJSONArray("users")))
			users.put(u.getString("mobile"), u);
		HomeApi.register();
		AccountApi.register();
		HotelApi.register();
		KingkongApi.register();
		CarApi.register();
		DiscountApi.register();
		OrderApi.register();
		AppointmentApi.register();
		LoanApi.register();
		CommunityApi.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", Backend::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("hjb.server", base);
		return base;
	}

	public static String base() {
		return base;
	}

	/** Registers an endpoint: "ctl" or "ctl/act_2" for /wap, "mapi/act" for /mapi. */
	public static void on(String key, Api api) {
		apis.put(key, api);
	}

	public static synchronized List<JSONObject> store(String kind) {
		return stores.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	public static synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** The seed data of an area: stubs/server/backend/seed/AREA.json. */
	public static JSONObject seed(String area) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/backend/seed", area + ".json")),
				StandardCharsets.UTF_8));
	}

	/** Both date forms the app sends, yyyy.M.d and yyyy-M-d (with or without leading zeros), as yyyy-M-d. */
	public static String day(String date) {
		String[] p = date.trim().split("[.\\-/]");
		if (p.length < 3)
			return date;
		return Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]);
	}

	/** The items of page PAGE (from 1) of LIST, SIZE a page. */
	public static JSONArray page(List<JSONObject> list, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++)
			out.put(list.get(i));
		return out;
	}

	public static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	public static JSONObject json(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				reply(ex, 200, "image/png", placeholder(path));
				return;
			}
			if (path.startsWith("/download/")) { // the app update file the version reply names
				reply(ex, 200, "application/vnd.android.package-archive", ("update " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!path.startsWith("/wap/index.php") && !path.startsWith("/mapi/")) { // the web pages ads, menus and shares link to
				reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req();
			parse(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
			else
				parse(new String(body, StandardCharsets.UTF_8), r.params);
			List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
			if (cookieHeaders != null)
				for (String h : cookieHeaders)
					for (String c : h.split(";"))
						if (c.contains("="))
							r.cookies.put(c.substring(0, c.indexOf('=')).trim(),
									URLDecoder.decode(c.substring(c.indexOf('=') + 1).trim(), "UTF-8"));
			String key = path.startsWith("/mapi") ? "mapi/" + r.p("act")
					: r.p("act_2").isEmpty() ? r.p("ctl") : r.p("ctl") + "/" + r.p("act_2");
			Api api = apis.containsKey(key) ? apis.get(key) : apis.get(r.p("ctl"));
			if (api == null) {
				reply(ex, 404, "application/json", "{\"status\":0,\"info\":\"unknown request\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object out;
			synchronized (Backend.class) {
				out = api.handle(r);
			}
			for (String c : r.setCookies)
				ex.getResponseHeaders().add("Set-Cookie", c);
			reply(ex, 200, "application/json; charset=utf-8",
					String.valueOf(out).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				reply(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	private static void parse(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) throws Exception {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename="))
				r.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			else
				r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** A small solid-colour PNG, its colour taken from the path, for every image URL. */
	private static byte[] placeholder(String path) throws Exception {
		int rgb = path.hashCode() & 0x7f7f7f | 0x404040, w = 120, h = 80;
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int o = y * (w * 3 + 1) + 1 + x * 3;
				raw[o] = (byte) (rgb >> 16);
				raw[o + 1] = (byte) (rgb >> 8);
				raw[o + 2] = (byte) rgb;
			}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
