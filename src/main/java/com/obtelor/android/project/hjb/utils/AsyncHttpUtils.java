/*
 * Wraps one static AsyncHttpClient shared by every instance, forwarding get and post calls, with
 * or without RequestParams, to it. Each constructor sets a 60-second timeout on the shared client
 * and adds a Cookie header. The header is assembled from three SharedPreferences files (city,
 * session id and saved user) plus the app version. Because the client is static, the timeout and
 * header set by the newest instance affect requests made through any instance. In the constructor
 * the cookie string must be built before the header is added, or an empty value is sent.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AsyncHttpUtils {
	
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Stays empty unless a city name is stored, in which case an empty Cookie header is sent.
     */
    private String cookieString = "";
    Context mContext;
    public AsyncHttpUtils(Context cnt){
    	client.setTimeout(60000); //超时时间
    	mContext = cnt;
    	InitCookieString();
    	client.addHeader("Cookie", cookieString);
    }

  //get(String url, RequestParams params, AsyncHttpResponseHandler)用于get提交参数   
  	public void get(String url, RequestParams params,   
  	        AsyncHttpResponseHandler responseHandler)   
  	{   
  	    client.get(url, params, responseHandler);   
  	} 
  	
    public void get(String url, AsyncHttpResponseHandler responseHandler)   
    {   
        client.get(url, responseHandler);   
    }   
    
  //post(String url, RequestParams params, AsyncHttpResponseHandler)用于post提交参数   
	public void post(String url, RequestParams params,   
	        AsyncHttpResponseHandler responseHandler)   
	{   
	    client.post(url, params, responseHandler);   
	} 
    
	public void post(String url, AsyncHttpResponseHandler responseHandler)   
    {   
        client.post(url, responseHandler);   
    }  

    
    /*
     * 初始化cookie
     */
    private void InitCookieString()
    {
		SharedPreferences citysSP = mContext.getSharedPreferences("citys_id",
				0);
		String cityString = citysSP.getString("city_name", "");
		String cityId = citysSP.getString("city_id", "");
		
		
		SharedPreferences phpSessidSP = mContext.getSharedPreferences(
				"phpsessid", 0); // 读取PHPSESSID的值
		String strPhpSessid = phpSessidSP.getString("php_sessid", "");  
		
        SharedPreferences myusercookieSP = mContext.getSharedPreferences(
				"myuser_cookie", 0); // 当前用户信息
        String strMobile = myusercookieSP.getString("my_mobile_cookie", "");
        String strPwd = myusercookieSP.getString("my_password_cookie", "");
        
		// city_id, city_name, PHPSESSID and version are written together as name=value pairs
		// separated by semicolons. version has no trailing semicolon, so the user pairs add their
		// own leading one.
		if ((!cityString.equalsIgnoreCase("")))

		{
	        cookieString += "city_id=";
			cookieString += cityId;
			cookieString += ";";
			cookieString += "city_name=";
			cookieString += cityString;
			cookieString += ";";

			
			cookieString += "PHPSESSID=";
			cookieString += strPhpSessid;
			cookieString += ";";
			
			cookieString += "version=";
			cookieString += AndroidUtils.getVersion(mContext);


			// Credentials are appended only when both the stored mobile and the stored password
			// are non-empty.
			if (!(strMobile.equalsIgnoreCase("") || strPwd
					.equalsIgnoreCase("")))
			{
				cookieString += ";";
				cookieString += "user_name=";
				cookieString += strMobile;
				cookieString += ";";
				cookieString += "user_pwd=";
				cookieString += strPwd;

			}
			
			// The whole string is URL-encoded in UTF-8 and then '=' and ';' are restored, so the
			// separators survive while the values are escaped. For example, city_name=A B; becomes
			// city_name=A+B; and non-ASCII names become %XX sequences.
			try {
				cookieString = URLEncoder.encode(cookieString, "UTF-8");
				cookieString = cookieString.replace("%3D", "=");
				cookieString = cookieString.replace("%3B", ";");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} 

        
		}
    }
}
