/*
 * Holds one advertisement's image URL and link URL, and turns a JSON reply into a list of them.
 * The parser reads the top-level "items" array. For each element, the image comes from its "img"
 * string and the link from the "url" of its nested "data" object.
 */
package com.obtelor.android.project.hjb;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAd {
	
	private String adImgUrl;
	private String adURL;
	
	public String getADImageUrl(){
		return adImgUrl;
	}
	public void setADImageUrl(String ImageUrl){
		adImgUrl=ImageUrl;
	}
	
	public String getADUrl(){
		return adURL;
	}
	
	public void setADUrl(String ImageUrl){
		adURL=ImageUrl;
	}
	
	/**
	 * Returns the ads in array order. It returns null when "items" is empty and also when any JSON
	 * step throws, so one malformed element discards the whole list and callers must null-check.
	 * Example: {"items":[{"img":"a","data":{"url":"b"}}]} gives one PostAd with image a and link
	 * b.
	 */
	public static LinkedList<PostAd> parse(String json){
        LinkedList<PostAd> postBeans=new LinkedList<PostAd>();
        try {
             JSONObject jsonObject = new JSONObject(json);
             JSONArray jsonArray = jsonObject.getJSONArray("items");
             int itemNums = jsonArray.length();
             if(itemNums>0){
                  for(int i=0; i<itemNums; i++){
                      PostAd postBean = new PostAd();
                      JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
                      JSONObject jsonDataObject=jsonItemsObject.getJSONObject("data");
                      String item_ad_img_url = jsonItemsObject.getString("img");
                      String item_ad_url = jsonDataObject.getString("url");
                      postBean.setADImageUrl(item_ad_img_url);
                      postBean.setADUrl(item_ad_url);
                      postBeans.add(postBean);
                  }
             }
             else{
                  postBeans = null;
             }
             
        } catch (JSONException e) {
             e.printStackTrace();
             postBeans = null;
        }
        return postBeans;
	 }
}
