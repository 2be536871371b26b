/*
 * Points the shared photo page at this gallery's photo file list, asset folder and title resource.
 */
package com.cynodex.wallpaperoneluffypiece;

/** The photo page of Gallery133880. */
public class Gallery133880_Content extends GalleryContentActivity {

	public Gallery133880_Content() {
		super(R.array.Gallery133880_photo_files, "Gallery133880/gallery_762332_633959_133880", R.string.Gallery133880_activity_title);
	}
}
