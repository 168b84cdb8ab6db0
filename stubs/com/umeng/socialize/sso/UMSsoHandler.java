package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the share SDK's sign-in handler (no sign-in service is reached): addToSocialSDK
 * registers it under its request code, and authorizeCallBack logs what it got.
 */
public class UMSsoHandler {
	public final int requestCode;
	public final SHARE_MEDIA platform;

	protected UMSsoHandler(int requestCode, SHARE_MEDIA platform) {
		this.requestCode = requestCode;
		this.platform = platform;
	}

	public void addToSocialSDK() {
		SocializeConfig.register(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d("UMSsoHandler", platform + " authorize result " + requestCode + " " + resultCode + " " + data);
	}
}
