/*
 * Tests the gallery grid and its Up button, and holds helpers that other tests share: waitFor lets
 * background image loads reach the main thread, and colourOf gives an asset's reference pixel.
 */
package com.cynodex.wallpaperoneluffypiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** Runs the main looper until the condition holds, while background loads finish. */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds; idling the main looper runs the
		// callbacks that ImageCache posts there.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held within those rounds.
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void showsItsTitleAndAThumbnailTilePerIndexEntry() throws Exception {
		Gallery133880 gallery = Robolectric.setupActivity(Gallery133880.class);
		assertEquals("Gallery 2", gallery.getSupportActionBar().getTitle().toString());
		final RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Gallery 2 is expected to hold three photos, one tile each.
		assertEquals(3, recycler.getChildCount());
		waitFor(() -> {
			for (int i = 0; i < recycler.getChildCount(); i++) {
				if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		ImageView second = recycler.getChildAt(1).findViewById(R.id.thumbnail);
		// Tiles are square: their width equals their height.
		assertEquals(second.getLayoutParams().width, second.getLayoutParams().height);
		assertEquals(colourOf(gallery, "Gallery133880/gallery_762332_633959_133880/photo_2_thumb.jpg"),
				((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(5, 5));
	}

	/**
	 * Decodes the asset itself and returns its pixel at (5, 5), the reference that displayed
	 * bitmaps are compared with.
	 */
	static int colourOf(Context context, String assetPath) throws IOException {
		try (InputStream input = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(input).getPixel(5, 5);
		}
	}

	@Test
	public void upReturnsToTheLauncher() {
		Gallery133885 gallery = Robolectric.setupActivity(Gallery133885.class);
		// Up is shown because this gallery's parent is reachable.
		assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Up is handled, so clickMenuItem reports true; the gallery then starts its parent and
		// finishes.
		assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}
}
