/*
 * Supplies pages of merchant listings to the paged, pull-to-refresh list in MenuDiscountList.
 * sendRequest chooses a request from the activity's flagTypeOfSearch: 0 for the default listing
 * and 1 for keyword search. Both paths POST to the activity's retPath with the stored mobile, pwd
 * and tagid. Each JSON response is parsed into PostFanliSrch rows and handed back through the
 * stored callback. The footer, the empty-result dialog and activity flags are updated directly on
 * the activity. Because it reads and writes activity fields such as isFirstEmpty, retKeyWord and
 * mAdapter, an instance is tied to one MenuDiscountList.
 */
package com.obtelor.android.project.hjb.discount;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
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

public class DemoPageReuqest2 implements PageAndRefreshRequestService
{

	/**
	 * Owning activity: its fields supply the request parameters, and its list, footer and tip
	 * views are changed from the responses.
	 */
	private MenuDiscountList mActivity;// activity
	/**
	 * Set only by the first sendRequest call; later listeners are ignored, so every response of
	 * this instance goes to the first callback.
	 */
	private PageAndRefreshRequestCallBack mCallBack;
	/**
	 * Last requested page; the response handlers use their own curPage argument instead of this
	 * field.
	 */
	private int page;
	public DemoPageReuqest2(MenuDiscountList activity)
	{
		this.mActivity=activity;
	}

	@Override
	public void sendRequest(int page, PageAndRefreshRequestCallBack listener)
	{
		// Keep the first listener only.
		if(mCallBack==null)
		{
			mCallBack=listener;
		}
		this.page=page;

		// Mode 0 is the default listing and mode 1 is keyword search; mode 2 and any other value
		// send nothing and never call the callback.
		switch(mActivity.flagTypeOfSearch){
		case 0:
		   // When offline, an empty list is reported at once for the requested page, so the list
		   // view is not left waiting.
		   if(NetReceiver.isConected){
			   // Drop the end-of-list footer before loading; it is added back only when a response
			   // reports the last page.
			   mActivity.mListView.removeFooterView(mActivity.appendItemLine);
		       loginByAsyncHttpClientPost(page);
		   }else
			   mCallBack.onRequestComplete(new ArrayList<PostFanliSrch>(), page);
		   
			break;
		case 1:
			if(NetReceiver.isConected){
				mActivity.mListView.removeFooterView(mActivity.appendItemLine);
			   SearchByHotel_Street_Name(page);
			}else
				mCallBack.onRequestComplete(new ArrayList<PostFanliSrch>(), page);
			break;
		case 2:
			break;
		default:
			break;
		}

	}
	

