/*
 * Shows a grid of photos bundled in the app's assets and lets the user open one, set it as
 * wallpaper or share it from a long-press context menu. Photo names come from string arrays, and
 * each asset path is built from two fixed folder names plus the file name. Setting a wallpaper
 * goes from the context menu through a storage-permission check into applyWallpaperAt. That method
 * either streams the asset straight to WallpaperManager, or copies it to a public Pictures folder,
 * finds or adds its MediaStore row and offers its content URI to a set-as chooser.
 * selectedPosition carries the chosen item across the permission round trip, and
 * wallpaperChangePending lets the receiver, registered in onCreate and unregistered in onDestroy,
 * toast only after a direct set.
 */
package com.cynodex.wallpaperoneluffypiece;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery133883 extends AndromoActivity {
	/**
	 * Static, so it is shared by every instance of this activity; isParentReachable is its only
	 * user here.
	 */
	private static AndromoActivity.NavigationHelper helper =
			new AndromoActivity.NavigationHelper();
	/**
	 * Created with the activity so that the same object is passed to both registerReceiver and
	 * unregisterReceiver.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Adapter position picked in the context menu, kept so onRequestPermissionsResult can still
	 * apply the wallpaper after the permission dialog returns.
	 */
	private int selectedPosition;
	/**
	 * Set to 2 before asking for storage permission; onRequestPermissionsResult acts only on that
	 * value.
	 */
	int permissionRequestCode;
	PhotoAdapter adapter;

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;

	/**
	 * -1 marks the column setting as not yet computed.
	 */
	int cachedColumnSetting = -1;

	private int unusedIndex = -1;
	/**
	 * Gates both the wallpaper context-menu entry and every branch of applyWallpaperAt.
	 */
	private boolean wallpaperAllowed = !DeviceSupport.isWallpaperUnsupported();
	private boolean shareAllowed = true;
	/**
	 * True only while a direct WallpaperManager.setStream call started here is in progress or
	 * awaiting its broadcast.
	 */
	private boolean wallpaperChangePending = false;

	/**
	 * Thumbnail edge in pixels and grid column count, both worked out from the display size in
	 * onCreate.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid layout; 0 or any other value gives a vertical list.
	 */
	private int layoutMode = 1;

	private Uri resolveWallpaperUri(int index, boolean forWallpaper) {
		Uri wallpaperUri = null;
		String internalUri = getPhotoPath(index);
		if (internalUri != "") {
			// Get the Uri value of the image in application's assets.
			wallpaperUri = Uri.parse(internalUri);
			if (wallpaperUri != null) {
				// Parse the filename from the path
				String filename = wallpaperUri.getLastPathSegment();
				// The extension keeps its leading dot. Asset names must contain a dot, because
				// lastIndexOf returns -1 otherwise and substring(-1) throws.
				String extension = filename.substring(filename.lastIndexOf("."));
				String prefix;

				// Choose a file prefix based on situation
				if (forWallpaper) {
					// Wallpaper, save it as 'wallpaper.ext', 'wallpaper1.ext', ...
					if (filename != null && !"".equals(filename)) {
						prefix = "wallpaper";
						extension = filename.substring(filename.lastIndexOf("."));
					} else {
						prefix = "wallpaper";
						extension = ".jpg";
					}
				} else {
					// Otherwise keep the original file name, or fall back to 'image.jpg'
					if (filename != null && !"".equals(filename)) {
						prefix = filename;
					} else {
						prefix = "image";
						extension = ".jpg";
					}
				}

				// Create the folder if it does not exist.
				File dir = null;
				// Below API 8 there is no getExternalStoragePublicDirectory, so the path is built
				// by hand under the storage root.
				if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)) {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Luffy Piece"); // Below API 8 no public Pictures folder exists
				} else {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Luffy Piece");
				}
				if (!dir.exists()) {
					// mkdirs also creates any missing parent folders.
					dir.mkdirs();
				}

				// Save the image as the new file for the resource.
				String imageFileUri = dir.getAbsolutePath();
				if (imageFileUri != null) {
					imageFileUri = uniqueFileUri(imageFileUri, prefix, extension);
				}

				// Create the parent URI.
				Uri destinationUri = imageFileUri != null ? Uri.parse(imageFileUri) : null;
				File destinationFile = null;

				// Create the destination file.
				if (destinationUri != null) {
					destinationFile = new File(destinationUri.getPath());
				}
				if (destinationFile != null) {
					// Copy it from asset to image file.
					try {
						// A copy failure deletes any partial copy, and the URI is still returned.
						// The existence check before the MediaStore insert keeps a missing file
						// from being offered to the chooser.
						AssetFileDescriptor wallpaperDescriptor = getResources().getAssets().openFd(internalUri);
						// openFd works only on assets stored uncompressed in the package; a
						// compressed asset makes it throw, which lands in the catch below.
						copyAssetToFile(wallpaperDescriptor, destinationFile);
						// Asks the media scanner to index the new file so gallery apps and
						// MediaStore can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
					} catch (IOException e) {
						e.printStackTrace();
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

					return destinationUri;
				}

				return destinationUri;
			}
		}

		// Failed to find wallpaper, return null.
		return null;
	}

	/**
	 * Builds the asset-relative path "contentId/artId/name" from the photo_files array, returning
	 * "" for an empty entry so callers can skip it. An index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int index) {
		String[] photoNames = getResources().getStringArray(R.array.Gallery133883_photo_files);

		String contentId = "Gallery133883";
		String artId = "gallery_762332_633959_133883";
		String photoFile = photoNames[index];
		return !"".equals(photoFile) ? contentId + "/" + artId + "/" + photoFile : "";
	}

	/**
	 * Gets a unique file name in a directory. Does not check file validity just presence of the file in the directory.
	 *
	 * @param directory The directory to search file in.
	 * @param prefix    The prefix of the filename.
	 * @param suffix    The file extension.
	 * @return A unique file URI not already present in the directory specified.
	 */
	private static String uniqueFileUri(String directory, String prefix, String suffix) {
		// Counts up until a name is free. If wallpaper.jpg and wallpaper1.jpg exist, the loop
		// tries wallpaper1.jpg, then wallpaper2.jpg, and returns the latter. The name is only
		// checked, not reserved.
		int index = 0;
		String fileName = prefix + suffix;
		File file = new File(directory, fileName);
		while (file.exists()) {
			fileName = prefix + ++index + suffix;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Copies the descriptor's bytes into destination through an 8 KB buffer. Any existing file
	 * there is overwritten, and any IOException is logged and rethrown to the caller after the
	 * streams are closed.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buf = new byte[8192];

			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int len;
			// read returns -1 at end of stream, and a read may fill less than the buffer, so only
			// len bytes are written each time.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Listens for the system wallpaper-changed broadcast while the activity is alive and reports
	 * success once per direct set.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		private WallpaperChangeReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag keeps changes this activity did not start through setStream, such as ones
			// made by another app, from producing a toast.
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}

	/**
	 * Applies the photo at position as wallpaper. Below Gingerbread, and when no chooser is
	 * preferred, it streams the asset directly. Otherwise it saves a copy, resolves a MediaStore
	 * content URI and launches a set-as chooser. If no app handles the chooser, it uses the
	 * registered fallback if there is one, else streams directly.
	 */
	private void applyWallpaperAt(int position) {
		if (wallpaperAllowed) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallbacks.prefersChooser()) {
				// Set wallpaper the legacy way.
				// Get the asset and set.
				String internalUri = getPhotoPath(position);
				if (internalUri != "") {
					// Set wallpaper
					try {
						// Set before setStream so the wallpaper-changed broadcast that follows
						// finds it true; reset on failure so a later unrelated change does not
						// toast.
						wallpaperChangePending = true;
						try (InputStream imageInS = getResources().getAssets().open(internalUri)) {
							WallpaperManager.getInstance(this).setStream(imageInS);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperAllowed) {
				// Delegate the wallpaper action to the system.
				// Get the asset save as a wallpaper file and get the file's URI

				// Get the asset path
				String internalUri = getPhotoPath(position);
				if (internalUri != "") {
					// Get the Uri to the stored wallpaper
					Uri destinationUri = resolveWallpaperUri(position, wallpaperAllowed);

					// Find the media store entry of the wallpaper if exists
					String imagePath = new File(destinationUri.getPath()).getAbsolutePath();
					// Looks up an existing MediaStore row whose DATA column equals the copy's
					// absolute path, asking only for its _ID.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{imagePath}, null);

					// The content:// Uri of the stored wallpaper
					Uri contentUri = null;

					// If the entry exists
					if (cursor != null && cursor.moveToFirst()) {
						// Get the content:// Uri of the wallpaper
						int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						// A row's content URI is the table URI with its _ID appended, for example
						// .../images/media/42.
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
					} else {
						File imageFile = new File(imagePath);
						if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);
							// insert returns the new row's content URI, or null if it could not be
							// added, which skips the chooser below.
							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}

					if (cursor != null) {
						// Closed on both branches, whether or not a row was found.
						cursor.close();
					}

					// Create an attach intent
					if (contentUri != null) {

						// ATTACH_DATA with an image type makes the system offer set-as handlers;
						// the read and write grant flags let the chosen app open the content URI.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						// Launch the chooser.
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser start as its own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();

						try {
							// On a successful launch the method ends here;
							// ActivityNotFoundException means no app can handle the intent.
							startActivity(chooser);
							return;
						} catch (ActivityNotFoundException e) {
							if (WallpaperFallbacks.hasFallback()) {
								WallpaperFallbacks.launchFallback(this);
								return;
							}
						}

						// Just try setting the wallpaper.
						try {
							// Last resort when neither the chooser nor a fallback is available:
							// stream the asset to WallpaperManager as on the legacy path.
							if (internalUri != "") {
								// Set wallpaper
								try {
									wallpaperChangePending = true;
									try (InputStream imageInS = getResources().getAssets().open(internalUri)) {
										WallpaperManager.getInstance(this).setStream(imageInS);
									}
									getActivityTitleForAnalytics();
								} catch (IOException ex) {
									wallpaperChangePending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// The same string resource is also used as the toolbar title in onCreate.
		return getString(R.string.Gallery133883_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Passes the fixed "material" value through to the shared helper.
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the photo's adapter position; the group id picks the action: 1 sets
		// a wallpaper, 2 is consumed with no action, 3 shares.
		int id = item.getItemId();
		// The item id is the adapter position given in onCreateContextMenu. It is NO_POSITION when
		// the holder had no position, and such items go to the superclass.
		if (id != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperAllowed) {
						permissionRequestCode = 2;
						selectedPosition = id;
						// Writing the copy into public Pictures needs WRITE_EXTERNAL_STORAGE, so
						// the permission is checked before applyWallpaperAt runs.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// True after an earlier denial, so a dialog explains the request
							// first; only its OK button goes on to request the permission.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								DialogInterface.OnClickListener callbackDialogClick = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												// Request permission.
												ActivityCompat.requestPermissions(Gallery133883.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
											default:
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(getString(R.string.file_save_permission_request))
										.setPositiveButton(android.R.string.ok, callbackDialogClick)
										.setNegativeButton(android.R.string.cancel, callbackDialogClick)
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}
						} else {
							// Permission is already held, so the wallpaper is applied at once
							// without the callback.
							applyWallpaperAt(selectedPosition);
						}
					}
					// Returns true even when wallpaper is disabled, so the superclass never sees
					// group 1.
					return true;
				}

				case 2:
					return true;

				case 3: {
					if (shareAllowed) {
						Intent intent = null;

						// Share action.
						if (shareAllowed) {
							intent = new Intent(Intent.ACTION_SEND);
							// The type is always image/jpeg, whatever the asset's real extension.
							intent.setType("image/jpeg");

							String internalUri = getPhotoPath(id);
							if (internalUri != "") {
								// Shares through the app's asset content provider, appending the
								// asset path to its authority so no file copy is needed.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cynodex.wallpaperoneluffypiece.provider.FileAssetProvider/" + internalUri));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							} else {
								intent = null;
							}
						}
						// intent stays null when the photo path is empty, and nothing is started
						// then.
						if (intent != null)
							startActivity(intent);
					}
					return true;
				}

			}
			return super.onContextItemSelected(item);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// Wallpaper broadcast.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver in onDestroy, or the receiver would outlive
		// the activity.
		registerReceiver(wallpaperChangeReceiver, filter);

		// Calculate number of columns
		if (cachedColumnSetting == -1) {
			// The field starts at -1 on every new instance, so this runs on each creation.
			cachedColumnSetting = ColumnCalculator.calculate(this);
		}

		// Set up the activity title and bar
		setToolbarTitle(R.string.Gallery133883_activity_title);

		// Set up the recycler view adapter
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// recompute the thumbnail constants
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the integer division up, so the last column is never cut off; thumbnails
			// shrink instead to fit the width exactly.
			if (columnCount < (double) display.getWidth() / thumbnailSize) {
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;

			// Set up the adapter.
			recyclerView.setHasFixedSize(true);
			// layoutMode is fixed at 1, so the grid branch is the one taken.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this);

			if (layoutMode == 1) {
				// Spacing is added only to the grid, not to list layouts.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// Fills the ad container found in the content layout.
		AdManager.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	//Handle the permission grant
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Case 2 matches the permissionRequestCode set in onContextItemSelected.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the position stored before the request, since the callback carries no
					// item information.
					applyWallpaperAt(selectedPosition);
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// Supplies the layout in which onCreate looks up the recycler and the ad container.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds one thumbnail per entry of the photo_index_files array. Adapter positions are reused
	 * as indexes into photo_files by getPhotoPath, so the two arrays are read in parallel and must
	 * line up.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader = null;
		private Context context;
		private final LayoutInflater inflater;

		int photoArrayId = R.array.Gallery133883_photo_index_files;
		Resources resources = getResources();
		/**
		 * Initialised when the adapter is constructed, using the enclosing activity's resources.
		 */
		String[] photoNames = resources.getStringArray(photoArrayId);

		/**
		 * Holds one grid cell; a tap opens the detail screen and a long press builds the context
		 * menu.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				// The long-press menu is attached only when at least one of its actions is
				// allowed.
				if (wallpaperAllowed || shareAllowed) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes each cell a square of the thumbnailSize computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				// Can be RecyclerView.NO_POSITION while the list is being laid out, and is passed
				// on unchanged.
				int position = getAdapterPosition();
				Class destinationClass = null;
				try {
					// The detail screen is looked up by name; if the class is absent the tap does
					// nothing.
					destinationClass = Class.forName("com.cynodex.wallpaperoneluffypiece.Gallery133883_Content");
					Intent intent = new Intent(Gallery133883.this, destinationClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ContentLauncher.start(Gallery133883.this, intent);
				} catch (ClassNotFoundException e) {
					// The detail activity does not exist.
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id, and the group ids 1 and 3 route the
				// choice in onContextItemSelected.
				int id = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperAllowed) {
					menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed) {
					menu.add(3, id, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder pvh = (PhotoViewHolder) holder;
			if (pvh != null) {
				if (pvh.thumbnail != null) {
					String contentId = "Gallery133883";
					String artId = "gallery_762332_633959_133883";

					// Same path scheme as getPhotoPath, but built from the index (thumbnail)
					// array.
					String imageUri = contentId + "/" + artId + "/" + photoNames[position];

					ImageLoadCallback callback = new ImageLoadCallback(pvh.thumbnail, imageUri);

					// The tag holds the requested URI while a load is pending, and is cleared
					// below when the cache returns a drawable at once.
					pvh.thumbnail.setTag(imageUri);

					// A non-null result is shown immediately; otherwise the image is left to the
					// callback.
					BitmapDrawable bd = imageLoader.loadDrawable(imageUri, callback);
					if (bd != null) {
						pvh.thumbnail.setImageDrawable(bd);
						pvh.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView attaches the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view);
		}
	}
}
