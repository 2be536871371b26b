/*
 * Gives the shared photo page this gallery's photo file list, asset folder and bar title resource.
 */
package com.cynodex.wallpaperoneluffypiece;

/** The photo page of Gallery133879. */
public class Gallery133879_Content extends GalleryContentActivity {

	public Gallery133879_Content() {
		super(R.array.Gallery133879_photo_files, "Gallery133879/gallery_762332_633959_133879", R.string.Gallery133879_activity_title);
	}
}
