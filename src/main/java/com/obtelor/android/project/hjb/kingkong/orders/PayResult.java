/*
 * Pulls the resultStatus and result fields out of a raw payment result string through getValue. A
 * field that is missing, or whose braces are malformed, becomes "".
 */
package com.obtelor.android.project.hjb.kingkong.orders;

/**
 * 支付结果：解析 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	// 取 key={value} 中的 value，没有则为 ""
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content == null ? -1 : content.indexOf(prefix);
		if (start < 0)
			return "";
		start += prefix.length();
		// For "resultStatus={A};memo={};result={B}", resultStatus ends at the first "};" and gives
		// "A". result has no trailing "};", so it ends at the last "}" and gives "B".
		int end = content.indexOf("};", start);
		if (end < 0)
			end = content.lastIndexOf("}");
		return end < start ? "" : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
