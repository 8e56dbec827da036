/*
 * Screen for one album of a merchant. It shows a title, name, address, an expandable note, a cover
 * image and a list of the album's pictures. onCreate picks the endpoint from the sjtype extra, and
 * GetTujiData posts the merchant id and album id and fills the views; pulling down repeats the
 * same request. The cover and the list pictures share imageList, with the cover at index 0, and
 * the whole list is passed to ImageGalleryActivity with a start position. Each request ends the
 * pull-to-refresh state.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.marrycommunity.ListScrollUtil;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesDetailActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	String sjid;
	String id;
	String sjaddr;
	String tmpname;
	String note;
	/**
	 * Cover URL at index 0, then each album image in reply order; handed whole to the gallery.
	 */
	List<String> imageList;
	/**
	 * Album images without the cover; this is what the list adapter shows.
	 */
	List<String> imagecontentList;
	/**
	 * Parallel to imagecontentList and width: entry i is the height of image i.
	 */
	List<Integer> height;
	List<Integer> width;
	TextView titles;

	ListView listView;
	ImageView img;
	TextView contTextView;
	TextView nameTextView;
	TextView sjnameTextView;
	ImageView imgback;
	ImageListAdapter listViewAdapter;
	LinearLayout llcontent;
	RelativeLayout expand_rl;
	ImageView expand_image;

	/**
	 * Screen width in pixels, passed to the list adapter.
	 */
	int displaywidth;

	protected static final String TAG = "BBBB";

	PullToRefreshScrollView mPullRefreshScrollView;

	/**
	 * Endpoint chosen in onCreate from the sjtype extra.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无Title栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_detail);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		titles = (TextView) findViewById(R.id.txt_titles);
		listView = (ListView) findViewById(R.id.list);
		llcontent = (LinearLayout) findViewById(R.id.llcontent);
		nameTextView = (TextView) findViewById(R.id.first_name);// 姓名
		sjnameTextView = (TextView) findViewById(R.id.first_sjname);// 地址
		contTextView = (TextView) findViewById(R.id.first_content);
		imgback = (ImageView) findViewById(R.id.imgBack);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImagesDetailActivity.this.finish();
			}
		});
		img = (ImageView) findViewById(R.id.first_img);

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		displaywidth = dm.widthPixels;

		expand_rl = (RelativeLayout) findViewById(R.id.expand_rl);
		expand_image = (ImageView) findViewById(R.id.expand_image);
		expand_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tag true means the note is expanded; each tap switches between two lines and
				// unlimited lines and flips the arrow icon.
				if (tag) {
					contTextView.setMaxLines(2);
					expand_image
							.setBackgroundResource(R.drawable.title_arrow_down_normal);
					tag = false;
				} else {
					contTextView.setMaxLines(Integer.MAX_VALUE);
					expand_image
							.setBackgroundResource(R.drawable.title_arrow_up);
					tag = true;
				}
			}
		});
		listView.setFocusable(false);
		listView.requestFocus();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int poistion, final long id) {

				// List row n maps to imageList entry n + 1 because entry 0 is the cover, e.g.
				// tapping the first row (position 0) opens the gallery at 1.
				startActivity(new Intent(ImagesDetailActivity.this,
						ImageGalleryActivity.class)
						// 显示图片  参数：传递图片集合 传递当前位置
						.putStringArrayListExtra("images",
								(ArrayList<String>) imageList) // 第0张为封面图，列表项从1开始
						.putExtra("position", poistion + 1));
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The cover opens the gallery at index 0.
				startActivity(new Intent(ImagesDetailActivity.this,
						ImageGalleryActivity.class)
						// 显示图片  参数：传递图片集合 传递当前位置
						.putStringArrayListExtra("images",
								(ArrayList<String>) imageList)
						.putExtra("position", 0));
			}
		});

		Intent intent = getIntent();
		id = intent.getStringExtra("id");// 图集id
		sjid = intent.getStringExtra("sjid");// 商家id
		String temp = intent.getStringExtra("sjtype");
		// Four known sjtype values map to their album endpoints; any other value leaves url unset.
		switch (temp) {
		case "yanhuiting":
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=yanhuiting&act_2=tuji&post_type=json&api_version=1.0";
			break;
		case "kingkong":
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=tuji&post_type=json&api_version=1.0";
			break;
		case "fanli":
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanlimerchantitem&act_2=tuji&post_type=json&api_version=1.0";
			break;
		case "hotel":
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=merchantitem&act_2=tuji&post_type=json&api_version=1.0";
			break;
		}

		// The first load runs in onCreate; later loads come only from pull-down refresh.
		GetTujiData(sjid, id);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The mode allows pulling from the start only, so onPullUpToRefresh is not triggered.
		mPullRefreshScrollView.setOnRefreshListener(this);

	}

	/**
	 * Starts collapsed, matching the down-arrow state of the note toggle.
	 */
	boolean tag = false;

	// 友盟统计开始
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; the onResume and onPause calls are paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 友盟统计结束

	private void GetTujiData(String parmHotelID, String parmTujid) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);

		RequestParams params = new RequestParams();

		params.put("id", parmHotelID);
		params.put("tujiid", parmTujid);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// 结束刷新
				mPullRefreshScrollView.onRefreshComplete();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A non-200 reply skips parsing, but the refresh indicator is still cleared below.
				if (statusCode == 200) {
					String result = new String(responseBody);
					/** 开始装入数据 **/
					try {
						JSONObject jsonObject = new JSONObject(result);

						// Only the first element of the "tuji" array is used.
						JSONObject jsonItemsObject = jsonObject.getJSONArray(
								"tuji").getJSONObject(0);

						sjaddr = jsonItemsObject.getString("addr");
						// An empty address leaves the previous text in place.
						if (!sjaddr.equalsIgnoreCase("")) {
							sjnameTextView.setText(sjaddr);
						}
						tmpname = jsonItemsObject.getString("name");

						if (!tmpname.equalsIgnoreCase("")) {
							nameTextView.setText(tmpname);
							titles.setText(tmpname);
						}
						note = jsonItemsObject.getString("note");
						// An empty note hides the whole note block.
						if (note.equalsIgnoreCase("")) {
							llcontent.setVisibility(View.GONE);
						} else {
							llcontent.setVisibility(View.VISIBLE);
						}
						contTextView.setText(note);
						// 超过两行时显示展开按钮
						contTextView.post(new Runnable() {
							@Override
							public void run() {
								// The check is posted so it runs after the text is laid out; a
								// null layout leaves the toggle's visibility unchanged. Otherwise
								// the toggle appears only above two lines, e.g. a note of 3 lines
								// shows it.
								Layout l = contTextView.getLayout();
								if (l != null) {
									if (l.getLineCount() > 2) {
										expand_rl.setVisibility(View.VISIBLE);
									} else {
										expand_rl.setVisibility(View.GONE);
										
									}
								}
							}
						});

						// 封面图
						String strFengMianTu = jsonItemsObject
								.getString("fengmian");
						new ImageLoadUtil(ImagesDetailActivity.this,
								strFengMianTu, img).LoadImage();

						// The lists are rebuilt on each load, so a refresh replaces the pictures
						// instead of appending to them.
						imageList = new ArrayList<String>();
						imagecontentList = new ArrayList<String>();
						height = new ArrayList<Integer>();
						width = new ArrayList<Integer>();

						imageList.add(strFengMianTu);
						// 将图集的图片装入数据模型ArrayList
						if (!jsonItemsObject.isNull("imgitem")) {
							JSONArray jsonImgArray = jsonItemsObject
									.getJSONArray("imgitem");

							int itemNums2 = jsonImgArray.length();
							for (int j = 0; j < itemNums2; j++) {
								// 取出每一张图片
								JSONObject jsonobj = jsonImgArray
										.getJSONObject(j);
								String item_Imageurl = jsonobj.getString("url");
								// A missing width or height throws JSONException, which stops
								// parsing before the adapter is replaced.
								int widthtmp = jsonobj.getInt("width");
								int heighttmp = jsonobj.getInt("height");

								height.add(heighttmp);
								width.add(widthtmp);

								imagecontentList.add(item_Imageurl);
								imageList.add(item_Imageurl);

							}
						}

						// 如果图片为0则提示没有图片
						if (imagecontentList.size() == 0) {
							// The toast is only a notice; the adapter is still set below, so an
							// empty reply clears the old rows.
							Toast.makeText(ImagesDetailActivity.this,
									"暂时没有图片!", Toast.LENGTH_SHORT).show();
						}
							// 将图片列表与适配器连接
							listViewAdapter = new ImageListAdapter(
									ImagesDetailActivity.this,
									imagecontentList, width, height,
									displaywidth);
							listView.setAdapter(listViewAdapter);
							// 根据子项设置列表高度
							ListScrollUtil.setListViewHeightBasedOnChildren(listView);

					} catch (JSONException e) {
						// On a parse error, views filled before the failure keep their new values.
						e.printStackTrace();
					}

				}
				// 结束刷新
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A refresh repeats the request with the same merchant and album ids.
		GetTujiData(sjid, id);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

}
