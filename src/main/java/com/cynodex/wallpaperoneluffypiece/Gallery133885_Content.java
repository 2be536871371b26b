/*
 * Supplies the shared photo page with this gallery's photo file list, asset folder and title
 * resource.
 */
package com.cynodex.wallpaperoneluffypiece;

/** The photo page of Gallery133885. */
public class Gallery133885_Content extends GalleryContentActivity {

	public Gallery133885_Content() {
		super(R.array.Gallery133885_photo_files, "Gallery133885/gallery_762332_633959_133885", R.string.Gallery133885_activity_title);
	}
}
