/*
 * Hands the shared photo page this gallery's list of photo files, asset folder and title resource.
 */
package com.cynodex.wallpaperoneluffypiece;

/** The photo page of Gallery133882. */
public class Gallery133882_Content extends GalleryContentActivity {

	public Gallery133882_Content() {
		super(R.array.Gallery133882_photo_files, "Gallery133882/gallery_762332_633959_133882", R.string.Gallery133882_activity_title);
	}
}
