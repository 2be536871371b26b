/*
 * Shows one full-size asset photo under the gallery's title. onCreate builds the asset path from
 * the subclass's folder and the file name at the intent's index, then asks the shared ImageCache
 * for it. A cached image is set at once; otherwise ImageLoadCallback sets it after the background
 * decode.
 */
package com.cynodex.wallpaperoneluffypiece;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo page: shows the full photo at the intent's "index_position", with the
 * gallery's title in the bar. Each gallery's Gallery1338xx_Content names its photos and title.
 */
public abstract class GalleryContentActivity extends AndromoActivity {

	private final int photoFilesArrayId;
	private final String assetFolder;
	private final int titleId;
	private ImageView photo;

	protected GalleryContentActivity(int photoFilesArrayId, String assetFolder, int titleId) {
		this.photoFilesArrayId = photoFilesArrayId;
		this.assetFolder = assetFolder;
		this.titleId = titleId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate calls setContentView() below, which creates photo, so photo can be used
		// only after this call.
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
		int index = getIntent().getIntExtra("index_position", 0);
		// The index defaults to 0 when the extra is absent and must lie within the array; e.g.
		// index 1 with folder F and file photo_2.jpg gives F/photo_2.jpg.
		String path = assetFolder + "/" + getResources().getStringArray(photoFilesArrayId)[index];
		// The tag marks the path this view waits for, so ImageLoadCallback sets the image only
		// while the tag still matches.
		photo.setTag(path);
		BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(path, new ImageLoadCallback(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// The tag is cleared because no load is pending for this view.
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		photo = new ImageView(this);
		setContentView(photo);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
