/*
 * Stand-in backend (see Backend): the marriage loan.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoanApi {

	static JSONObject seed;

	static void register() throws Exception {
		seed = Backend.seed("loan");
		Backend.store("loans").addAll(Backend.list(seed.getJSONArray("applications")));
		// 我的婚嫁贷: a user with a credit line sees the balance and the applications ("return" 1), others the about block
		Backend.on("marriageloan", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			String mobile = u.getString("mobile");
			if (!seed.getJSONObject("credits").has(mobile))
				return Backend.json("keyong", "0.00", "return", "0");
			JSONArray list = new JSONArray();
			for (JSONObject a : Backend.store("loans"))
				if (a.getString("mobile").equals(mobile))
					list.put(Backend.json("id", a.get("id"), "sname", a.get("sname"), "dealamount", a.get("dealamount"),
							"applytime", a.get("applytime"), "status", a.get("status")));
			return Backend.json("keyong", balance(mobile).toPlainString(), "return", "1", "item", Backend.json("shenqinglist", list));
		});
		Backend.on("marriageloan/commitapply", r -> {
			JSONObject u = r.user();
			if (u == null)
				return Backend.json("status", "0", "info", "请先登录");
			String mobile = u.getString("mobile");
			int type = r.p("stype").matches("[1-9]") ? Integer.parseInt(r.p("stype")) : 0;
			if (!seed.getJSONObject("credits").has(mobile) || type == 0 || r.p("sname").isEmpty() || r.p("dealnote").isEmpty()
					|| !r.p("dealamount").matches("\\d+(\\.\\d{1,2})?") || r.files.get("dealcert") == null || r.files.get("dealcert").length == 0)
				return Backend.json("status", "0", "info", "申请信息不全");
			BigDecimal amount = new BigDecimal(r.p("dealamount"));
			if (amount.signum() <= 0 || amount.compareTo(balance(mobile)) > 0)
				return Backend.json("status", "0", "info", "超出可用余额");
			String id = Backend.newId();
			List<JSONObject> loans = Backend.store("loans");
			loans.add(0, Backend.json("id", id, "mobile", mobile, "stype", String.valueOf(type), "sid", r.p("sid"), "sname", r.p("sname"),
					"dealamount", amount.setScale(2).toPlainString(), "dealnote", r.p("dealnote"),
					"dealcert", "{base}/img/loan_cert_" + id + ".png", "dealcert_bytes", r.files.get("dealcert").length,
					"applytime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "status", "申请中",
					"attachement", "", "checkdate", "", "checkcomment", ""));
			return Backend.json("status", "1", "info", "申请成功");
		});
		Backend.on("marriageloan/applydetail", r -> {
			JSONObject u = r.user();
			for (JSONObject a : Backend.store("loans"))
				if (u != null && a.getString("id").equals(r.p("id")) && a.getString("mobile").equals(u.getString("mobile"))) {
					JSONObject item = new JSONObject(a.toString());
					item.put("stype", seed.getJSONArray("types").getString(a.getInt("stype") - 1));
					return Backend.json("status", "1", "item", item);
				}
			return Backend.json("status", "0", "info", "没有这个申请");
		});
	}

	/** The credit line less what is applied for or paid out and not yet settled. */
	public static BigDecimal balance(String mobile) throws Exception {
		BigDecimal left = new BigDecimal(seed.getJSONObject("credits").getString(mobile));
		for (JSONObject a : Backend.store("loans"))
			if (a.getString("mobile").equals(mobile) && (a.getString("status").equals("申请中") || a.getString("status").equals("已付款")))
				left = left.subtract(new BigDecimal(a.getString("dealamount")));
		return left;
	}
}