    /**
     * Posts the default-listing request for curPage and reports the parsed rows through mCallBack.
     * The work is asynchronous, so results arrive after sendRequest has returned.
     */
    public void loginByAsyncHttpClientPost(int curPage){
		
		AsyncHttpUtils client = new AsyncHttpUtils(mActivity);
        
        String url = mActivity.retPath;  
        
        RequestParams params = new RequestParams();  
        
        params.put("post_type", "json");
        params.put("page", curPage+"");
        
        // Empty credentials or tag are left out of the request instead of being sent as blank
        // values.
        if(!mActivity.gMobile.equalsIgnoreCase("")){
           params.put("mobile", mActivity.gMobile);
        }
        
        if(!mActivity.gPwd.equalsIgnoreCase("")){
           params.put("pwd", mActivity.gPwd);
        }
    
        if(!mActivity.retTagId.equalsIgnoreCase("")){
           params.put("tagid", mActivity.retTagId);
         }

        client.post(url, params, new AsyncHttpResponseHandler() {   
        	
            @Override  
            public void onFailure(int statusCode, Header[] headers,   
            		byte[] responseBody, Throwable error) {   
            	
               // Network or HTTP failure: report an empty page, with curPage as the second
               // argument.
               error.printStackTrace();
               mCallBack.onRequestComplete(new ArrayList<PostFanliSrch>(), curPage);
            }   
    
            @SuppressWarnings("unused")
            
			@Override  
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {   
            	
                // Only status 200 is parsed; any other success code leaves the callback uncalled.
                if(statusCode==200){
                	String r = new String(responseBody);
      				JSONObject json;
                	
                	try {
						json = new JSONObject(r);
						
						JSONObject json2 = json.getJSONObject("page");
						
						// page_total and page arrive as strings inside the "page" object and go
						// through Integer.parseInt, so both must be numeric.
						int pageTotalNums = Integer.parseInt(json2.getString("page_total"));
						
						int gMyPage = Integer.parseInt(json2.getString("page"));
						
						// On the last page, for example page 3 with page_total 3, the footer is
						// re-added as a non-selectable row and its text is refreshed. Removing it
						// first keeps it from being added twice.
						if(gMyPage == pageTotalNums){
							
							mActivity.mListView.removeFooterView(mActivity.appendItemLine);
						    mActivity.mListView.addFooterView(mActivity.appendItemLine,null,false);
						    mActivity.UpDataBootomBarStatus();
						     
						}
						
						// A missing or null "items" means no results. An empty list goes back,
						// with pageTotalNums as the second argument.
						if(json.isNull("items")){
							
							// Marks the default listing as empty, so the search dialog handler
							// will not fall back to it.
							mActivity.isFirstEmpty = false;
							
							List<PostFanliSrch> listItems = new ArrayList<PostFanliSrch>();
							
							mCallBack.onRequestComplete(listItems, pageTotalNums);
							
							// Only an empty first page (curPage 0 or 1) shows the dialog; an empty
							// later page just reports no rows.
							if(curPage<=1){
								
								View view_custom_dlg = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sub_layout3, null);
						        final MyAlertDialog myDlg = new MyAlertDialog(mActivity,view_custom_dlg,R.style.dialog);
						        myDlg.setCanceledOnTouchOutside(false);
    					        myDlg.show();
						    
						        Button btnOK =(Button)view_custom_dlg.findViewById(R.id.btn_ok);
						        btnOK.setOnClickListener(new View.OnClickListener() {
    							
    							    @Override
    							    public void onClick(View v) {
    							    
    						    	  // Confirming hides the list and the back-to-top button and
    						    	  // shows the empty-result tip in their place.
    						    	  myDlg.dismiss();
    							      	
    							      mActivity.toTopBtn.setVisibility(View.GONE);
							      	  mActivity.mListView.setVisibility(View.GONE);
							      	  mActivity.txtTips.setVisibility(View.VISIBLE);
    							
    							   }
    						    });
								
							}
							
		                    
						}else{
							// The default listing has items; an empty keyword search uses this to
							// switch back to it.
							mActivity.isFirstEmpty = true;
						}
						
						// Stop after the empty case so getJSONArray is not called on a missing
						// key.
						if(json.isNull("items")) return;
						JSONArray jsonArray = json.getJSONArray("items");
						
						int itemNums = jsonArray.length();
						
						List<PostFanliSrch> listItems = new ArrayList<PostFanliSrch>();  
						
						// Each item must carry every key read below; one missing key throws
						// JSONException, and the whole page is then reported empty.
						for(int i=0;i<itemNums;i++)
      	 				{
                            
                            PostFanliSrch postBean = new PostFanliSrch();

      	 		 			JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
      	 			
      	 		 			String item_ID = jsonItemsObject.getString("location_id");;
      	 		 			
      	 		 			String item_Name = jsonItemsObject.getString("supplier_name");
      	 		 			
      	 		 			String item_LogoUrl = jsonItemsObject.getString("icon");
      	 		 			
      	 		 			String item_Discount = jsonItemsObject.getString("name");
      	 		 			
      	 		 			String item_StarLevel = jsonItemsObject.getString("avg_point");
      	 		 		    
      	 		 				// avg_point is rounded into a star label: for example, 3.7 falls
      	 		 				// in [3.5, 4.5) and becomes the four-star text. A value below 0 or
      	 		 				// above 5 keeps the raw avg_point string.
      	 		 				double value1 = Double.parseDouble(item_StarLevel);
      	 		 			    
      	 		 				if(value1>=0&&value1<0.5){
      	 		 					item_StarLevel = "暂无评价";
      		 	 		 		}else if(value1>=0.5&&value1<1.5){
      		 	 		 		    item_StarLevel = "一星评价";
      		 	 		 		}else if(value1>=1.5&&value1<2.5){
      		 	 		 			item_StarLevel = "二星评价";
      		 	 		 		}else if(value1>=2.5&&value1<3.5){
      		 	 		 			item_StarLevel = "三星评价";
      		 	 		 		}else if(value1>=3.5&&value1<4.5){
      		 	 		 			item_StarLevel = "四星评价";
      		 	 		 		}else if(value1>=4.5&&value1<=5){
      		 	 		 			item_StarLevel = "五星评价";
      		 	 		 		}
      	 		        
                            String item_AreaName = jsonItemsObject.getString("location");
      	 		 			
      	 		 			String item_orderNums = jsonItemsObject.getString("print_count");
      	 		 			
      	 		 			postBean.fanliID = item_ID;
      	 		 			
      	 		 			postBean.fanliName = item_Name;
      	 		 			
      	 		 			postBean.fanliLogoUrl = item_LogoUrl;
      	 		 			
      	 		 			postBean.fanliDiscount =item_Discount ;
      	 		 			
      	 		 			postBean.fanliStarLevel = item_StarLevel;
      	 		 			
      	 		 			postBean.fanliAreaName = item_AreaName;
      	 		 			
      	 		 			postBean.fanliOrderNums = item_orderNums;
      	 		 			
      	 		 			listItems.add(postBean);
      	 		 			
      	 				}
						
						// The second argument is the server's page_total, not the requested page.
						mCallBack.onRequestComplete(listItems, pageTotalNums);
						
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON: report an empty page, with curPage as the second
						// argument.
						mCallBack.onRequestComplete(new ArrayList<PostFanliSrch>(), curPage);
					}
                	
                		
                }    
            }   
        });  

	}
    
    /**
     * Same request and parsing as loginByAsyncHttpClientPost, plus an optional keyword. It differs
     * only in the empty-result dialog, which can switch the activity back to the default listing.
     */
    public void SearchByHotel_Street_Name(int curPage){
    	
    	AsyncHttpUtils client = new AsyncHttpUtils(mActivity);
        
        String url = mActivity.retPath;  
        
        RequestParams params = new RequestParams();  
        
        params.put("post_type", "json");
        
        // A blank keyword is omitted, so the parameters then match the default listing's.
        if(!mActivity.retKeyWord.equalsIgnoreCase("")){
           params.put("keyword", mActivity.retKeyWord);
        }
        
        params.put("page", curPage+"");
        
        if(!mActivity.gMobile.equalsIgnoreCase("")){
           params.put("mobile", mActivity.gMobile);
        }
        
        if(!mActivity.gPwd.equalsIgnoreCase("")){
           params.put("pwd", mActivity.gPwd);
        }
    
        if(!mActivity.retTagId.equalsIgnoreCase("")){
           params.put("tagid", mActivity.retTagId);
         }

        client.post(url, params, new AsyncHttpResponseHandler() {   
        	
            @Override  
            public void onFailure(int statusCode, Header[] headers,   
            		byte[] responseBody, Throwable error) {   
            	
               error.printStackTrace();
               mCallBack.onRequestComplete(new ArrayList<PostFanliSrch>(), curPage);
            }   
    
            @SuppressWarnings("unused")
            
			@Override  
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {   
            	
                if(statusCode==200){
                	
                	String r = new String(responseBody);
      				JSONObject json;
                	
                	try {
						json = new JSONObject(r);
						
						JSONObject json2 = json.getJSONObject("page");
						
						int pageTotalNums = Integer.parseInt(json2.getString("page_total"));
					
						int gMyPage = Integer.parseInt(json2.getString("page"));
						
						if(gMyPage == pageTotalNums){
							
							mActivity.mListView.removeFooterView(mActivity.appendItemLine);
						    mActivity.mListView.addFooterView(mActivity.appendItemLine,null,false);
						    mActivity.UpDataBootomBarStatus();
						     
						}
						
						// Unlike the default path, isFirstEmpty is left unchanged here so the
						// dialog handler below can read it.
						if(json.isNull("items")){
							
							List<PostFanliSrch> listItems = new ArrayList<PostFanliSrch>();
							
							mCallBack.onRequestComplete(listItems, pageTotalNums);
							
							if(curPage<=1){
						    
								final View view_custom_dlg = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sub_layout3, null);
						        final MyAlertDialog myDlg = new MyAlertDialog(mActivity,view_custom_dlg,R.style.dialog);
						        myDlg.setCanceledOnTouchOutside(false);
						        myDlg.show();
						    
						        Button btnOK =(Button)view_custom_dlg.findViewById(R.id.btn_ok);
						        btnOK.setOnClickListener(new View.OnClickListener() {
								
						    	@Override
						    	public void onClick(View v) {
						    		
						    		myDlg.dismiss();
						    			
						    		// This fallback runs only when the default listing last
						    		// returned items. It switches to mode 0, installs a fresh
						    		// adapter with a new request service, and clears the keyword
						    		// and the flag, so the fallback happens once.
						    		if(mActivity.isFirstEmpty){
						    				
						    		   mActivity.flagTypeOfSearch = 0; 
						    		   mActivity.mAdapter = new PageListViewAdapter2(mActivity,new DemoPageReuqest2(mActivity));
						 	           mActivity.mListView.setAdapter(mActivity.mAdapter); 
						 	         		
						    		   mActivity.retKeyWord = ""; 
						    		   mActivity.isFirstEmpty = false;
						    			
						    		}
						    			      	 				
						    	  }
						       });
								
							}
                             
						}
						
						 // Stop after the empty case so getJSONArray is not called on a missing
						 // key.
						 if(json.isNull("items")) return;
						 JSONArray jsonArray = json.getJSONArray("items");
						
						 int itemNums = jsonArray.length();
						 
						 List<PostFanliSrch> listItems = new ArrayList<PostFanliSrch>();  
							
						 for(int i=0;i<itemNums;i++)
	      	 		     {
	                            
	                            PostFanliSrch postBean = new PostFanliSrch();

	      	 		 			JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
	      	 			
	      	 		 			String item_ID = jsonItemsObject.getString("location_id");;
	      	 		 			
	      	 		 			String item_Name = jsonItemsObject.getString("supplier_name");
	      	 		 			
	      	 		 			String item_LogoUrl = jsonItemsObject.getString("icon");
	      	 		 			
	      	 		 			String item_Discount = jsonItemsObject.getString("name");
	      	 		 			
	      	 		 			String item_StarLevel = jsonItemsObject.getString("avg_point");
	      	 		 		    
	      	 		 				// Same rounding as the default path: for example, 0.4 gives
	      	 		 				// the no-rating label and 5.2 keeps the raw string.
	      	 		 				double value1 = Double.parseDouble(item_StarLevel);
	      	 		 			    
	      	 		 				if(value1>=0&&value1<0.5){
	      	 		 					item_StarLevel = "暂无评价";
	      		 	 		 		}else if(value1>=0.5&&value1<1.5){
	      		 	 		 		    item_StarLevel = "一星评价";
	      		 	 		 		}else if(value1>=1.5&&value1<2.5){
	      		 	 		 			item_StarLevel = "二星评价";
	      		 	 		 		}else if(value1>=2.5&&value1<3.5){
	      		 	 		 			item_StarLevel = "三星评价";
	      		 	 		 		}else if(value1>=3.5&&value1<4.5){
	      		 	 		 			item_StarLevel = "四星评价";
	      		 	 		 		}else if(value1>=4.5&&value1<=5){
	      		 	 		 			item_StarLevel = "五星评价";
	      		 	 		 		}
	      	 		        
	                            String item_AreaName = jsonItemsObject.getString("location");
	      	 		 			
	      	 		 			String item_orderNums = jsonItemsObject.getString("print_count");
	      	 		 			
	      	 		 			postBean.fanliID = item_ID;
	      	 		 			
	      	 		 			postBean.fanliName = item_Name;
	      	 		 			
	      	 		 			postBean.fanliLogoUrl = item_LogoUrl;
	      	 		 			
	      	 		 			postBean.fanliDiscount =item_Discount ;
	      	 		 			
	      	 		 			postBean.fanliStarLevel = item_StarLevel;
	      	 		 			
	      	 		 			postBean.fanliAreaName = item_AreaName;
	      	 		 			
	      	 		 			postBean.fanliOrderNums = item_orderNums;
	      	 		 			
	      	 		 			listItems.add(postBean);
	      	 		 			
	      	 				}
						 
						 // The second argument is the server's page_total, as in the default path.
						 mCallBack.onRequestComplete(listItems, pageTotalNums);
						
					} catch (JSONException e) {
						e.printStackTrace();
						mCallBack.onRequestComplete(new ArrayList<PostFanliSrch>(), curPage);
					}
                	
                		
                }    
            }   
        });
    
    }

}
