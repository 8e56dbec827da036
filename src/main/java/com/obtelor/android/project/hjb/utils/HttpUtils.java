package com.obtelor.android.project.hjb.utils;

// MorePopCarWindow and MorePopeWindow import this class; the share popups now fetch their links with AsyncHttpUtils.
public class HttpUtils {
}
