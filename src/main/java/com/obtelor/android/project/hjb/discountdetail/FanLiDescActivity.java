/*
 * Shows a rebate description. It reads fanli_id from the launching intent, posts it as "id", and
 * fills the title and the WebView from the JSON reply. The request is asynchronous, so both views
 * stay empty until onSuccess runs. The analytics agent is told about each resume and pause.
 */
package com.obtelor.android.project.hjb.discountdetail;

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
 * 返利说明：按 fanli_id 从服务器读取返利的名称和说明
 */
public class FanLiDescActivity extends Activity {
	TextView txtTitle;
	WebView webViewDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fanli_desc);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtTitle = (TextView) findViewById(R.id.txt_titles);
		webViewDesc = (WebView) findViewById(R.id.webView_desc);

		// getExtras() must not be null, so the starting intent has to carry extras.
		GetData(getIntent().getExtras().getString("fanli_id"));
	}

	private void GetData(String parmFanliID) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliitem&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", parmFanliID);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network failures are only logged, and no message is shown to the user.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any status other than 200 is ignored and leaves the page blank.
				if (statusCode == 200) {
					try {
						JSONObject object = new JSONObject(new String(responseBody));
						txtTitle.setText(object.getString("name"));
						// The content is HTML. Using ContentLink.URL_PATH as the base URL makes
						// relative links and image paths resolve against that server.
						webViewDesc.loadDataWithBaseURL(ContentLink.URL_PATH, object.getString("content"), "text/html", "utf-8", null);
					} catch (JSONException e) {
						e.printStackTrace();
						// Also raised when "name" or "content" is missing, because getString
						// throws on absent keys.
						Toast.makeText(FanLiDescActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
