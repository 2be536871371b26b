/*
 * Checks ImageCache's two paths and ImageLoadCallback's tag check, using one thumbnail asset.
 */
package com.cynodex.wallpaperoneluffypiece;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private static final String PATH = "Gallery133882/gallery_762332_633959_133882/photo_3_thumb.jpg";

	@Test
	public void answersASecondRequestFromMemoryAndLeavesAViewThatMovedOn() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		ImageCache cache = ImageCache.getInstance(context);
		final ImageView view = new ImageView(context);
		view.setTag(PATH);
		// The first request finds nothing cached, so it returns null, and the view gets the image
		// from the callback.
		assertNull(cache.loadDrawable(PATH, new ImageLoadCallback(view, PATH)));
		GalleryTest.waitFor(() -> view.getDrawable() != null);

		BitmapDrawable cached = cache.loadDrawable(PATH, new ImageLoadCallback(new ImageView(context), PATH));
		// The second request is served from memory: it returns the same drawable object, and its
		// callback never runs.
		assertSame(view.getDrawable(), cached);

		ImageView movedOn = new ImageView(context);
		movedOn.setTag("Gallery133882/gallery_762332_633959_133882/photo_1_thumb.jpg");
		// This view's tag names another path, so the callback leaves the view without an image.
		new ImageLoadCallback(movedOn, PATH).imageLoaded(cached);
		assertNull(movedOn.getDrawable());
	}
}
