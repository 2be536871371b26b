package com.cynodex.wallpaperoneluffypiece;

import android.app.Activity;
import android.content.Intent;

public final class ContentLauncher {

	private ContentLauncher() {
	}

	/** Starts a content screen from the activity. */
	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
