/*
 * Loads one page of the wedding-car list by posting the filter values held on the WeddingCarList
 * screen to the list endpoint and turning the JSON reply into PostWeddingCar rows. The paging
 * framework calls sendRequest with a page number and a callback. Search builds the request, and
 * the response handler parses it, hands the rows back through that callback and toggles the
 * screen's list, tip text and end-of-list footer. Every path that produces a reply ends in exactly
 * one onRequestComplete call, apart from a successful response whose status is not 200.
 */
package com.obtelor.android.project.hjb.car.list;

import com.obtelor.android.project.hjb.ContentLink;

import android.view.View;

import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.king.refresh.PageAndRefreshRequestCallBack;
import com.king.refresh.PageAndRefreshRequestService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WedingCarDataReuqest implements PageAndRefreshRequestService{  
	/**
	 * Screen whose public filter fields feed the request and whose list view, footer and tip view
	 * are changed by the response handler.
	 */
	private WeddingCarList mActivity;
	/**
	 * Callback captured on the first sendRequest and reused for all later pages.
	 */
	private PageAndRefreshRequestCallBack mCallBack;
	private int page;
	
	public WedingCarDataReuqest(WeddingCarList content) {
		mActivity = content;
	}
   
	@Override
	public void sendRequest(int page,PageAndRefreshRequestCallBack listener) {
		// Only the first listener is kept, so a different listener passed on a later call is
		// ignored.
		if(mCallBack == null){
			mCallBack = listener;
		}
		this.page = page;
		// Offline requests complete at once with an empty list so the refresh UI stops waiting.
		if (NetReceiver.isConected){
			// The footer comes off before loading, so it can be re-added below the rows if this
			// turns out to be the last page.
			mActivity.mListView.removeFooterView(mActivity.appendItemLine);
			Search(mActivity.retDate,mActivity.retHotelAndStreetName,
					mActivity.rstBrandID,mActivity.rstTypeID,mActivity.rstCarColor,
					mActivity.rstCarPirceId,mActivity.rstCarNumsId,mActivity.rstTagID,page);
	
		}else
			mCallBack.onRequestComplete(new ArrayList<PostWeddingCar>(), page);
		
	}
	
	private void Search(String parmDate,String parmName,String parmBrandID,String parmTypeID,
			String parmCarColor,String parmCarPriceId,String parmCarNumsId,String parmTagID,int curPage){
		
		AsyncHttpUtils client = new AsyncHttpUtils(mActivity);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=hunchelist&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();	
 
		// Empty filters are left out of the request entirely.
		if (!parmDate.equalsIgnoreCase(""))
		    params.put("date", parmDate);
		if (!parmName.equalsIgnoreCase(""))
			params.put("name", parmName);
        // Brand and type also treat "-1" as "no filter", so neither "" nor "-1" is sent.
        if (!parmBrandID.equalsIgnoreCase("")&&!parmBrandID.equalsIgnoreCase("-1"))    
            params.put("xinghao", parmBrandID);
        if (!parmTypeID.equalsIgnoreCase("")&&!parmTypeID.equalsIgnoreCase("-1"))
            params.put("stype", parmTypeID);  
        if (!parmCarColor.equalsIgnoreCase(""))
            params.put("yanse", parmCarColor);
        if (!parmCarPriceId.equalsIgnoreCase(""))
            params.put("jiage", parmCarPriceId); 
        if (!parmCarNumsId.equalsIgnoreCase(""))
            params.put("shuliang",parmCarNumsId);   
        if (!parmTagID.equalsIgnoreCase(""))
            params.put("tagid",parmTagID);   
		params.put("page", new StringBuilder(String.valueOf(curPage)).toString());

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {		     
					// Failure reports an empty list with the requested page number.
					error.printStackTrace();
					mCallBack.onRequestComplete(new ArrayList<PostWeddingCar>(), curPage);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {				
				// Only status 200 is handled; any other success status returns without calling the
				// callback.
				if(statusCode == 200){
					String  result = new String(responseBody);

					  try { 
						  JSONObject jsonObject = new JSONObject(result);				
						  JSONObject jsonPageObject = jsonObject.getJSONObject("page");
						  int pageTotalNums =Integer.parseInt(jsonPageObject.getString("page_total"));
						  int gMyPage = Integer.parseInt(jsonPageObject.getString("page"));
						  // When the server's current page equals page_total (for example page 3
						  // of 3), the footer is removed and added back as non-selectable so it
						  // appears exactly once, and the bottom bar is refreshed.
						  if (gMyPage == pageTotalNums){
							 mActivity.mListView.removeFooterView(mActivity.appendItemLine);
							 mActivity.mListView.addFooterView(mActivity.appendItemLine,null,false);
							 mActivity.UpDataBootomBarStatus();
						  }
						  // A missing or null item field is treated like no results: an empty list
						  // goes to the callback with page_total as its second argument, the list
						  // is hidden and the tip is shown.
						  if (jsonObject.isNull("item")){
							  List<PostWeddingCar> listItems = new ArrayList<PostWeddingCar>(); 
							  mCallBack.onRequestComplete(listItems, pageTotalNums);
							  
								mActivity.mListView.setVisibility(View.GONE);
								mActivity.txtTips.setVisibility(View.VISIBLE);
								return;
						  }
						  else{
							  mActivity.txtTips.setVisibility(View.GONE);
						  }
					      JSONArray jsonArray = jsonObject.getJSONArray("item");  
					      int itemNums = jsonArray.length(); 
					      // An empty item array gets the same no-results handling as a missing
					      // one.
					      if(itemNums == 0){
							 	List<PostWeddingCar> listItems = new ArrayList<PostWeddingCar>(); 
							 	mCallBack.onRequestComplete(listItems, pageTotalNums);
							  
								mActivity.mListView.setVisibility(View.GONE);
								mActivity.txtTips.setVisibility(View.VISIBLE);
								return;
					      }
							  else{
								  mActivity.txtTips.setVisibility(View.GONE);
								  mActivity.mListView.setVisibility(View.VISIBLE);
							  }
						  
 
			    	      String item_carID="";
			    	      String item_carName="";
			    	      String  item_carLogoUrl="";
			    	      String item_carPrice = "";
			    	      String item_carOrderNums= "";
			    	      String item_carStarLevel="";
			    	      String item_carType ="";
			    	      // Flag strings are "1" when the matching tag is present and "0"
			    	      // otherwise.
			    	      String item_BaoZhenjing="0";
			    	      String item_TuiJian="0";
			    	      String item_YouHui = "0";
			    	      String item_LiPing = "0";
			    	      String item_ZhiFu = "0";
			    	      JSONObject jsonItemsObject;
						  List<PostWeddingCar> listItems = new ArrayList<PostWeddingCar>(); 
			    	      for (int i=0;i<itemNums;i++){
			    	    	  PostWeddingCar postBean = new PostWeddingCar();
			    	    	  jsonItemsObject  = jsonArray.getJSONObject(i);	    	    		    		  
			    	    	  item_carID = jsonItemsObject.getString("id");
			    	    	  item_carName=jsonItemsObject.getString("name");
			    	    	  item_carLogoUrl = jsonItemsObject.getString("logo");
			    	    	  item_carPrice=jsonItemsObject.getString("price");
			    	    	  item_carOrderNums=jsonItemsObject.getString("keyuding");
			    	    	  item_carStarLevel=jsonItemsObject.getString("xingji");
			    	    	  item_carType = jsonItemsObject.getString("stype");
			    	    	  // Flags are reset for every item so tags from the previous car do
			    	    	  // not carry over.
			    	    	  item_BaoZhenjing="0";
			    	    	  item_TuiJian="0";
			    	    	  item_YouHui = "0";
			    	    	  item_LiPing = "0";
			    	    	  item_ZhiFu = "0";
			    	    	  String tmpStr ="";
			    	    	  String strLabel = jsonItemsObject.getString("pttags");
			    	    	  int iArrLabelLen = 0;
			    	    	  JSONArray jArrLabel;
			    	    	  // The check compares against the text "null" because the tags field
			    	    	  // can be JSON null, which getString returns as "null"; only a
			    	    	  // non-null value is read as an array.
			    	    	  if (!strLabel.equalsIgnoreCase("null")){
				    	    	  jArrLabel = jsonItemsObject.getJSONArray("pttags");	
				    	    	  iArrLabelLen = jArrLabel.length();
				    	    	  for (int j = 0;j<iArrLabelLen;j++){
				    	    		  tmpStr = jArrLabel.getString(j);
				    	    		  // Each tag is matched against five fixed strings, and each
				    	    		  // match sets one flag.
				    	    		  if (tmpStr.equalsIgnoreCase("保证金"))
				    	    			  item_BaoZhenjing="1";
				    	    		  else if (tmpStr.equalsIgnoreCase("推荐"))
				    	    			  item_TuiJian="1";
				    	    		  else if (tmpStr.equalsIgnoreCase("优惠"))
				    	    			  item_YouHui="1";
				    	    		  else if (tmpStr.equalsIgnoreCase("礼品"))
				    	    			  item_LiPing="1";  
				    	    		  else if (tmpStr.equalsIgnoreCase("支付"))
				    	    			  item_ZhiFu="1";
				    	    	  }
			    	    	  } 
			    	    	  postBean.carID = item_carID;
			    	    	  postBean.carName = item_carName;
			    	    	  postBean.carLogoUrl = item_carLogoUrl;
			    	    	  postBean.carPrice = item_carPrice;
			    	    	  postBean.carOrderNums = item_carOrderNums;
			    	    	  postBean.carStarLevel = item_carStarLevel;
			    	    	  postBean.carType = item_carType;
			    	    	  postBean.flagBaoZhenjing = item_BaoZhenjing;
			    	    	  postBean.flagTuiJian = item_TuiJian;
			    	    	  postBean.flagYouHui = item_YouHui;
			    	    	  postBean.flagLiPing = item_LiPing;
			    	    	  postBean.flagZhiFu = item_ZhiFu;
			    	    	  listItems.add(postBean);
			    	      }

			      	      //网络请求的回调管口 
					      mCallBack.onRequestComplete(listItems, pageTotalNums); 
						  } catch (JSONException e) {
							// Malformed JSON reports an empty list with the requested page number,
							// as the failure path does.
							e.printStackTrace();
							mCallBack.onRequestComplete(new ArrayList<PostWeddingCar>(), curPage);
						  }
				}
			}
		});
		
	}
}
