package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the share SDK's WeiXin handler.
 */
public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId) {
		super(104, SHARE_MEDIA.WEIXIN);
	}
}
