/*
 * Holds one image URL and target ImageView and loads the URL into the view as a bitmap through
 * Glide. Each load uses a single drawable both as placeholder and on error. Both load methods skip
 * the request when the activity is finishing.
 */
package com.obtelor.android.project.hjb.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;
import com.bumptech.glide.Glide;

public class ImageLoadUtil {

	private String url;
	private ImageView view;
	private Context context;
	
	public ImageLoadUtil(Context context, String url, ImageView view)
	{
		// The context must be an Activity. Any other Context throws ClassCastException here, and
		// the load methods rely on the same cast for isFinishing.
		this.context = (Activity)context;
		this.url = url;
		this.view = view;
	}
	
	public void LoadImage(){
		
		if(!((Activity) context).isFinishing()){
		
			Glide.with(context).load(url).asBitmap().placeholder(R.drawable.icon_fail).error(R.drawable.icon_fail).into(view);
		}
	}
	
	public void LoadImage2(){

		if(!((Activity) context).isFinishing()){
			
			Glide.with(context).load(url).asBitmap().placeholder(R.drawable.icon_data_collecting).error(R.drawable.icon_data_collecting).into(view);
		}
	}
	
}
