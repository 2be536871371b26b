// Stand-in for the bridge to the ad service, which is not part of this build: it shows no ad.
package com.cynodex.wallpaperoneluffypiece;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

	private AdManager() {
	}

	/** Would fill the layout with an ad; the layout stays empty. */
	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
