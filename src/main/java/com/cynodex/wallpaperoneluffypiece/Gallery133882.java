/*
 * Shows a grid of photo thumbnails from the app's bundled assets and lets the user open, set as
 * wallpaper or share each one. GalleryAdapter binds each cell to an asset name and loads it
 * through ImageCache, while ThumbnailHolder opens the content screen on tap and builds a
 * long-press menu whose item id is the cell's adapter position. onContextItemSelected turns that
 * position into a share intent, or, for wallpaper, checks storage permission and keeps the
 * position in pendingItemId until onRequestPermissionsResult resumes. setWallpaper either streams
 * the asset to WallpaperManager or copies it to public pictures and offers a chooser. A receiver
 * registered in onCreate reports direct wallpaper changes.
 */
package com.cynodex.wallpaperoneluffypiece;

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
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery133882 extends AndromoActivity {
    /**
     * Parent classes array
     */
    @Override
    public String[] getParentClassNamesArray(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Static, so one helper is shared by every instance of this activity; isParentReachable just
     * delegates to it with this activity and the "material" argument.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isDetailActivity() {
        return false;
    }
    /**
     * To show toolbar in this activity.
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Activity title reported to analytics
     */
    @Override
    protected String getActivityTitleForAnalytics(){
        return getString(R.string.Gallery133882_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics(){
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() { return false; }

    /**
     * Stuff to make layout work
     */
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * Starts at -1 so onCreate asks ColumnCalculator only once per instance; the grid's actual
     * column count is computed separately from the display size.
     */
    int cachedColumnSetting = -1;
    private int lastIndex = -1;

    /**
     * Read once when the activity is constructed; when the device reports wallpaper as
     * unsupported, no holder offers the wallpaper menu entry and setWallpaper does nothing.
     */
    private boolean wallpaperAllowed = !DeviceSupport.isWallpaperUnsupported();
    private boolean shareAllowed = true;
    /**
     * Set just before an asset is streamed straight to WallpaperManager and cleared again on
     * failure, so WallpaperSetReceiver shows its success toast only for changes started by those
     * direct paths, not for the chooser path.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Edge length in pixels of each square thumbnail; it stays 0 until onCreate measures the
     * display, and holders read it when they are created, so the adapter must be attached only
     * after it is set.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, which selects the GridLayoutManager and the spacing decoration in onCreate; 0 or
     * any other value would give a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Supplies one cell per entry of the photo index string array; a cell's position in that array
     * is the index also used by getAssetPath, the context menu and the content screen.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;

        int photoIndexArrayId = R.array.Gallery133882_photo_index_files;
        Resources resources = getResources();
        /**
         * Read once when the adapter is built, so the item count stays fixed for the adapter's
         * lifetime; an empty array gives an empty grid.
         */
        String[] photoNames = resources.getStringArray(photoIndexArrayId);

        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoNames.length;
        }

        /**
         * Bind image to view
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
            if(thumbHolder != null && thumbHolder.thumbnail != null) {
                // Must match the prefix getAssetPath builds, since thumbnails and the full assets
                // used for wallpaper and sharing come from the same asset folder.
                String basePath = "Gallery133882/gallery_762332_633959_133882/";
                String filePath = basePath + photoNames[position];

                ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail,filePath);
                // The tag is set before loading and cleared only when the cache returns a drawable
                // at once, so a view still tagged with this path is one whose image is still
                // pending on the callback made for it.
                thumbHolder.thumbnail.setTag(filePath);
                BitmapDrawable cachedImage = imageLoader.loadDrawable(filePath, callback);

                if(cachedImage != null) {
                    thumbHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Build ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View vGrid) {
                super(vGrid);

                // A long press gets a menu only when at least one of its two actions is allowed;
                // with both off, no context menu listener is attached.
                vGrid.setOnClickListener(this);
                if (wallpaperAllowed || shareAllowed) {
                    vGrid.setOnCreateContextMenuListener(this);
                }

                thumbnail = vGrid.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail becomes a square of thumbnailSize pixels, which onCreate
                    // chose so that columnCount squares span the display width up to integer
                    // rounding.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                try {
                    // The content activity is looked up by name at run time; if the class cannot
                    // be loaded, the tap is silently ignored.
                    Class<?> contentClass = Class.forName("com.cynodex.wallpaperoneluffypiece.Gallery133882_Content");
                    Intent intent = new Intent(Gallery133882.this, contentClass);
                    // CLEAR_TOP brings back an existing content screen in the task instead of
                    // stacking a new one, and index_position tells it which photo to show.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentLauncher.start(Gallery133882.this, intent);
                } catch (ClassNotFoundException e) {

                }
            }

            /**
             * Context menu for long press
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item's id and the group id picks the
                // action (1 wallpaper, 3 share), which is how onContextItemSelected recovers both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                }
                if (shareAllowed) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);

                }
            }
        }
    }

    /**
     * Copies the asset to the public pictures folder and returns the file URI of the copy
     */
    private Uri buildWallpaperUri(int itemId, boolean isWallpaper) {
        // Stays null when getAssetPath gives an empty path; otherwise it is set to the chosen file
        // URI before the copy starts, so the caller still receives it even if the copy then fails.
        Uri uniqueUri = null;
        String path = getAssetPath(itemId);
        File outFile = null;

        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name is replaced but the asset's extension kept, so an
                // asset "photo12.png" is saved as "wallpaper.png", or a numbered variant if that
                // file already exists; otherwise the asset's own name is kept.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                    else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                File extPicturesFolder = null;
                // From API 8 the platform's public Pictures directory is used; older releases
                // build the same Pictures subfolder under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    extPicturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Luffy Piece");
                } else {
                    extPicturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Luffy Piece");
                }
                // The folder is created on first use so the copy below has a directory to write
                // into.
                if (!extPicturesFolder.exists()) {
                    extPicturesFolder.mkdirs();
                }

                String folderPath = extPicturesFolder.getAbsolutePath();
                if (folderPath != null) {
                    String uniqueFileName = uniqueFileUri(folderPath, fileName, fileExt);
                    if (uniqueFileName != null) {
                        uniqueUri = Uri.parse(uniqueFileName);
                        if (uniqueUri != null) {
                            outFile = new File(uniqueUri.getPath());
                        }
                    }
                }

                if (outFile != null) {
                    AssetFileDescriptor afd = null;
                    try {
                        // openFd takes the asset-relative path; after a successful copy the media
                        // scanner broadcast lets the new file reach MediaStore, which setWallpaper
                        // then queries by its path.
                        afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd,outFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uniqueUri));
                    }
                    catch(IOException exception) {
                        exception.printStackTrace();
                        // Leaves no partial copy for setWallpaper to offer
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uniqueUri;
    }

    /**
     * Asset path location
     */
    private String getAssetPath(int itemId) {
        // Reads photo_files, a different array from the adapter's photo_index_files but indexed by
        // the same position, so both arrays must list the photos in the same order; an empty entry
        // yields an empty path.
        String[] photoNames = this.getResources().getStringArray(R.array.Gallery133882_photo_files);
        String assetPath = "";

        if (!"".equals(photoNames[itemId])) {
            assetPath = "Gallery133882/gallery_762332_633959_133882/" + photoNames[itemId];
        }
        return assetPath;
    }

    /**
     * Path of unique file
     */
    private static String uniqueFileUri(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory,fileName);

        int suffix = 0;
        while(file.exists()) {
            suffix++;
            fileName = name + suffix + extension;
            file = new File(directory,fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copy file
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File out) throws IOException {
        InputStream inp = null;
        OutputStream outp = null;
        IOException ex = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buf = new byte[8192];
            inp = new BufferedInputStream(afd.createInputStream());
            outp = new BufferedOutputStream(new FileOutputStream(out));
            int len;
            while ((len = inp.read(buf)) != -1) {
                outp.write(buf, 0, len);
            }
        }
        catch(IOException exception) {
            exception.printStackTrace();
            ex = exception;
        }
        finally {
            // Both streams are closed even after a failed copy; an IOException from closing
            // replaces any copy error, and the last recorded one is rethrown after cleanup so the
            // caller can delete the file and report failure.
            try {
                if (inp != null) {
                    inp.close();
                }
                if (outp != null) {
                    outp.close();
                }
            }
            catch(IOException exception) {
                exception.printStackTrace();
                ex = exception;
            }
            if(ex != null) {
                throw ex;
            }
        }
    }

    /**
     * On click of wallpaper context menu
     */
    private void setWallpaper(int itemId) {
        if (wallpaperAllowed) {
            // Before API 9, unless the fallback helper prefers a chooser, the asset goes straight
            // to WallpaperManager; try-with-resources closes the asset stream whether or not
            // setStream succeeds.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbacks.prefersChooser()) {
                String path = getAssetPath(itemId);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so the change broadcast that follows
                        // a success finds it set; an IOException lowers it and shows the failure
                        // toast instead.
                        wallpaperSetPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(path)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException ex) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperAllowed) {
                Uri fileUri = null;
                Uri attachUri = null;

                String path = getAssetPath(itemId);
                if (path != "") {
                    // The public copy is made first because the chooser needs a MediaStore URI,
                    // found by matching the copy's absolute path against the DATA column.
                    fileUri = buildWallpaperUri(itemId, wallpaperAllowed);
                    File inFile = new File(fileUri.getPath());
                    String filePath = inFile.getAbsolutePath();

                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    // An existing row for the path is reused by its _ID; otherwise a row is
                    // inserted if the copied file exists, and if neither works attachUri stays
                    // null and nothing is launched.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        attachUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (inFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        attachUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    if(attachUri != null) {
                        // ATTACH_DATA with an image type asks another app to use the picture, for
                        // example as wallpaper; the grants let the chosen app read and write the
                        // MediaStore row, and NEW_TASK starts the chooser in its own task.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(attachUri,"image/*");
                        intent.putExtra("mimeType","image/*");
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            // When no app accepts the intent, a registered fallback is launched if
                            // one exists; otherwise the asset is streamed to WallpaperManager
                            // directly, as on the older-release path.
                            if (WallpaperFallbacks.hasFallback()) {
                                WallpaperFallbacks.launchFallback(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            try (InputStream inputStream = getResources().getAssets().open(path)) {
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(inputStream);
                                            }

                                            getActivityTitleForAnalytics();

                                        } catch (IOException ex) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch(NullPointerException nullPointerException) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to 2 before each wallpaper request and read by the rationale dialog's listener, so both
     * request paths use the code onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Holds the chosen position across the asynchronous permission request so the result callback
     * can set the same photo.
     */
    private int pendingItemId;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        int groupId = item.getGroupId();

        // Item ids are adapter positions; NO_POSITION (-1) means the holder was unbound when its
        // menu was built, so the selection goes to the superclass instead.
        if(itemId != RecyclerView.NO_POSITION) {
            switch (groupId) {
                case 1:
                    if(wallpaperAllowed) {
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        // Write access is needed because setWallpaper copies the asset to public
                        // pictures; when it is already granted the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted - Show message
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery133882.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery133882.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setWallpaper(pendingItemId);
                        }
                    }
                    handled = true;
                    break;

                // Consumed without action; the holder's menu never adds items to group 2.
                case 2:
                    handled = true;
                    break;

                case 3:
                    if(shareAllowed) {
                        Intent intent = null;

                        if (shareAllowed) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String path = getAssetPath(itemId);
                            if (path != "") {
                                // The stream is a content URI of the provider authority plus the
                                // asset path, so the receiving app reads the asset through that
                                // provider rather than a copied file; an empty path leaves the
                                // intent null and nothing starts.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cynodex.wallpaperoneluffypiece.provider.FileAssetProvider/" + path));

                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
            }
        }
        // Items not handled above, including those with NO_POSITION, fall through to the base
        // activity.
        if (!handled) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every wallpaper-change broadcast but toasts only while a direct set from
            // this screen is pending, then clears the flag so one change gives one toast.
            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Created with the activity so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /**
     * To load layout for this activity
     */
    @Override
    protected void setContentView(){
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the wallpaper request's code 2 is handled here; an empty result array means the
            // request was cancelled, and a denial leaves the wallpaper unchanged without a
            // message.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * onCreate method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the layout is built and kept for the activity's whole life, matching
        // the unregister call in onDestroy.
        registerReceiver(wallpaperChangedReceiver, filter);

        if (cachedColumnSetting == -1) {
            cachedColumnSetting = ColumnCalculator.calculate(this);
        }

        this.setToolbarTitle(R.string.Gallery133882_activity_title);

        this.recycler = this.findViewById(R.id.recycler);
        if(this.recycler != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example: a 1000x1800 display gives min(333, 600) = 333, then 1000 / 333 = 3
            // columns, bumped to 4 because 3 is below 3.003, and finally 1000 / 4 = 250 pixel
            // thumbnails; a 1080 wide display gives exactly 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Fixed size is allowed because the adapter's item count never changes after creation.
            this.recycler.setHasFixedSize(true);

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

            this.recycler.setLayoutManager(layoutManager);

            // Created only after thumbnailSize is final, since every holder reads it when its cell
            // is inflated.
            adapter = new GalleryAdapter(this);

            if (layoutMode == 1) {
                // The 4.0 spacing decoration is added only in grid mode, where cells sit side by
                // side.
                this.recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recycler.setAdapter(adapter);
        }

        //Show ads
        AdManager.loadAd(this,findViewById(R.id.contentAdLayout));
    }

    /**
     * These lifecycle and menu overrides only delegate to the superclass and add no behaviour of
     * their own.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver is not left registered after the
        // activity is destroyed.
        unregisterReceiver(wallpaperChangedReceiver);
    }

}
