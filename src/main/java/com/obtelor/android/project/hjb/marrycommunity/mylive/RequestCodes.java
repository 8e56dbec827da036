/*
 * Holds one request code constant for picking an image from the gallery.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

/**
 * 
 * 此接口管理请求码
 * 
 */
public interface RequestCodes {

	public static final int PICK_IMAGE_FROM_GALLERY = 0x2711;
}
