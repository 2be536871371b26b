/*
 * Configures the shared photo page with this gallery's photo file list, asset folder and title
 * resource.
 */
package com.cynodex.wallpaperoneluffypiece;

/** The photo page of Gallery133883. */
public class Gallery133883_Content extends GalleryContentActivity {

	public Gallery133883_Content() {
		super(R.array.Gallery133883_photo_files, "Gallery133883/gallery_762332_633959_133883", R.string.Gallery133883_activity_title);
	}
}
