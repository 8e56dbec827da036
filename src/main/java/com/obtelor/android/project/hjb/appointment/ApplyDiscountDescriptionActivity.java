/*
 * Fetches one rebate item by the "fanlid" extra and shows its name in a TextView and its HTML rule
 * text in a WebView. The request is a POST to the json endpoint on ContentLink.URL_PATH; the
 * response is parsed in the success callback, which writes straight into the views. MobclickAgent
 * is told about every resume and pause of the screen.
 */
package com.obtelor.android.project.hjb.appointment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利说明：按 extra fanlid（返利id）从服务器读取返利的名称和规则说明
 */
public class ApplyDiscountDescriptionActivity extends Activity {

	/**
	 * Both views are bound in onCreate before GetData starts, because the response handler writes
	 * into them.
	 */
	TextView txtName;
	WebView webViewDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_discount_description);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtName = (TextView) findViewById(R.id.txt_fanli_name);
		webViewDesc = (WebView) findViewById(R.id.webView_desc);

		GetData(getIntent().getStringExtra("fanlid"));
	}

	public void GetData(String parmFanlid) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// post_type=json asks the endpoint for a JSON body, which onSuccess parses as a single
		// object.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliitem&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		// The id goes in the POST form parameters. A missing extra sends a null id.
		params.put("id", parmFanlid);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is handled. Any other success status leaves the views empty
				// without a message.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						txtName.setText(jsonObject.getString("name"));
						// Using URL_PATH as the base URL lets relative image and link paths in the
						// HTML resolve against the same server.
						webViewDesc.loadDataWithBaseURL(ContentLink.URL_PATH, jsonObject.getString("content"), "text/html", "utf-8", null);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(ApplyDiscountDescriptionActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network or server failures are only logged, so the user sees an empty page with
				// no message.
				error.printStackTrace();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair in every activity lifecycle so
		// Umeng analytics can time each page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
