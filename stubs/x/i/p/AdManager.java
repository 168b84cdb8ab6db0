package x.i.p;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import x.i.p.onlineconfig.OnlineConfigCallBack;

/**
 * Stand-in for the ad network's SDK entry (the ad service is not rebuilt). Its online-parameter
 * server is the JVM's system properties: -DisOpen=1 answers "1" for the key isOpen.
 */
public class AdManager {
	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean testMode) {
		Log.d("AdManager", "init " + appId + " testMode=" + testMode);
	}

	public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack callBack) {
		final String value = System.getProperty(key);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (value != null) {
					callBack.onGetOnlineConfigSuccessful(key, value);
				} else {
					callBack.onGetOnlineConfigFailed(key);
				}
			}
		});
	}
}
