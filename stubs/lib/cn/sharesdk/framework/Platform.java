// Plain stand-in for the ShareSDK social sharing service's Platform (no sharing service here): a share target
// by name, and the parameters of one share.
package cn.sharesdk.framework;

public abstract class Platform {

	public abstract String getName();

	public static class ShareParams {
		private String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
