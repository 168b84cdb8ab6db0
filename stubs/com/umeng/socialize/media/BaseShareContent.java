package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's content: title, text, image and link, shown by toString.
 */
public class BaseShareContent {
	private String title;
	private String text;
	private UMImage image;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " title=" + title + " text=" + text + " image=" + image + " url=" + targetUrl;
	}
}
