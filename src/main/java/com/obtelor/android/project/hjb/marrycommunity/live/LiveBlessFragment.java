/*
 * Shows the blessing messages for one live item in a pull-to-refresh list, and lets a logged-in
 * user send a blessing text suggested by the server. The item id arrives in the arguments bundle
 * built by newInstance and is read in onCreateView, which then starts the first load. Pulling from
 * the end of the list reloads it through onRefresh. The add button checks the stored credentials,
 * then either opens a dialog that fetches a suggestion into blessString or starts the login
 * screen. Confirming the dialog posts blessString with the id and, once the reply parses, reloads
 * the list; every reply arrives in an async handler that writes to the fields and views set up in
 * onCreateView.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveBlessFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Host activity, cast in onCreateView, so this fragment must sit inside LiveDetailActivity;
	 * GetData and the SendBless failure toast use it as their context.
	 */
	private LiveDetailActivity mContext;
	private PullToRefreshListView mPullRefreshListView;
	private Button btnAdd;
	/**
	 * Latest loaded list; each successful load replaces it whole rather than appending.
	 */
	private List<TagItem> data;
	LiveBlessAdapter lvBaseAdapter;
	/**
	 * Item id read from the arguments; SendBless and onRefresh reuse it.
	 */
	String id;
	EditText editName;
	/**
	 * Text of the current suggestion; null until GetBlessContent succeeds, and the send button
	 * does nothing while it is null.
	 */
	String blessString;
	/**
	 * Text view in the dialog opened most recently; it is rebound each time the add button opens a
	 * new dialog.
	 */
	TextView bless_content;
	TextView blesshint;

	/**
	 * Puts the id under the key "id", which onCreateView reads back with getArguments().
	 */
	public static LiveBlessFragment newInstance(String param1) {
		LiveBlessFragment fragment = new LiveBlessFragment();
		Bundle args = new Bundle();
		args.putString("id", param1);
		fragment.setArguments(args);
		return fragment;
	}

	public LiveBlessFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (LiveDetailActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_live_bless_item_list,
				container, false);
		blesshint = (TextView) view.findViewById(R.id.blesshint);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// The refresh gesture sits at the bottom of the list, where GetData scrolls after each
		// load.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(this);
		btnAdd = (Button) view.findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user counts as logged in only when both "my_mobile" and "my_password" are
				// non-empty; a missing key defaults to "" and leads to the login screen.
				SharedPreferences sp = getActivity().getSharedPreferences(
						"myuser", Context.MODE_PRIVATE);
				String gMobile = sp.getString("my_mobile", "");
				String gPwd = sp.getString("my_password", "");
				if (!gMobile.equalsIgnoreCase("")
						&& !gPwd.equalsIgnoreCase("")) {
					View view_custom_dlg = LayoutInflater.from(getActivity())
							.inflate(R.layout.dialog_randombless_layout, null);
					final Dialog myDlg = new Dialog(getActivity(),
							R.style.mydialog);
					myDlg.setContentView(view_custom_dlg);
					Window dialogWindow = myDlg.getWindow();
					myDlg.getWindow().setLayout(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					lp.x = 0;
					lp.y = 0;
					myDlg.show();
					bless_content = (TextView) view_custom_dlg
							.findViewById(R.id.bless_content);

					ImageView cancel = (ImageView) view_custom_dlg
							.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							myDlg.dismiss();
						}
					});
					// Cleared before fetching, so text left from an earlier dialog cannot be sent
					// before this dialog's suggestion arrives.
					blessString = null;
					GetBlessContent();
					LinearLayout ll_refresh = (LinearLayout) view_custom_dlg
							.findViewById(R.id.ll_refresh);
					ll_refresh.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Each tap requests another suggestion, which overwrites blessString
							// and the shown text.
							GetBlessContent();

						}
					});

					Button cnacelButton = (Button) view_custom_dlg
							.findViewById(R.id.btn_cancel);
					cnacelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							myDlg.dismiss();
						}
					});
					Button send = (Button) view_custom_dlg
							.findViewById(R.id.btn_ok);
					send.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Taps are ignored until a suggestion has loaded, and the dialog stays
							// open.
							if (blessString == null) {
								return;
							}
							myDlg.dismiss();
							SendBless();
						}
					});
				} else {
					Intent login = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(login);
				}

			}
		});
		id = getArguments().getString("id");
		GetData(id);
		return view;
	}

	/**
	 * Posts the id to the videodetail action and builds one TagItem per blessList entry from its
	 * name and bless_content. For example, 3 entries hide the hint, set a new adapter with 3 rows
	 * and select index 2, so the last row is in view. With 0 entries the hint is shown and the
	 * list is left as it was.
	 */
	public void GetData(String id) {
		final List<TagItem> items = new ArrayList<TagItem>();
		AsyncHttpUtils client = new AsyncHttpUtils(mContext);
		RequestParams params = new RequestParams();
		params.put("id", id);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=videodetail&post_type=json&api_version=1.0";
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonblessArr = jsonObject
								.getJSONArray("blessList");
						int itemNums = jsonblessArr.length();
						for (int i = 0; i < itemNums; i++) {
							JSONObject jsonblessitem = jsonblessArr
									.getJSONObject(i);
							String name = jsonblessitem.getString("name");
							String bless_content = jsonblessitem
									.getString("bless_content");
							items.add(new TagItem(name, bless_content));
						}
						// A fresh adapter is made on every load instead of updating the old one.
						data = items;
						if (data.size() > 0) {
							blesshint.setVisibility(View.GONE);
							lvBaseAdapter = new LiveBlessAdapter(getActivity(),
									data);
							mPullRefreshListView.setAdapter(lvBaseAdapter);
							ListView listView = mPullRefreshListView
									.getRefreshableView();
							mPullRefreshListView.setVisibility(View.VISIBLE);
							listView.setSelection(lvBaseAdapter.getCount() - 1);
						} else {
							blesshint.setVisibility(View.VISIBLE);
							blesshint.setText("送上第一份祝福吧！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs whether or not parsing succeeded, which ends the pull spinner.
					mPullRefreshListView.onRefreshComplete();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A network failure only stops the spinner, and the current list stays.
				mPullRefreshListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Posts the id and blessString to the send_blessing action, shows the server's "info" text as
	 * a toast, then calls GetData so the list is reloaded from the server.
	 */
	protected void SendBless() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=send_blessing&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("text", blessString);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String result = new String(responseBody);
						JSONObject jsonObject = new JSONObject(result);
						String infoString = jsonObject.getString("info");
						ToastUtils.showToast(getActivity(), infoString);
						GetData(id);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(getActivity(), "发送失败");
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToastUtils.showToast(mContext, "发送失败");
			}
		});
	}

	/**
	 * Requests a suggestion from the switch_blessing action without parameters; on success it
	 * stores the text in blessString and shows it in the open dialog. A failed request changes
	 * nothing, so blessString stays as it was.
	 */
	private void GetBlessContent() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=switch_blessing&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						blessString = jsonObject.getString("text");

						bless_content.setText(blessString);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(getActivity(), "发送失败");
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}
		});
	}

	/**
	 * Reloads the whole list for the same id.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		GetData(id);
	}
}
