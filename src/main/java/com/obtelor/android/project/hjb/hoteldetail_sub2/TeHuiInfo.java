/*
 * Holds one offer's title, subtitle and content. The activity fills it from the intent arrays, and
 * TeHuiAdapter reads it.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub2;

public class TeHuiInfo {
	
	/**
	 * All fields stay null until their setter is called.
	 */
	private String mTitle;
	private String mSubTitle;
	private String mContent;
	
	public String getTitle()
	{
		return mTitle;
	}
	public void setTitle(String _title)
	{
		mTitle=_title;
	}
	
	public String getSubTitle()
	{
		return mSubTitle;
	}
	public void setSubTitle(String _title)
	{
		mSubTitle=_title;
	}
	
	public String getContent()
	{
		return mContent;
	}
	public void setContent(String _content)
	{
		mContent=_content;
	}
}
