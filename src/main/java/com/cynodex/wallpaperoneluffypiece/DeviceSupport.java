package com.cynodex.wallpaperoneluffypiece;

import android.os.Build;

/** What the device can do, read from android.os.Build alone. */
public final class DeviceSupport {

	private DeviceSupport() {
	}

	/** True on devices that cannot set a wallpaper: Amazon's. */
	public static boolean isWallpaperUnsupported() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
