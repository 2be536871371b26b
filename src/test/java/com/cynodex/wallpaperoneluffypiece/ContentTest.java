/*
 * Checks the path from a gallery grid to the photo page: a thumbnail tap starts the page with the
 * thumbnail's index, and the page shows that photo under the gallery's title.
 */
package com.cynodex.wallpaperoneluffypiece;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Test
	public void aTapOnTheSecondThumbnailOpensTheSecondFullPhoto() throws Exception {
		Gallery133882 gallery = Robolectric.setupActivity(Gallery133882.class);
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		recycler.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery133882_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		// The page is built with the very intent the grid started, so it reads index_position 1
		// from that intent.
		Gallery133882_Content content = Robolectric.buildActivity(Gallery133882_Content.class, started).setup().get();
		assertEquals("Gallery 3", content.getSupportActionBar().getTitle().toString());
		// The content frame's only child is the ImageView that setContentView() installs.
		final ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
		GalleryTest.waitFor(() -> photo.getDrawable() != null);
		// Index 1 should show photo_2.jpg; the shown bitmap's pixel at (5, 5) is compared with one
		// taken from a direct decode of that asset.
		assertEquals(GalleryTest.colourOf(content, "Gallery133882/gallery_762332_633959_133882/photo_2.jpg"),
				((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
	}
}
