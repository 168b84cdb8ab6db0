package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the share SDK's controller (the share platforms are not reached): directShare logs
 * what it would share and completes with 200 when content is set and the platform's SSO handler
 * is registered, else with FAILED.
 */
public class UMSocialService {
	public static final int FAILED = -1;
	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent content;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareMedia(BaseShareContent content) {
		this.content = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		Log.d("UMSocialService", descriptor + " shares to " + platform + ": " + content);
		int code = content != null && config.isRegistered(platform) ? 200 : FAILED;
		listener.onComplete(platform, code, new SocializeEntity());
	}
}
