/*
 * Shows a home screen with a cycling ad banner, four fixed category tiles and a vertical
 * recommendation list, and lets the user pull to refresh both data sets. onCreateView inflates the
 * layout once. It then calls initView, which builds a cookie string, wires the tiles and the
 * refresh listener and requests the list data. After that it calls initPager, which requests the
 * banner ads. Both requests parse JSON in callbacks and hand the results to CycleViewPager and to
 * a new RecycleKingKongAdapter. GetDataTask repeats both loads on refresh, fetching in the
 * background with the cookie string. The infos and views lists are shared by the first load, the
 * refresh and the banner click handler.
 */
package com.obtelor.android.project.hjb.kingkong;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.cycleviewpager.lib.CycleViewPager;

import com.obtelor.android.project.hjb.ADInfo;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.ViewFactory;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.kingkong.recycle.KingkongItemClickListener;
import com.obtelor.android.project.hjb.kingkong.recycle.KingkongModel;
import com.obtelor.android.project.hjb.kingkong.recycle.KingkongSubModel;
import com.obtelor.android.project.hjb.kingkong.recycle.RecycleKingKongAdapter;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.ApiData;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class KingKongMainFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Root view inflated once and kept when the view is destroyed, so onCreateView hands the same
	 * tree, with its adapter and banner state, back when the fragment view is recreated.
	 */
	private View layout;
	private PullToRefreshScrollView mPtrScrollView;
	
	private CycleViewPager cycleViewPager;
	private RecyclerView mRecyclerViewKingkong;
    private LinearLayoutManager mLinearLayoutManagerKingkong;
    private RecycleKingKongAdapter gvKingkongAdapter;
    
	/**
	 * Banner pages, built with one padding image at each end around the images for infos, so once
	 * loaded its size is infos.size() + 2; it is cleared only together with infos, and only when
	 * infos is non-empty.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Parsed ads in server order; banner click positions index into it with an offset of one.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Label sent to WeddingHostList from the recommendation list; because it is a field, a role
	 * type outside 1 to 4 reuses whatever label the previous click set.
	 */
	private String strFilterMenuName = "";
    /**
     * Cookie value built by initView and sent with both requests made on pull-to-refresh.
     */
    private String cookieString="";
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// A cached layout skips inflation and setup, so the requests in initView and initPager run
		// only on the first call for each fragment instance.
		if (this.layout != null) {
			return this.layout;
		}
		else {
			this.layout = inflater.inflate(R.layout.fragment_kingkong_home, container, false);
			initView();
			initPager();
			return this.layout;
		}
	}

	private void initView() {
		SharedPreferences citys_sp = getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE); //获取存在SharedPreferences对象中的cityid
		String cityString = citys_sp.getString("city_name", "");
		String cityId = citys_sp.getString("city_id", "");
        SharedPreferences phpsessid_sp = getActivity().getSharedPreferences("phpsessid", Context.MODE_PRIVATE); //获取存在SharedPreferences对象中的phpsessid
        String strPhpSessid = phpsessid_sp.getString("php_sessid", "");
        // Appends to the field rather than assigning it, which relies on initView running only
        // once per instance. The result has the form
        // city_id=<id>;city_name=<name>;PHPSESSID=<sid>;version=<version>, with an empty value
        // wherever a preference is missing.
        cookieString += "city_id=";
        cookieString += cityId;
        cookieString +=";";
        cookieString +="city_name=";
        cookieString +=cityString;
        cookieString +=";";
        cookieString +="PHPSESSID=";
        cookieString += strPhpSessid;
        cookieString +=";";
        cookieString += "version=";
        cookieString += AndroidUtils.getVersion(getActivity());
		
		// 设置listener  
		layout.findViewById(R.id.layout_presenter).setOnClickListener(this);
		layout.findViewById(R.id.layout_dresser).setOnClickListener(this);
		layout.findViewById(R.id.layout_photographer).setOnClickListener(this);
		layout.findViewById(R.id.layout_videographer).setOnClickListener(this);
	     
		mPtrScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.ptrScrollView_kingkong_home);
		// Pulling down starts GetDataTask, which reloads the banner and the list and ends the
		// refresh indicator in onPostExecute.
		mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}
		});
		
		InitScrollMenuListView();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached root from its container so that onCreateView can return it to a new
		// one; Android refuses to add a view that still has a parent.
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
	}

	private void initPager() {
		// Looks up the banner through the activity's framework FragmentManager, not through this
		// fragment's own manager.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		
		// Drops ads from an earlier load so that GetAData appends to empty lists.
		if(infos.size() != 0){
			views.clear();
			infos.clear();
		}

		GetAData();
	}

	private void InitScrollMenuListView(){
		mLinearLayoutManagerKingkong = new LinearLayoutManager(getActivity());
		mLinearLayoutManagerKingkong.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerViewKingkong = (RecyclerView)layout.findViewById(R.id.kingkong_tuijian_list);  
		mRecyclerViewKingkong.setLayoutManager(mLinearLayoutManagerKingkong);
        // The list's height is later set directly from the item count, so adapter changes do not
        // need to resize it.
        mRecyclerViewKingkong.setHasFixedSize(true);
        mRecyclerViewKingkong.setItemAnimator(new DefaultItemAnimator());
        
        GetScrollMenuData();
	}
	
	/**
	 * Requests the banner ads. On a 200 response while still attached, it fills infos and views
	 * and configures the banner; cookieString is not passed to this request.
	 */
	private void GetAData(){
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=2&showpage=jgindex";

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// Skips the response once the fragment is detached, because the image views need
				// getActivity().
				if(statusCode == 200 && getActivity() != null){
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonItemsArray = jsonObject.getJSONArray("items");
						int itemsLen = jsonItemsArray.length(); 
						// An empty items array clears the banner instead of configuring it.
						if(itemsLen > 0){
							for (int i = 0; i < itemsLen; i++) {
								ADInfo adinfo = new ADInfo();
								JSONObject jsonItemObject = jsonItemsArray.getJSONObject(i);	
								String strADImageUrl = jsonItemObject.getString("img");	
								JSONObject jsonADataObject = jsonItemObject.getJSONObject("data");
								String strADataUrl = jsonADataObject.getString("url");
								adinfo.setUrl(strADImageUrl);
								adinfo.setAdDataUrl(strADataUrl);
								infos.add(adinfo);
							}
							// Wraps the pages for cycling by placing the last ad before the first
							// and the first after the last. For ads A, B, C the views become C, A,
							// B, C, A: five pages for three ads.
							views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size()-1).getUrl()));	
							for (int i = 0; i < infos.size(); i++) {
								views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));	
							}
							views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
							cycleViewPager.setCycle(true);
							cycleViewPager.setData(views, infos, mAdCycleViewListener);
							cycleViewPager.setWheel(true);
							cycleViewPager.setTime(8000);
							cycleViewPager.setIndicatorCenter();							
						}
						else{
							cycleViewPager.clearData();
						}
					} catch (JSONException e) {
						// A malformed response or a missing key leaves the banner unchanged,
						// although ads parsed before the failing item stay in infos.
						e.printStackTrace();
					}
					
				}				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}
	/**
	 * position counts the leading padding page, so position 1 maps to infos[0]. A click opens that
	 * ad's data URL in WebViewActivity under the extra path, and does nothing when cycling is off.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				Intent it = new Intent(getActivity(), WebViewActivity.class);// 创建Intent对象，WebViewActivity为即将启动的Activity
				it.putExtra("path", infos.get(position - 1).getAdDataUrl());// 用putExtra()方法在前后两个Activity中传递一个字符串参数使它找到服务器
																			// 端资源。
				startActivity(it);// 执行以上意图
			}
		}

	};
	
	/**
	 * Requests the recommendation list and builds one KingkongModel per tuijian entry, with its
	 * jglist entries as KingkongSubModel children. It then sizes the RecyclerView and installs a
	 * new adapter with a click handler.
	 */
	private void GetScrollMenuData(){
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangindex&post_type=json&api_version=1.0";
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(statusCode == 200 && getActivity() != null){
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonTuijianArray = jsonObject.getJSONArray("tuijian");
						
						int itemNums = jsonTuijianArray.length(); 
						final List<KingkongModel> listMenuItems = new ArrayList<KingkongModel>();
						for (int i = 0; i < itemNums; i++) {
							KingkongModel postBean = new KingkongModel();
							JSONObject jsonItemObject = jsonTuijianArray.getJSONObject(i);
							String strLabelName = jsonItemObject.getString("name");
							String strRoleType = jsonItemObject.getString("stype");
							String strImageUrl = jsonItemObject.getString("img");
							// A relative image path gets the server prefix, while an empty path or
							// one starting with http in any letter case is kept. For example,
							// /a.png becomes ContentLink.URL_PATH followed by /a.png.
							if (!strImageUrl.equalsIgnoreCase("") && !strImageUrl.substring(0, 4).equalsIgnoreCase("http")) {
								strImageUrl = ContentLink.URL_PATH + strImageUrl;
							}
							String strTagID = jsonItemObject.getString("tagid");
							postBean.setMenuName(strLabelName);
							postBean.setMenuImageUrl(strImageUrl);
							postBean.setMenuType(strRoleType);
							postBean.setMenuTagId(strTagID);
							
							JSONArray jsonMenuArray = jsonItemObject.getJSONArray("jglist");
							int itemNums2 = jsonMenuArray.length(); 
								
					    	List<KingkongSubModel> listSubMenuItems = new ArrayList<KingkongSubModel>();
					        for(int j=0; j<itemNums2; j++){
					        	KingkongSubModel postSubBean = new KingkongSubModel();
					        	JSONObject jsonItemMenuObject = jsonMenuArray.getJSONObject(j);
					        	String item_menuId = jsonItemMenuObject.getString("id");
					        	// Sub-item logo URLs are stored as received, without the prefix
					        	// applied to the parent image.
					        	String item_menuImgUrl = jsonItemMenuObject.getString("logo");
					        	String item_menuName = jsonItemMenuObject.getString("shortname");
					        	String item_menuType = jsonItemMenuObject.getString("stype");
					        	postSubBean.setSubMenuID(item_menuId);
					        	postSubBean.setSubMenuImageUrl(item_menuImgUrl);
					        	postSubBean.setSubMenuName(item_menuName);
					        	postSubBean.setSubMenuType(item_menuType);
					        	listSubMenuItems.add(postSubBean);
					        }
					        postBean.setSubList(listSubMenuItems);
							listMenuItems.add(postBean);
						}
						
				        DisplayMetrics metric = new DisplayMetrics();
				        metric = getResources().getDisplayMetrics();  
				        float fDensity = metric.density;
				        // Each row gets 26 × 11 = 286 dp, converted to pixels with the display
				        // density and rounded half up. At density 1.5 that is 429 px, so three
				        // entries make the list 1287 px tall. Sizing the list to hold all its rows
				        // lets the enclosing ScrollView do the scrolling.
				        int itemHight = new BigDecimal(26.0f*11.0f*fDensity).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				        
				        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, itemHight*itemNums);
                        mRecyclerViewKingkong.setLayoutParams(lp);
						
						gvKingkongAdapter = new RecycleKingKongAdapter(getActivity(),listMenuItems);
						mRecyclerViewKingkong.setAdapter(gvKingkongAdapter);			
				        
						// The listener captures listMenuItems, so click positions index into the
						// same list this adapter was built from.
						gvKingkongAdapter.setOnItemClickListener(new KingkongItemClickListener() {
							@Override
							public void onItemClick(View view, int menuPostion) {
								String gStrRoleType = listMenuItems.get(menuPostion).getMenuType();
                                String gStrTagId = listMenuItems.get(menuPostion).getMenuTagId();
                                // Role types 1 to 4 map to the labels the fixed tiles in onClick
                                // use: 1 to 技能, 2 and 3 to 服务, 4 to 风格. An empty type skips
                                // parsing and keeps the previous label.
                                if(!gStrRoleType.equalsIgnoreCase("")){
                                	int iRoleType = Integer.parseInt(gStrRoleType);
                                	if(iRoleType == 1){
                                		strFilterMenuName = "技能";
                                	}
                                	else if(iRoleType == 2){
                                		strFilterMenuName = "服务";
                                	}
                                	else if(iRoleType == 3){
                                		strFilterMenuName = "服务";
                                	}
                                	else if(iRoleType == 4){
                                		strFilterMenuName = "风格";
                                	}
                                }
								Intent it = new Intent(getActivity(),WeddingHostList.class);//创建Intent对象，WeddingHostList为即将启动的Activity
				                it.putExtra("role_type", gStrRoleType);
				                it.putExtra("filter_menu", strFilterMenuName);
				                it.putExtra("tag_id", gStrTagId);
				                startActivity(it);//执行以上意图
							}			
						});	
			        
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}	
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each fixed tile opens WeddingHostList with a constant role type, the matching filter
		// label and an empty tag_id, the same extras the list click builds from server data.
		switch(v.getId()){
		case R.id.layout_presenter:
			{
	            Intent it = new Intent(getActivity(),WeddingHostList.class);//创建Intent对象，WeddingHostList为即将启动的Activity
	            it.putExtra("role_type", "1");
	            it.putExtra("filter_menu", "技能");
	            it.putExtra("tag_id","");
	            startActivity(it);//执行以上意图
			}
			break;
		case R.id.layout_dresser:
			{
	            Intent it = new Intent(getActivity(),WeddingHostList.class);//创建Intent对象，WeddingHostList为即将启动的Activity
	            it.putExtra("role_type", "4");
	            it.putExtra("filter_menu", "风格");
	            it.putExtra("tag_id","");
	            startActivity(it);//执行以上意图
			}
			break;
		case R.id.layout_photographer:
			{
	            Intent it = new Intent(getActivity(),WeddingHostList.class);//创建Intent对象，WeddingHostList为即将启动的Activity
	            it.putExtra("role_type", "2");
	            it.putExtra("filter_menu", "服务");
	            it.putExtra("tag_id","");
	            startActivity(it);//执行以上意图
	            }
			break;
		case R.id.layout_videographer:
			{
	            Intent it = new Intent(getActivity(),WeddingHostList.class);//创建Intent对象，WeddingHostList为即将启动的Activity
	            it.putExtra("role_type", "3");
	            it.putExtra("filter_menu", "服务");
	            it.putExtra("tag_id","");
	            startActivity(it);//执行以上意图
			}
			break;
		}
	}
    /**
     * Reloads both data sets on pull-to-refresh. doInBackground fetches the banner and list JSON
     * synchronously with cookieString and returns null when there is no network. In that case
     * onPostExecute ends the refresh and shows a toast.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
            String[] strRetArr = new String[2];
			// Offline yields null rather than an array, and onPostExecute reads null as the
			// no-network case.
			if (NetUtils.isNetworkConnected(getActivity())) {
               strRetArr[0] = ApiData.httpGet(ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=2&showpage=jgindex",cookieString);
               strRetArr[1] = ApiData.httpGet(ContentLink.URL_PATH + "/wap/index.php?ctl=jingangindex&post_type=json&api_version=1.0",cookieString);
			}
			else {
				strRetArr = null;
			}
			return strRetArr;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The fragment may have been detached while the requests ran; without an activity
			// nothing is updated and the refresh indicator is left as it is.
			if (getActivity() == null)
				return;
			if (result == null) {
		        mPtrScrollView.onRefreshComplete();
				Toast.makeText(getActivity(), "十有八九断网啦，赶紧去设置看下吧！", Toast.LENGTH_SHORT).show();
			}
			else {
                // The banner is reloaded by a new asynchronous GetAData call after the old ads are
                // cleared, so it completes after this method returns.
                if(infos.size()!=0){
                views.clear();
                infos.clear();
                }
                GetAData();
			     try {
				 // Rebuilds the list from the second response with the same parsing, sizing and
				 // click handling as GetScrollMenuData, replacing the adapter.
				 JSONObject jsonObject = new JSONObject(result[1]);
				 JSONArray jsonTuijianArray = jsonObject.getJSONArray("tuijian");
				
				 int itemNums = jsonTuijianArray.length(); 
						   final List<KingkongModel> listMenuItems = new ArrayList<KingkongModel>();
						   for (int i = 0; i < itemNums; i++) {
							   KingkongModel postBean = new KingkongModel();
							   JSONObject jsonItemObject = jsonTuijianArray.getJSONObject(i);
							   String strLabelName = jsonItemObject.getString("name");
							   String strRoleType = jsonItemObject.getString("stype");
							   String strImageUrl = jsonItemObject.getString("img");
								if (!strImageUrl.equalsIgnoreCase("") && !strImageUrl.substring(0, 4).equalsIgnoreCase("http")) {
									strImageUrl = ContentLink.URL_PATH + strImageUrl;
								}
							   String strTagID = jsonItemObject.getString("tagid");
							   postBean.setMenuName(strLabelName);
							   postBean.setMenuImageUrl(strImageUrl);
							   postBean.setMenuType(strRoleType);
							   postBean.setMenuTagId(strTagID);
							
							   JSONArray jsonMenuArray = jsonItemObject.getJSONArray("jglist");
							   int itemNums2 = jsonMenuArray.length(); 
								
					    	   List<KingkongSubModel> listSubMenuItems = new ArrayList<KingkongSubModel>();
					    	   for(int j=0; j<itemNums2; j++){
					        	KingkongSubModel postSubBean = new KingkongSubModel();
					        	JSONObject jsonItemMenuObject = jsonMenuArray.getJSONObject(j);
					        	String item_menuId = jsonItemMenuObject.getString("id");
					        	String item_menuImgUrl = jsonItemMenuObject.getString("logo");
					        	String item_menuName = jsonItemMenuObject.getString("shortname");
					        	String item_menuType = jsonItemMenuObject.getString("stype");
					        	postSubBean.setSubMenuID(item_menuId);
					        	postSubBean.setSubMenuImageUrl(item_menuImgUrl);
					        	postSubBean.setSubMenuName(item_menuName);
					        	postSubBean.setSubMenuType(item_menuType);
					        	listSubMenuItems.add(postSubBean);
					       }
					       postBean.setSubList(listSubMenuItems);
						   listMenuItems.add(postBean);
						}
						
				        DisplayMetrics metric = new DisplayMetrics();
				        metric = getResources().getDisplayMetrics();  
				        float fDensity = metric.density;
				        int itemHight = new BigDecimal(26.0f*11.0f*fDensity).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				        
				        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, itemHight*itemNums);
                        mRecyclerViewKingkong.setLayoutParams(lp);
						
						gvKingkongAdapter = new RecycleKingKongAdapter(getActivity(),listMenuItems);
						mRecyclerViewKingkong.setAdapter(gvKingkongAdapter);			
				        
						gvKingkongAdapter.setOnItemClickListener(new KingkongItemClickListener() {
							@Override
							public void onItemClick(View view, int menuPostion) {
								String gStrRoleType = listMenuItems.get(menuPostion).getMenuType();
                                String gStrTagId = listMenuItems.get(menuPostion).getMenuTagId();
                                if(!gStrRoleType.equalsIgnoreCase("")){
                                	int iRoleType = Integer.parseInt(gStrRoleType);
                                	if(iRoleType == 1){
                                		strFilterMenuName = "技能";
                                	}
                                	else if(iRoleType == 2){
                                		strFilterMenuName = "服务";
                                	}
                                	else if(iRoleType == 3){
                                		strFilterMenuName = "服务";
                                	}
                                	else if(iRoleType == 4){
                                		strFilterMenuName = "风格";
                                	}
                                }
								Intent it = new Intent(getActivity(),WeddingHostList.class);//创建Intent对象，WeddingHostList为即将启动的Activity
				                it.putExtra("role_type", gStrRoleType);
				                it.putExtra("filter_menu", strFilterMenuName);
				                it.putExtra("tag_id", gStrTagId);
				                startActivity(it);//执行以上意图
							}			
						});	
		               } catch (JSONException e) {
						e.printStackTrace();
			           }
				
            // Sits after the try block, so the refresh indicator ends even when the list JSON
            // fails to parse.
            mPtrScrollView.onRefreshComplete();
			}
		}
	}	
}
