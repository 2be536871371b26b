/*
 * Checks sharing from a gallery: the Share item starts a chooser around an image/jpeg send whose
 * stream URI reads back, through FileAssetProvider, as the full photo's bytes; an unknown asset
 * path fails.
 */
package com.cynodex.wallpaperoneluffypiece;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String PROVIDER = "content://com.cynodex.wallpaperoneluffypiece.provider.FileAssetProvider/";
	private static final String PHOTO = "Gallery133880/gallery_762332_633959_133880/photo_2.jpg";

	@Test
	public void shareHandsOnAProviderUriThatReadsBackAsTheFullPhoto() throws Exception {
		Gallery133880 gallery = Robolectric.setupActivity(Gallery133880.class);
		// Long-presses the thumbnail at position 1 and picks the item of group 3, Share.
		gallery.onContextItemSelected(WallpaperTest.itemOfGroup(WallpaperTest.longPress(gallery, 1), 3));
		// The started intent is a chooser, and the send intent is its EXTRA_INTENT.
		Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Position 1 maps to photo_2.jpg, which is appended to the provider's authority as the URI
		// path.
		assertEquals(PROVIDER + PHOTO, stream.toString());

		ContentResolver resolver = gallery.getContentResolver();
		try (InputStream shared = resolver.openInputStream(stream); InputStream asset = gallery.getAssets().open(PHOTO)) {
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void aPathThatNamesNoAssetIsNotFound() throws Exception {
		// photo_9.jpg is no asset, so openAssetFile turns the IOException into
		// FileNotFoundException.
		RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(PROVIDER + "Gallery133880/gallery_762332_633959_133880/photo_9.jpg"));
	}
}
