package x.i.p.st;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial (spot) ads (the ad service is not rebuilt): it keeps
 * whether the ads have loaded and whether one is showing.
 */
public class SpotManager {
	private static final SpotManager instance = new SpotManager();
	private boolean loaded;
	private boolean showing;

	public static SpotManager getInstance(Context context) {
		return instance;
	}

	public void loadSpotAds() {
		loaded = true;
	}

	public void setSpotOrientation(int orientation) {
	}

	public boolean checkLoadComplete() {
		return loaded;
	}

	public void showSpotAds(Context context) {
		showing = true;
		Log.d("SpotManager", "spot ad showing");
	}

	/** Hides a showing ad and answers true, else false. */
	public boolean disMiss(boolean animation) {
		boolean wasShowing = showing;
		if (showing) {
			showing = false;
			Log.d("SpotManager", "spot ad dismissed");
		}
		return wasShowing;
	}

	public void unregisterSceenReceiver() {
		Log.d("SpotManager", "screen receiver unregistered");
	}
}
