package com.cynodex.wallpaperoneluffypiece;

import android.app.Activity;
import android.content.Intent;

/** Build settings for setting a wallpaper: no preference for the chooser, no fallback app. */
public final class WallpaperFallbacks {

	private WallpaperFallbacks() {
	}

	public static boolean prefersChooser() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void launchFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
