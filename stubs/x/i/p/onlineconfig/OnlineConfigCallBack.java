package x.i.p.onlineconfig;

/**
 * Stand-in for the ad SDK's online-config callback.
 */
public interface OnlineConfigCallBack {
	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
