/*
 * Shows a grid of photos bundled as app assets, and offers two actions on each one: opening a
 * detail screen, or a long-press menu to set it as wallpaper or share it. Setting the wallpaper
 * follows one of two paths. One streams the asset straight into WallpaperManager. The other copies
 * the asset into the public Pictures folder, finds or inserts its MediaStore row, and opens an
 * ATTACH_DATA chooser; if no app handles that, it falls back to an external helper or the direct
 * path. Write-storage permission is checked before either path, and pendingItemId carries the
 * chosen item through the permission request. A receiver registered in onCreate and unregistered
 * in onDestroy shows a success toast only while wallpaperPending is set.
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

public class Gallery133879 extends AndromoActivity {

	/**
	 * Group ids are written into menu items by onCreateContextMenu and read back by
	 * onContextItemSelected to choose the action; SET_WALLPAPER_REQUEST doubles as the permission
	 * request code.
	 */
	private static final int WALLPAPER_MENU_GROUP = 1;
	private static final int SET_WALLPAPER_REQUEST = 2;
	private static final int SHARE_MENU_GROUP = 3;
	private static final int LAYOUT_LIST = 0;
	private static final int LAYOUT_GRID = 1;
	/**
	 * Starts at -1 so onCreate fills it only on the first creation of this instance.
	 */
	int cachedColumnSetting = -1;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Set before the rationale dialog is shown, whose OK button passes it on as the request code.
	 */
	int pendingPermissionRequest;
	/**
	 * Adapter position of the item whose wallpaper was requested, kept so
	 * onRequestPermissionsResult can resume with the same item after the user answers.
	 */
	private int pendingItemId;
	private int selectedIndex = -1;
	
	/*** Custom Fields ***/
	private boolean canSetWallpaper = !DeviceSupport.isWallpaperUnsupported();
	private boolean canShare = true;

	// Set while a wallpaper change started here is waiting for its broadcast
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Both are computed in onCreate from the display size; the holders read thumbnailSize to make
	 * square cells.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Never reassigned here, so the grid branch in onCreate is the one taken.
	 */
	private int layoutType = LAYOUT_GRID;

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();
	
	// --------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// Only calculated when no value has been assigned yet.
		if (cachedColumnSetting == -1) {
			cachedColumnSetting = ColumnCalculator.calculate(this);
		}
		setToolbarTitle(R.string.Gallery133879_activity_title);

        recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {

            // The side starts as a third of the shorter screen dimension, and the column count is
            // rounded up so the cells exactly span the width. Example 1000x1920: min(333, 640) =
            // 333; 1000 / 333 = 3, but 1000 / 333.0 ≈ 3.003 > 3, so 4 columns and thumbnails of
            // 250. At 1080x1920 the division is exact: 3 columns of 360.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
        		columnCount += 1;
        	}
        	thumbnailSize = display.getWidth() / columnCount;
        	
        	recyclerView.setHasFixedSize(true);
            switch (layoutType) {
            	case LAYOUT_LIST:
            		layoutManager = new LinearLayoutManager(this);
            		break;
            	case LAYOUT_GRID:
            		layoutManager = new GridLayoutManager(this, columnCount);
            		break;
            	default:
            		layoutManager = new LinearLayoutManager(this);
            		break;
            }

			recyclerView.setLayoutManager(layoutManager);
			adapter = new GalleryAdapter(this);
			if (layoutType == LAYOUT_GRID) {
				// Spacing is added only for the grid; a list layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);

		}

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, adLayout);
	}
	
    /**
     * Maps an index into the photo_files array to the asset path under the gallery folder. It
     * returns "" when that array entry is empty. The index must be inside the array, or the lookup
     * throws.
     */
    private String getPhotoAssetPath(int selectedIndex) {
    	String fileName = "";  // Empty when no photo file is listed
		String[] photoFiles = getResources().getStringArray(R.array.Gallery133879_photo_files);
		if (!"".equals(photoFiles[selectedIndex])) {
			fileName = "Gallery133879/gallery_762332_633959" + "_" + 
					"133879" + "/" + photoFiles[selectedIndex];
		}
		return fileName;
	}


    private Uri prepareImageUri(int selectedIndex, boolean addFileExtension) {
    	
    	Uri imageUri = null;
    	File outputFile = null;
    	String outputFilePath = "";
    	
    	// First, get the photo file we want to open
    	String photoAssetPath = getPhotoAssetPath(selectedIndex);
    	
    	if (photoAssetPath != "") {
    		
    		imageUri = Uri.parse(photoAssetPath);

    		if (imageUri != null) {
	    		String lastSegment = imageUri.getLastPathSegment();
	    		// The suffix includes the dot: "a.b.jpg" gives ".jpg".
	    		String lastSegmentSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
	    		if (addFileExtension) {
	    			if (lastSegment != null && !"".equals(lastSegment)) {
	    				lastSegmentSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
	    				lastSegment = "wallpaper";
	    			} else {
	    				lastSegment = "wallpaper";
	    				lastSegmentSuffix = ".jpg";
	    			}
	    		} else {
	    			if (lastSegment == null || "".equals(lastSegment)) {
	    				lastSegment = "image";
	    				lastSegmentSuffix = ".jpg";
	    			}
	    		}
	    		
		    	// Get the default Pictures folder on the Android device where we'll put the image file
	    		File externalFilesDir;
	    		// getExternalStoragePublicDirectory exists only from API 8, so older devices build
	    		// the same folder by hand under the storage root.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    			externalFilesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Luffy Piece");
	    		} else {
	    			externalFilesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Luffy Piece");
	    		}
	    		
	    		if (!externalFilesDir.exists()) {
					externalFilesDir.mkdirs();
	    		}
	    		
	    		outputFilePath = externalFilesDir.getAbsolutePath();
	    		if (outputFilePath != null) {
	    			outputFilePath = uniqueFileUri(outputFilePath, lastSegment, lastSegmentSuffix);
	    		}
	    		
	    		// Get the file object for this output path/filename
	    		if (outputFilePath != null) {
	    			imageUri = Uri.parse(outputFilePath);
	    			if (imageUri != null) {
	    				outputFile = new File(imageUri.getPath());
	    			}
	    		} else {
	    			imageUri = null;
	    		}
	    		
			}
    		
    	}  // If no photoAssetPath is found, imageUri stays null
    	
    	// Does the output file need to be created?
    	if (outputFile != null) {
	        try {
				// Open the input asset file using a FileDescriptor
				AssetFileDescriptor inputAssetFd = getResources().getAssets().openFd(photoAssetPath);
				
				// Copy the asset image to the output image file on external storage
				copyAsset(inputAssetFd, outputFile);
				// Asks the media scanner to index the new file, so MediaStore and gallery apps can
				// find it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
			} catch (IOException e) {
				e.printStackTrace();
				// Leaves no partial copy for the caller to offer
				outputFile.delete();
				// Runs when opening or copying the asset fails.
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
    	}
    	
		return imageUri;
	}

	private static String uniqueFileUri(String basedir, String filename, String fileExtension) {

		File file = new File(basedir, filename + fileExtension);
		int index = 0;
		while (file.exists()) {
			index++;
			file = new File(basedir, filename + index + fileExtension);
		}

		return "file://" + basedir + File.separator + filename + ((index > 0) ? index : "") + fileExtension;
	}
    
    /**
     * Streams the asset into targetFile in 8 KB chunks. Both streams are closed in finally. Any
     * IOException is printed and rethrown, so prepareImageUri's catch sees it.
     */
    private static void copyAsset(AssetFileDescriptor source, File targetFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int len;
			
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			
			while ((len = in.read(buffer)) != -1)
			{
			    out.write(buffer, 0, len);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) { in.close(); }
				if (out != null) { out.close(); }
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The direct path streams the asset into WallpaperManager. It is taken below API 9 unless
	 * WallpaperFallbacks.prefersChooser() returns true. Otherwise the chooser path runs and the
	 * user picks which app applies the image.
	 */
	private void setWallpaper(int selectedIndex) {
		Uri imageUri = null;
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbacks.prefersChooser()) {
				// Set the asset directly as wallpaper
				final String photoAssetPath = getPhotoAssetPath(selectedIndex);
				if (photoAssetPath != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast finds it set;
						// cleared on failure so a later, unrelated wallpaper change shows no
						// success toast.
						wallpaperPending = true;
						try (InputStream input = getResources().getAssets().open(photoAssetPath)) {
							WallpaperManager.getInstance(this).setStream(input);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper) {
				// Save the image to the Pictures folder and let the user pick an app through ATTACH_DATA
				final String photoAssetPath = getPhotoAssetPath(selectedIndex);
				if (photoAssetPath != "") {
					// canSetWallpaper is true here, so the copy is named "wallpaper" plus a
					// counter.
					Uri fileUri = prepareImageUri(selectedIndex, canSetWallpaper);
					File imageFile = new File(fileUri.getPath());
					String imagePath = imageFile.getAbsolutePath();
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] {MediaStore.Images.ImageColumns._ID},
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] {imagePath},
							null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imagePath);
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if (imageUri != null) {
				        Intent intentSetWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
				        intentSetWallpaper.setDataAndType(imageUri, "image/*");
				        intentSetWallpaper.putExtra("mimeType", "image/*");
						// Grants the chosen app access to the content Uri without it holding
						// storage permission itself.
						intentSetWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent intentChooser = Intent.createChooser(intentSetWallpaper, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the picked app start in its own task.
						intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
				        
				        try {
					        startActivity(intentChooser);
				        } catch (ActivityNotFoundException e) {
				        	// No activity handles the ATTACH_DATA intent
				            if (WallpaperFallbacks.hasFallback()) {
				            	WallpaperFallbacks.launchFallback(this);
				            } else {
				            	
				            	// Set the asset directly as wallpaper
				            	try {
				            		if (photoAssetPath != "") {
				            			
				            			try {
				            				wallpaperPending = true;
				            				try (InputStream input = getResources().getAssets().open(photoAssetPath)) {
				            					WallpaperManager.getInstance(Gallery133879.this).setStream(input);
				            				}
				            				getActivityTitleForAnalytics();
		    							} catch (IOException e2) {
		    								wallpaperPending = false;
	    									Toast.makeText(Gallery133879.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    							}
				            			
				            		}
				            	} catch (NullPointerException e2) {}
				            }
				        }
					}
				}
			}
    	}
	}
    
	// ---------------- MENU METHODS ----------------

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean superHandled = true;
		int clickedItemIndex = -1;
		Intent intent = null;

        // The item id is the adapter position set in onCreateContextMenu. NO_POSITION (-1) means
        // the holder had no position, so the item is passed to the superclass.
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
			clickedItemIndex = itemId;
			// The group id selects the action. Group 2 is accepted but does nothing.
			switch (item.getGroupId()) {
				case WALLPAPER_MENU_GROUP:
					if (canSetWallpaper) {
						// Request state is stored before the permission check, because the grant
						// arrives later through onRequestPermissionsResult.
						pendingPermissionRequest = SET_WALLPAPER_REQUEST;
						pendingItemId = clickedItemIndex;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When Android advises explaining the request, a dialog is shown
							// first. Only its OK button goes on to request the permission; Cancel
							// drops the action.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery133879.this,
														new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
														pendingPermissionRequest);
												break;
											default:
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, SET_WALLPAPER_REQUEST);
							}
						} else {
							// Permission already held, so the wallpaper is set at once.
							setWallpaper(pendingItemId);
						}
					}
					break;
				case 2:
					break;
				case SHARE_MENU_GROUP:
					if (canShare) {
						// A null intent means the item's photo_files entry is empty; nothing is
						// started.
						intent = createContextShareIntent(clickedItemIndex);
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				default:
					superHandled = super.onContextItemSelected(item);
					break;
			}
		} else {
			superHandled = super.onContextItemSelected(item);
		}

		return superHandled;
	}

	/**
	 * Builds a share chooser whose EXTRA_STREAM points at the asset through the app's
	 * FileAssetProvider authority, with the asset path appended. It returns null when canShare is
	 * false or the asset entry is empty.
	 */
	private Intent createContextShareIntent(int clickedItemIndex) {
		Intent intent = null;
		if (canShare) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			final String photoAssetPath = getPhotoAssetPath(clickedItemIndex);
			if (photoAssetPath != "") {
				// The asset is served through the app's own content provider
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("content://com.cynodex.wallpaperoneluffypiece.provider.FileAssetProvider/" + photoAssetPath));
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			} else {
				intent = null;
			}
		}
		return intent;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case SET_WALLPAPER_REQUEST:
				// One permission is requested, so only the first result is checked; an empty array
				// (a cancelled request) sets nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

    // ----------------

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery133879_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	/**
	 * Returns the class names of the parent activities.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper, passing this activity and the "material" key.
		return parentChecker.isParentReachable(Gallery133879.this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the one registration in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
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
	
	// ADAPTER
	final public class GalleryAdapter extends RecyclerView.Adapter {

		/*** Members ***/
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		private Context context = null;

		/**
		 * The grid is driven by photo_index_files, a separate array from the photo_files used for
		 * full assets; getItemCount is its length.
		 */
		int photoArrayId = R.array.Gallery133879_photo_index_files;

		/**
		 * These initializers run when the adapter is built in onCreate, using the enclosing
		 * activity's resources.
		 */
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoArrayId);
		
		/**
		 * Binds one grid cell: a tap opens the detail screen for its position, and a long press
		 * builds the action menu.
		 */
		final public class ThumbnailHolder 
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public ThumbnailHolder(View view) {

				super(view);

				view.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu action is
				// enabled.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Uses the square size computed in onCreate, so cells in a row fill the
					// display width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}

			}
  
			@Override
			public final void onClick(View view) {
				
				int index = getAdapterPosition();
				
				// Open the content detail activity for the selected item.
				try {
					// Loads the detail activity by name; if that class is absent, the tap does
					// nothing.
					Class<?> contentClass = Class.forName("com.cynodex.wallpaperoneluffypiece.Gallery133879_Content");

					Intent intent = new Intent(Gallery133879.this, contentClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail activity receives the adapter position under "index_position".
					intent.putExtra("index_position", index);
		            // Launch the detail page
		            ContentLauncher.start(Gallery133879.this, intent);
	            } catch (ClassNotFoundException e) {

	            }
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each item's id, which onContextItemSelected reads back to
				// know which photo was chosen.
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(WALLPAPER_MENU_GROUP, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(SHARE_MENU_GROUP, index, 0, R.string.photo_context_menu_share);
				}
			}

		} // Thumbnail Holder

		public GalleryAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
	  		return photoFiles.length;
	  	}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
			if (thumbnailHolder != null) {
				if (thumbnailHolder.thumbnail != null) {
					// Builds the thumbnail path the same way getPhotoAssetPath does, but from
					// photo_index_files.
					String photoFile = "Gallery133879/gallery_762332_633959" + "_" + "133879" + "/" + photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, photoFile);
					// The tag records the path this view is waiting for. When the cache returns a
					// drawable at once, it is shown and the tag cleared.
					thumbnailHolder.thumbnail.setTag(photoFile);
					BitmapDrawable thumb = imageLoader.loadDrawable(photoFile, callback);
					if (thumb != null) {
						thumbnailHolder.thumbnail.setImageDrawable(thumb);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false, because RecyclerView attaches the view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }
	}

	/**
	 * Turns a WALLPAPER_CHANGED broadcast into a success toast only when a direct set from this
	 * screen is pending, then clears the flag. Changes made by other apps or the chooser path show
	 * nothing.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

}
