/*
 * Tests the long-press menu and the set-as-wallpaper flow. It covers the menu's items per device,
 * copying the photo into a Pictures folder and handing its media URI to a chooser, and the storage
 * permission request with its rationale dialog. It also covers setting the wallpaper directly when
 * no app takes the chooser. ShareTest reuses longPress and itemOfGroup.
 */
package com.cynodex.wallpaperoneluffypiece;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * The permission the set flow needs before it writes the copy.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * The Robolectric application of the running test, used for permissions, assets and
	 * broadcasts.
	 */
	private final Application application = RuntimeEnvironment.getApplication();

	/** The context menu that a long press on the thumbnail at this position opens. */
	static ContextMenuBuilder longPress(Activity gallery, int position) {
		// The menu is built by asking the tile view itself to create its context menu, as a real
		// long press would.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
		return menu;
	}

	/**
	 * Returns the first item whose group matches, or null; group 1 is set-as-wallpaper and group 3
	 * is share.
	 */
	static MenuItem itemOfGroup(ContextMenuBuilder menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	private static Intent nextChooserTarget(Activity gallery) {
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		// Null when nothing was started; otherwise the chooser's wrapped target intent.
		return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private byte[] assetBytes(String path) throws Exception {
		try (InputStream input = application.getAssets().open(path)) {
			return input.readAllBytes();
		}
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPositionOrOnlyShareWhereWallpapersAreUnsupported() {
		ContextMenuBuilder menu = longPress(Robolectric.setupActivity(Gallery133880.class), 2);
		assertEquals("Photo", menu.getHeaderTitle().toString());
		// Both items carry the tapped position, 2, as their item id.
		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", itemOfGroup(menu, 1).getTitle().toString());
		assertEquals(2, itemOfGroup(menu, 1).getItemId());
		assertEquals("Share", itemOfGroup(menu, 3).getTitle().toString());
		assertEquals(2, itemOfGroup(menu, 3).getItemId());

		// With that manufacturer set, DeviceSupport reports no wallpaper support, so only the
		// share item, group 3, stays.
		ShadowBuild.setManufacturer("Amazon");
		menu = longPress(Robolectric.setupActivity(Gallery133883.class), 0);
		assertEquals(1, menu.size());
		assertEquals(3, menu.getItem(0).getGroupId());
	}

	@Test
	public void setCopiesThePhotoToPicturesAndStartsTheSetAsChooser() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		Gallery133879 gallery = Robolectric.setupActivity(Gallery133879.class);
		MenuItem setWallpaper = itemOfGroup(longPress(gallery, 1), 1);
		// The copy's folder under the public Pictures directory.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper One Luffy Piece");

		assertTrue(gallery.onContextItemSelected(setWallpaper));
		byte[] photo = assetBytes("Gallery133879/gallery_762332_633959_133879/photo_2.jpg");
		// Position 1 is photo_2.jpg, copied byte for byte as wallpaper.jpg.
		assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		Intent attach = nextChooserTarget(gallery);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The copy is handed on by its MediaStore content URI, with read and write grants as the
		// only flags.
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());

		gallery.onContextItemSelected(setWallpaper);
		// wallpaper.jpg already exists, so the second copy is named wallpaper1.jpg.
		assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget(gallery).getAction());
	}

	@Test
	public void withoutThePermissionItIsRequestedAndOnlyAGrantCompletesTheSet() throws Exception {
		Gallery133883 gallery = Robolectric.setupActivity(Gallery133883.class);
		// Without the storage permission, the set only requests it.
		gallery.onContextItemSelected(itemOfGroup(longPress(gallery, 0), 1));
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
		// Drains whatever was started so far, so nextChooserTarget below sees only what the
		// permission result starts.
		shadowOf(gallery).getNextStartedActivity();

		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// A denial and an empty result, as when the request is cancelled, both leave the set
		// undone.
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
		assertNull(nextChooserTarget(gallery));

		// A grant completes the pending set for position 0: photo_1.jpg is copied and the chooser
		// started.
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChooserTarget(gallery).getAction());
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper One Luffy Piece/wallpaper.jpg");
		assertArrayEquals(assetBytes("Gallery133883/gallery_762332_633959_133883/photo_1.jpg"), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void theRationaleDialogRequestsThePermissionOnOkAndNothingOnCancel() {
		// With the rationale flag on, the set first shows a dialog that explains the request.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery133885 gallery = Robolectric.setupActivity(Gallery133885.class);
		MenuItem setWallpaper = itemOfGroup(longPress(gallery, 0), 1);

		gallery.onContextItemSelected(setWallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's button listeners run through a main-looper message, so the looper is idled
		// before checking.
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel requests nothing.
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		gallery.onContextItemSelected(setWallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK requests the storage permission.
		assertArrayEquals(new String[] {STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void whereNoAppTakesTheChooserTheWallpaperIsSetDirectlyWithOneToast() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		// checkActivities makes any start that no activity resolves fail, which forces the direct
		// set.
		shadowOf(application).checkActivities(true);
		Gallery133882 gallery = Robolectric.setupActivity(Gallery133882.class);
		gallery.onContextItemSelected(itemOfGroup(longPress(gallery, 2), 1));

		WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
		// Position 2 is photo_3.jpg, whose pixel must match the system wallpaper's.
		assertEquals(GalleryTest.colourOf(gallery, "Gallery133882/gallery_762332_633959_133882/photo_3.jpg"),
				shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
		// No toast yet: it waits for the wallpaper-changed broadcast.
		assertFalse(ShadowToast.showedToast("Wallpaper set successfully"));

		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two broadcasts still give only one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
