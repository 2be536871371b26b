package com.cynodex.wallpaperoneluffypiece;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded image on its view while the view's tag still names the image's path. */
public class ImageLoadCallback {

	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void imageLoaded(BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
