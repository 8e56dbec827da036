package com.obtelor.android.project.hjb;

/**
 * One banner ad: the image URL and the URL opened when it is tapped.
 */
public class ADInfo {
	private String url;
	private String adDataUrl;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAdDataUrl() {
		return adDataUrl;
	}
	public void setAdDataUrl(String adDataUrl) {
		this.adDataUrl = adDataUrl;
	}
}
