/*
 * Shows one rebate merchant's detail page and lets the user book it. Every onResume with the
 * network flag set reads the saved mobile and password from the "myuser" preferences and calls
 * GetData, whose response fills the views that InitViews bound. Those are the cover image and
 * count, the address, the star label, the first video's thumbnail, the album strip, the rebate
 * row, the style tags and the HTML brief. The response also sets fanliID, fanliName, imageList,
 * iImgNums and gFirstVideoUrl, and the click handlers in onClick read these, so most clicks only
 * work once a response has arrived. The booking row posts through SubmitOrderInfo, and its success
 * dialog calls GetData again to refresh the page.
 */
package com.obtelor.android.project.hjb.discountdetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.GridViewImagesAdapter;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.ScrollImagesModel;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDiscountDetailList extends Activity implements View.OnClickListener {

	private ImageView imgAd;
	private Button imgNums;
	private TextView txtAddress;
	private TextView txtStarLevel;
	private GridView mStyleGridView;
	private WebView webViewBrief;
	private List<String> imageList;
	RelativeLayout rlDescription;
	RelativeLayout rlService;
	RelativeLayout rlOrder;
	RelativeLayout rlayoutMore;
	TextView tvService;
	TextView txtDiscount;
	TextView txtOrder;
	TextView txtOtherVideoNums;
	TextView txtOtherImagesNums;
	MyGridView gridViewImages;
	RelativeLayout rrlayout_video;
	RelativeLayout rrlayout_image;
	LinearLayout llayout_video;
	LinearLayout llayout_images;
	ImageView imgVideo;
	/**
	 * Merchant name from the response's "name"; it is passed on as "sjname" to the image screens
	 * and stays null until GetData succeeds.
	 */
	String fanliName;
	/**
	 * Type tags sent as extras so the shared video and image list screens know which kind of
	 * merchant's media to list.
	 */
	String fanlivideoString = "FanliVideo";
	String fanliimageString = "FanliImage";
	TextView txtOrderNums;
	GridViewImagesAdapter gvImagesAdapter;
	/**
	 * URL of the first entry in "shipin", used as is with no host prefix; it stays empty when
	 * there are no videos, and the video click then shows a toast.
	 */
	String gFirstVideoUrl = "";
	/**
	 * Saved credentials copied in onResume so the refresh after a successful booking can reuse
	 * them.
	 */
	public String gUserName ="";
	public String gUserPwd = "";
	/**
	 * Value of "image_count"; while it is 0 a tap on the cover shows a toast instead of opening
	 * the gallery.
	 */
	int iImgNums = 0;
	/**
	 * Id of the first "fanli_list" entry. It is null until GetData succeeds, and booking is
	 * skipped while it is null.
	 */
	String fanliID;
	/**
	 * Merchant id from the launching intent's "fanli_id"; it is sent as "id" to GetData and as
	 * "location_id" when booking.
	 */
	String retID;
	public static boolean isFromMenuDiscountDetailList = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_discount_detail);

		Intent it = getIntent();
		String retTitle = it.getStringExtra("fanli_title");
		retID = it.getStringExtra("fanli_id");		
		TextView txtTitle = (TextView)findViewById(R.id.txt_titles);
		txtTitle.setText(retTitle);
		txtOrderNums = (TextView)findViewById(R.id.txt_order_nums);
		
		ImageView img_back = (ImageView)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		
		// Views are bound here in onCreate, which runs before onResume starts the first GetData,
		// so the response handler never sees unbound fields.
		InitViews();
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The popup is anchored to the "more" row itself.
		case R.id.more_layout:
			MorePopWindow morePopWindow = new MorePopWindow(this);
			morePopWindow.showPopupWindow(this.rlayoutMore);
			break;
		// The discount row and the service row open the same screen with fanliID; only one of them
		// is made visible, depending on "is_fuwu".
		case R.id.rll_special_discount:
			Intent it = new Intent(this,FanLiDescActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fanli_id",fanliID);
			it.putExtras(bundle);
			startActivity(it);
			break;
		case R.id.rll_service:
			Intent serviceIntent = new Intent(this,FanLiDescActivity.class);
			Bundle serviceBundle = new Bundle();
			serviceBundle.putString("fanli_id",fanliID);
			serviceIntent.putExtras(serviceBundle);
			startActivity(serviceIntent);
			break;
		// Booking needs both a saved mobile and a saved password; if either is empty the user is
		// sent to login instead. When fanliID is still null because no response has arrived, the
		// tap does nothing.
		case R.id.rl_watch_place:
			SharedPreferences sp = this.getSharedPreferences("myuser", MODE_PRIVATE);			
			String myMobileStr = sp.getString("my_mobile", "");
			String myPasswordStr = sp.getString("my_password", "");
			if (myMobileStr.equalsIgnoreCase("") || myPasswordStr.equalsIgnoreCase("")) {				
				Intent person = new Intent(getBaseContext(),
						LoginActivity.class);
				startActivity(person);
			}
			else if (fanliID != null) {
				this.SubmitOrderInfo(fanliID,
						retID,
						myMobileStr,
						myPasswordStr);
			}
			break;
		// The cast holds because GetData builds imageList as an ArrayList whenever the count is
		// above 0.
		case R.id.image_ad:
			if (iImgNums == 0) {
				Toast.makeText(this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getBaseContext(),
						ImageGalleryActivity.class);
				intent.putStringArrayListExtra("images",
						(ArrayList<String>) imageList);
				intent.putExtra("position", 0);
				startActivity(intent);
			}
			break;
		// Plays only the first video, handing its URL to the player as the intent data.
		case R.id.image_fanli_video:
			String source = this.gFirstVideoUrl;
		    if(source!=null && !source.equals("")){
		    	Intent intent=new Intent(this,VideoViewPlayingActivity.class);
		    	intent.setData(Uri.parse(source));
		    	this.startActivity(intent);
		    }else{
		    	Toast.makeText(this, "please input your video source",Toast.LENGTH_SHORT).show();
		    }
			break;
		case R.id.rll_view_fanli_video:
			Intent videoIntent = new Intent(this, VideoActivity.class);
			videoIntent.putExtra("hotel_id", retID);
			videoIntent.putExtra("videoTpye", fanlivideoString);
			startActivity(videoIntent);	
			break;
		// There is no break here, but control just falls into default, which only breaks.
		case R.id.rll_view_fanli_image:
			Intent imageIntent = new Intent(this, ImagesActivity.class);
			imageIntent.putExtra("jg_id", retID);
			imageIntent.putExtra("sjname", fanliName);
			imageIntent.putExtra("imageType", fanliimageString);
			startActivity(imageIntent);
		default:
			break;
		}

	}
	
	/**
	 * Registers this activity as the click listener for every row that onClick handles, and a
	 * separate item listener for the album strip.
	 */
	private void InitViews() {
		llayout_video = (LinearLayout) findViewById(R.id.llayout_fanli_video);
		imgVideo = (ImageView) findViewById(R.id.image_fanli_video);
		imgVideo.setOnClickListener(this);
		llayout_images = (LinearLayout) findViewById(R.id.llayout_fanli_images);
		txtOtherVideoNums = (TextView) findViewById(R.id.txt_other_fanli_video_nums);
		rrlayout_video = (RelativeLayout) findViewById(R.id.rll_view_fanli_video);
		rrlayout_video.setOnClickListener(this);
		gridViewImages =  (MyGridView) findViewById(R.id.fanli_grid_images);
		// gvImagesAdapter is set only when the response lists at least one album, so the strip has
		// no items to tap before that.
		gridViewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ScrollImagesModel items = (ScrollImagesModel) gvImagesAdapter.getItem(position);  
				String strTujid = items.getTujid();
				Intent intent = new Intent(getBaseContext(), ImagesDetailActivity.class);
				intent.putExtra("id", strTujid);
				intent.putExtra("sjname",fanliName);
				intent.putExtra("sjid", retID);
				intent.putExtra("sjtype", "fanli");
				startActivity(intent);
			}			
		});
	
		txtOtherImagesNums = (TextView) findViewById(R.id.txt_other_fanli_images_nums);
		rrlayout_image = (RelativeLayout) findViewById(R.id.rll_view_fanli_image);
		rrlayout_image.setOnClickListener(this);

		imgAd = (ImageView) findViewById(R.id.image_ad);
		imgAd.setOnClickListener(this);
		imgNums = (Button) findViewById(R.id.btnDetail);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtStarLevel = (TextView) findViewById(R.id.txtStarLevel);
		mStyleGridView = (GridView) findViewById(R.id.style_gridview);
		// Tags are for display only, so the grid is disabled and given a transparent selector to
		// hide press highlights.
		mStyleGridView.setEnabled(false);
		mStyleGridView.setSelector(new ColorDrawable(0)); 
			
		webViewBrief = (WebView) findViewById(R.id.webView_brief);
		
		rlDescription = (RelativeLayout) findViewById(R.id.rll_special_discount);
		rlDescription.setOnClickListener(this);
		rlService = (RelativeLayout) findViewById(R.id.rll_service);
		rlService.setOnClickListener(this);
		tvService = (TextView) findViewById(R.id.tv_service);
		
		rlOrder = (RelativeLayout) findViewById(R.id.rl_watch_place);
		rlOrder.setOnClickListener(this);
		txtDiscount = (TextView) findViewById(R.id.tv_discount);
		txtOrder = (TextView) findViewById(R.id.tv_watch_place);
		rlayoutMore = (RelativeLayout) findViewById(R.id.more_layout);		
		rlayoutMore.setOnClickListener(this);
	}
	
	/**
	 * Fetches one album and opens the gallery at position 0, with the cover ("fengmian") first and
	 * then each "item" URL in order.
	 */
	private void GetTujiData(String parmHotelID, String parmTujid) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanlimerchantitem&act_2=tuji&post_type=json&api_version=1.0";
		final RequestParams params = new RequestParams();
		params.put("id", parmHotelID);
		params.put("tujiid", parmTujid);
				
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Only HTTP 200 is handled; any other success code and any failure leave the
				// screen unchanged, and failures only print the stack trace.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {						
						// Only the first element of "tuji" is read.
						JSONObject object = (new JSONObject(result)).getJSONArray("tuji").getJSONObject(0);					
						String strFengMianTu = object.getString("fengmian");
						if (!object.isNull("item")) {
							JSONArray items = object.getJSONArray("item");
							int itemCount = items.length();
							List<String> imageListFromTuji =  new ArrayList<String>();
							imageListFromTuji.add(strFengMianTu);
							for (int j = 0; j < itemCount; j++) {
								String item_Imageurl = items.getString(j);
								imageListFromTuji.add(item_Imageurl);
							}
							if (imageListFromTuji.size() == 0) {
								Toast.makeText(MenuDiscountDetailList.this, "暂时没有图片!",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(getBaseContext(),
										ImageGalleryActivity.class);
								intent.putStringArrayListExtra("images",
										(ArrayList<String>) imageListFromTuji);
								intent.putExtra("position", 0);
								startActivity(intent);
							}
						}
						else {
							List<String> fallbackImageList =  new ArrayList<String>();
							fallbackImageList.add(strFengMianTu);
							Intent intent = new Intent(getBaseContext(),
									ImageGalleryActivity.class);
							intent.putStringArrayListExtra("images",
									(ArrayList<String>) fallbackImageList);
							intent.putExtra("position", 0);
							startActivity(intent);
						}
					} catch (JSONException e) {						
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Posts the merchant id, plus mobile and pwd only when they are non-empty, so a logged-out
	 * load sends just "id". The response drives every view on the page.
	 */
	public void GetData(String parmFanliID, String parmUserName, String parmPwd) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanlimerchantitem&post_type=json&api_version=1.0";
		final RequestParams params = new RequestParams();
		params.put("id", parmFanliID);				
		if (!parmUserName.equalsIgnoreCase("")) {
			params.put("mobile", parmUserName);
		}
		if (!parmPwd.equalsIgnoreCase("")) {
			params.put("pwd", parmPwd);
		}		
	
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
					
						JSONObject object = new JSONObject(result);						
						fanliName = object.getString("name");
						JSONArray imagesArr = object.getJSONArray("image_list");
						String strImgNums = object.getString("image_count");							
						
						// An empty count leaves iImgNums at its previous value, while itemNums
						// below treats it as 0.
						if (!strImgNums.equalsIgnoreCase("")) {
							iImgNums = Integer.parseInt(strImgNums);
						}
						
						int itemNums = strImgNums.equalsIgnoreCase("") ? 0 : Integer.parseInt(strImgNums);	
						//首页图片
						imgNums.setText("共"+strImgNums + "张");							
						// Reads exactly itemNums entries from "image_list". If the array is
						// shorter, getJSONObject throws JSONException, and the catch stops every
						// view update after this point.
						if (itemNums > 0) {
							String[] imgArr = new String[itemNums];
							for (int i = 0; i < itemNums; i++) {
								JSONObject objectImg = imagesArr.getJSONObject(i);							
								imgArr[i] = objectImg.getString("image");															
							}
							
							// Only the first image is shown as the cover; the full list is kept
							// for the gallery.
							if (!imgArr[0].equalsIgnoreCase("")) {
								ImageLoadUtil imageLoadUtil = new ImageLoadUtil(MenuDiscountDetailList.this, imgArr[0], imgAd);
								imageLoadUtil.LoadImage();							
							}
							
							// Copied into a new ArrayList because Arrays.asList returns a
							// fixed-size view and the gallery intent needs an ArrayList.
							imageList = new ArrayList<String>(Arrays.asList(imgArr));							
						}
						else {
							ImageLoadUtil imageLoadUtil = new ImageLoadUtil(MenuDiscountDetailList.this, "", imgAd);
							imageLoadUtil.LoadImage();
						}	
						
						//地址
						String strAddress = object.getString("address");
						txtAddress.setText(strAddress);

						//星级
						String strStarLevel = object.getString("avg_point");							
						
						// The rating is rounded to a star label. For example, 3.7 falls in [3.5,
						// 4.5) and becomes the four-star label, and 0.3 becomes the no-rating
						// label. A value outside 0 to 5 matches no branch and is shown as the raw
						// string.
						double value1 = Double.parseDouble(strStarLevel);							
						if ((value1 >= 0) && (value1 < 0.5)) {
							strStarLevel = "暂无评价";
						} else if ((value1 >= 0.5) && (value1 < 1.5)) {
							strStarLevel = "一星评价";
						} else if ((value1 >= 1.5) && (value1 < 2.5)) {
							strStarLevel = "二星评价";	
						} else if ((value1 >= 2.5) && (value1 < 3.5)) {
							strStarLevel = "三星评价";	
						} else if ((value1 >= 3.5) && (value1 < 4.5)) {
							strStarLevel = "四星评价";	
						} else if ((value1 >= 4.5) && (value1 <= 5)) {
							strStarLevel = "五星评价";	
						}							
						txtStarLevel.setText(strStarLevel);
						
						//视频列表
						JSONArray videoArr = object.getJSONArray("shipin");												
						int videoArrLen = videoArr.length();
						String strFirstVideoImage = "";
						// Every entry is read, but only the first one's thumbnail and URL are
						// kept. The thumbnail gets the URL_PATH prefix and the URL does not.
						if (videoArrLen != 0) {
							llayout_video.setVisibility(View.VISIBLE);
							for (int j = 0; j < videoArrLen; j++) {
								JSONObject items = videoArr.getJSONObject(j);
								String strVideoImg = items.getString("zhutu");
								String strVideoUrl = items.getString("url");
								if (j == 0) {
									strFirstVideoImage = ContentLink.URL_PATH + strVideoImg;
									gFirstVideoUrl = strVideoUrl;
								}
							}
						}
						
						//图集列表						
						JSONArray imagests = object.getJSONArray("tuji");												
						int itemImagesNums = imagests.length();
						List<ScrollImagesModel>listItemsImages= new ArrayList<ScrollImagesModel>();
						// Each album becomes a model holding its "tujiid" and its cover URL
						// prefixed with URL_PATH; the item click later sends that id to the detail
						// screen.
						if (itemImagesNums != 0) {
							llayout_images.setVisibility(View.VISIBLE);

							for (int j = 0; j < itemImagesNums; j++) {
								ScrollImagesModel postBean = new ScrollImagesModel();
								JSONObject items = imagests.getJSONObject(j);
								String item_tujid = items.getString("tujiid");
								String item_menuImgUrl = items.getString("url");
								postBean.setTujid(item_tujid);
								postBean.setImagesUrl(ContentLink.URL_PATH + item_menuImgUrl);
								listItemsImages.add(postBean);
							}
						}
						
						//加载图片
						if (!strFirstVideoImage.equalsIgnoreCase("")) {
							ImageLoadUtil imageLoadUtil = new ImageLoadUtil(MenuDiscountDetailList.this, strFirstVideoImage, imgVideo);
							imageLoadUtil.LoadImage();
						}
						
						//查看全部视频数量
						txtOtherVideoNums.setText("查看全部案例 ( " + videoArrLen + "个)");

						//设置图集适配器
						if (itemImagesNums != 0) {
							// Sizes the strip so every album sits in a single row: the width is
							// n*(100+4)*density and the column width is 100*density-25. For
							// example, 3 albums at density 2.0 give 624 px of width and 175 px
							// columns; the 5 px spacing is raw pixels, not scaled.
							int spacingPix = 5;
							int sizeImages = itemImagesNums;
							int lengthImages = 100;  

							DisplayMetrics dm = new DisplayMetrics();  
							getWindowManager().getDefaultDisplay().getMetrics(dm);  
							float density = dm.density;
							int gridviewWidth = (int) (sizeImages * (lengthImages+4) * density);
							int itemWidth = (int) (lengthImages * density-25);  
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);  
							gridViewImages.setLayoutParams(params);
							gridViewImages.setColumnWidth(itemWidth);  
							gridViewImages.setHorizontalSpacing(spacingPix);  
							gridViewImages.setStretchMode(GridView.NO_STRETCH);  
							gridViewImages.setNumColumns(sizeImages);
							gvImagesAdapter  =new GridViewImagesAdapter(MenuDiscountDetailList.this, listItemsImages);					
							gridViewImages.setAdapter(gvImagesAdapter);
						}
						//查看全部图集数量
						txtOtherImagesNums.setText("查看全部图集 ( " + itemImagesNums + "个)");						
												
						// Only the first rebate entry is used; "is_fuwu" of 1 shows the service
						// row with the entry's name, and any other value shows the description
						// row.
						JSONArray fanliArray = object.getJSONArray("fanli_list");
						JSONObject items = fanliArray.getJSONObject(0);
						fanliID = items.getString("id");												
						int iFuWu = Integer.parseInt(items.getString("is_fuwu"));
						if (1 == iFuWu) {
							rlService.setVisibility(View.VISIBLE);
							tvService.setText(items.getString("name"));
						}
						else
						{
							rlDescription.setVisibility(View.VISIBLE);
						}
						String strOrderNums = items.getString("print_count");
						txtOrderNums.setText("预约"+strOrderNums + "人");
						String strHasGet = items.getString("hasget");	
                        //判断是否已经抢
						if (strHasGet.equalsIgnoreCase("true")) {
							rlOrder.setEnabled(false);
							rlOrder.setBackgroundColor(Color.rgb(204, 204, 204));
							txtOrder.setTextColor(Color.rgb(0, 0, 0));
							txtOrder.setText("已预约");
						}
                        //返币（返rmb）
						String xiaofeifanbi = items.getString("xiaofei_fanbi");
						txtDiscount.setText(xiaofeifanbi);
						
						//风格标签
						JSONArray arrstyle = object.getJSONArray("tag_list");												
						int styleArrNums =  arrstyle.length();
						List<Map<String, Object>> style_data_list = new ArrayList<Map<String, Object>>();
						for (int k = 0; k < styleArrNums; k++) {
							JSONObject items2 =  arrstyle.getJSONObject(k);
							String strStyleName = items2.getString("name");
							Map<String, Object> map = new HashMap<String, Object>();
				   			map.put("style_name", strStyleName);
				   			style_data_list.add(map);
						}
						
						String[] from = { "style_name" };   
		           	    int[] to = { R.id.text };   	           	       	 
		           	    SimpleAdapter style_adapter = new SimpleAdapter(MenuDiscountDetailList.this,   
		           	    		style_data_list, R.layout.item_style_gridview, from, to);
		           	    mStyleGridView.setAdapter(style_adapter);   	                      
						
						//简介
						String strBrief = object.getString("brief");
						// The base URL lets relative links and images in the brief resolve against
						// the server.
						strBrief=getHtmlData(strBrief);  
						webViewBrief.loadDataWithBaseURL(ContentLink.URL_PATH, strBrief, "text/html", "utf-8", null);
					
					} catch (JSONException e) {						
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Books the rebate entry "id" at the merchant "location_id". A status of 1 shows a dialog, and
	 * any other status shows the server's "info" text as a toast.
	 */
	private void SubmitOrderInfo(String parmID, String parmLocationID, 
			String parmUserName, String parmPwd) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliget&post_type=json&api_version=1.0";
		final RequestParams params = new RequestParams();
		params.put("id", parmID);
		params.put("location_id", parmLocationID);			
		if (!parmUserName.equalsIgnoreCase("")) {
			params.put("mobile", parmUserName);
		}
		if (!parmPwd.equalsIgnoreCase("")) {
			params.put("pwd", parmPwd);
		}
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject object = new JSONObject(result);						
						int retStatus = Integer.parseInt(object.getString("status"));
						String retTiShiInfo = object.getString("info");				
						
						if (retStatus == 1) {
							//成功
							View view_custom_dlg = LayoutInflater.from(MenuDiscountDetailList.this).inflate(R.layout.dialog_sub_layout2, null);
							final MyAlertDialog myDlg = new MyAlertDialog(MenuDiscountDetailList.this, view_custom_dlg, R.style.dialog);
							// The user has to press OK, which dismisses the dialog and reloads the
							// page so the booking count and booked state refresh.
							myDlg.setCanceledOnTouchOutside(false);
							myDlg.show();					
							
							Button btnOK = (Button) view_custom_dlg.findViewById(R.id.btn_ok);				
							btnOK.setOnClickListener(new View.OnClickListener() {						
								@Override
								public void onClick(View v) {									
									myDlg.dismiss();
									// The g fields were filled in onResume from the same
									// preferences that allowed the booking tap, so the reload
									// sends the same credentials.
									GetData(retID, gUserName, gUserPwd);
								}
							});						
						} else {
							//提示错误信息
							Toast.makeText(MenuDiscountDetailList.this, retTiShiInfo, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session matches this
		// screen's visible time.
		MobclickAgent.onResume(this);
		// The page reloads on every resume while connected, so coming back from login fetches the
		// page again with the newly saved credentials. When either credential is empty the g
		// fields are left unchanged and the request goes without them.
		if (NetReceiver.isConected) {
			SharedPreferences sp = this.getSharedPreferences("myuser", MODE_PRIVATE);			
			String myMobileStr = sp.getString("my_mobile", "");
			String myPasswordStr = sp.getString("my_password", "");
			if (myMobileStr.equalsIgnoreCase("") || myPasswordStr.equalsIgnoreCase("")) {
				GetData(retID, "", "");
			}
			else {
			    gUserName = myMobileStr;
			    gUserPwd = myPasswordStr;
                GetData(retID, gUserName, gUserPwd);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Wraps the brief in a page with a device-width viewport and an image rule capping width at
	 * 100%, so wide pictures fit the screen.
	 */
	private String getHtmlData(String bodyHTML) {  
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
				"<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
				"</head>";  
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";  
		}
}
