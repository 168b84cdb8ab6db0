package x.i.p.os;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's offers wall (the ad service is not rebuilt): it logs what it is told.
 */
public class OffersManager {
	public static OffersManager getInstance(Context context) {
		return new OffersManager();
	}

	public void onAppLaunch() {
		Log.d("OffersManager", "app launch");
	}

	public void showOffersWall() {
		Log.d("OffersManager", "offers wall opened");
	}

	public void onAppExit() {
		Log.d("OffersManager", "app exit");
	}
}
