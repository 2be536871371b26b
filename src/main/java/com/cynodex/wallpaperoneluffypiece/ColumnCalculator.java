package com.cynodex.wallpaperoneluffypiece;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ColumnCalculator {

	private ColumnCalculator() {
	}

	/**
	 * The grid's column count for the screen: tiles start at a third of the shorter side, and the
	 * count is rounded up so that whole columns fill the width.
	 */
	public static int calculate(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int tileSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
		return (metrics.widthPixels + tileSize - 1) / tileSize;
	}
}
