package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the share SDK's config: the SSO handlers that addToSocialSDK registered, by request code.
 */
public class SocializeConfig {
	private static final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public static void register(UMSsoHandler handler) {
		handlers.put(handler.requestCode, handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	public boolean isRegistered(SHARE_MEDIA platform) {
		for (UMSsoHandler handler : handlers.values()) {
			if (handler.platform == platform) {
				return true;
			}
		}
		return false;
	}
}
