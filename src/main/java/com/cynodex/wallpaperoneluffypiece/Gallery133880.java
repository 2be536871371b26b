/*
 * Shows a grid of bundled asset photos in a RecyclerView and lets the user open, share or set one
 * as wallpaper. A tap starts a detail activity with the adapter position. A long press builds a
 * context menu whose item ids are adapter positions, and onContextItemSelected reads that position
 * back. Setting a wallpaper first needs write-external-storage permission, so the position is kept
 * in pendingPosition while the request runs, and onRequestPermissionsResult then calls
 * applyWallpaper. applyWallpaper copies the asset into the public Pictures folder, finds or adds
 * its MediaStore row and offers a "set as" chooser; if no app takes it, WallpaperManager is used
 * directly and wallpaperPending stays true until WallpaperSetReceiver, registered in onCreate and
 * unregistered in onDestroy, shows a toast on the wallpaper-changed broadcast.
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
import java.io.OutputStream;

public class Gallery133880 extends AndromoActivity
{
    /**
     * One helper is shared by every instance of this activity; isParentReachable asks it whether
     * the parent screen can be reached.
     */
    private static AndromoActivity.NavigationHelper sharedHelper = new AndromoActivity.NavigationHelper();
    /**
     * Holds -1 until onCreate fills it from ColumnCalculator, so the calculation runs at most once
     * per instance.
     */
    int cachedColumnSetting;
    /**
     * Request code for the storage permission; it is set to 2 before a request, and the rationale
     * dialog's listener reads it here instead of taking it as an argument.
     */
    int permissionRequestCode;
    private int selectedIndex;
    /**
     * Position chosen for the wallpaper, kept across the asynchronous permission request so
     * onRequestPermissionsResult knows which photo to apply.
     */
    private int pendingPosition;
    /**
     * False when DeviceSupport reports wallpapers as unsupported; then the wallpaper menu entry is
     * not added and applyWallpaper returns at once.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * True from the moment WallpaperManager.setStream is called until the wallpaper-changed
     * broadcast arrives, so only changes this activity started produce a toast.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver _wallpaperChangeReceiver;
    /**
     * Side length in pixels of each square thumbnail; onCreate derives it from the display and the
     * holders read it when sized.
     */
    private int thumbnailSize;
    private int columnCount;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Chooses the layout manager in onCreate: 1 is a grid, 0 and any other value a vertical list.
     */
    private int layoutMode;

    public Gallery133880()
    {
        this.cachedColumnSetting = -1;
        this.selectedIndex = -1;
        this.wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.wallpaperPending = false;
        this._wallpaperChangeReceiver = new WallpaperSetReceiver();
        this.thumbnailSize = 0;
        this.columnCount = 0;
        this.layoutMode = 1;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Gallery133880_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        return Gallery133880.sharedHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem)
    {
        final int itemId = menuItem.getItemId();
        boolean onContextItemSelected;
        // Item ids are adapter positions. RecyclerView.NO_POSITION means the holder was unbound
        // when the menu opened, so the item is left to the superclass.
        if (itemId == RecyclerView.NO_POSITION)
        {
            onContextItemSelected = super.onContextItemSelected(menuItem);
        }
        else
        {
            // Group ids match those given in onCreateContextMenu: 1 is the wallpaper entry, 3 the
            // share entry; group 2 is consumed without any action.
            switch (menuItem.getGroupId())
            {
                default:
                    onContextItemSelected = super.onContextItemSelected(menuItem);
                    break;
                case 1:
                {
                    onContextItemSelected = true;
                    if (this.wallpaperEnabled)
                    {
                        // Code 2 is the value onRequestPermissionsResult switches on to resume the
                        // wallpaper step.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // True when the user has denied the permission before without blocking
                            // further requests; an explanation dialog is shown first and requests
                            // only on OK.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                // Both buttons share this listener, and only the
                                                // positive one requests the permission.
                                                ActivityCompat.requestPermissions(Gallery133880.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery133880.this.permissionRequestCode);
                                            }
                                            default: {}
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(this.getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        }
                        else
                        {
                            // Permission is already held, so the wallpaper is applied straight
                            // away without a round trip through the permission callback.
                            this.applyWallpaper(this.pendingPosition);
                        }
                    }
                    break;
                }
                case 2:
                    onContextItemSelected = true;
                    break;
                case 3:
                    if (this.shareEnabled)
                    {
                        // sharePhoto gives null when the position has no asset name, and then
                        // nothing is started.
                        final Intent sharePhoto = this.sharePhoto(itemId);
                        if (sharePhoto != null)
                        {
                            this.startActivity(sharePhoto);
                        }
                    }
                    onContextItemSelected = true;
                    break;
            }
        }
        return onContextItemSelected;
    }

    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        // Registered before the grid is built so a wallpaper change started from this screen is
        // always caught; onDestroy unregisters it.
        this.registerReceiver(this._wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // -1 marks the column setting as not yet calculated.
        if (this.cachedColumnSetting == -1)
        {
            this.cachedColumnSetting = ColumnCalculator.calculate(this);
        }
        this.setToolbarTitle(R.string.Gallery133880_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null)
        {
            final Display defaultDisplay = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each thumbnail is at most a third of the shorter display side. Example: a 1000 by
            // 1600 display gives min(333, 533) = 333.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Integer division rounds down; with 1000 / 333 this gives 3 columns.
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // Compares against the exact quotient to round the column count up: 3 < 3.003 so it
            // becomes 4. On a 1080 by 1920 display 1080 / 360 is exactly 3 and no column is added.
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize)
            {
                ++this.columnCount;
            }
            // Recomputed so the columns fill the width exactly: 1000 / 4 = 250 pixels per
            // thumbnail in the example above.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutMode is set to 1 in the constructor, so the grid branch with columnCount
            // columns is the one taken.
            switch (this.layoutMode)
            {
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this);
            if (this.layoutMode == 1)
            {
                // Spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into the content ad area after the grid is set up.
        AdManager.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.unregisterReceiver(this._wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 2:
                // grantResults is empty when the request was interrupted, so the length is checked
                // before reading the first result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    this.applyWallpaper(this.pendingPosition);
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail per entry in the photo index string array, loading images
     * through the shared ImageCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageCache imageLoader;
        int photoArrayId;
        Resources resources;
        String[] photoNames;
        private final LayoutInflater inflater;
        private Context context;

        public PhotoAdapter(final Context context) {
            this.imageLoader = null;
            this.photoArrayId = R.array.Gallery133880_photo_index_files;
            this.resources = Gallery133880.this.getResources();
            // A position indexes both this array and the one getAssetPath reads, so the two arrays
            // must list photos in the same order for taps, shares and wallpapers to match the
            // thumbnail shown.
            this.photoNames = this.resources.getStringArray(this.photoArrayId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnail assets live under a fixed folder joined with the name from the index
                // array.
                final String path = "Gallery133880/gallery_762332_633959_133880/" + this.photoNames[position];
                final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
                // The tag records the path this view is waiting for; it is cleared when the cache
                // returns a drawable at once, so a non-null tag marks a load still handed to the
                // callback.
                thumbnailHolder.thumbnail.setTag(path);
                final BitmapDrawable thumb = this.imageLoader.loadDrawable(path, imageLoadCallback);
                if (thumb != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumb);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
            // The row is inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches holders itself.
            final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(inflate);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;

            /**
             * Each holder handles its own taps and, when wallpaper or sharing is enabled, builds
             * the long-press menu.
             */
            public ThumbnailHolder(final View view)
                          {
                super(view);
                this.thumbnail = null;
                view.setOnClickListener(this);
                if (Gallery133880.this.wallpaperEnabled || Gallery133880.this.shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null)
                {
                    // Forces the image view to the square size computed in onCreate, so every cell
                    // matches the column width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery133880.this.thumbnailSize, Gallery133880.this.thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View view)
            {
                // getAdapterPosition is NO_POSITION (-1) if the holder is no longer bound; that
                // value is passed on unchanged as the index extra.
                final int adapterPosition = this.getAdapterPosition();
                try
                {
                    // The detail activity is looked up by name; if it cannot be found the tap is
                    // ignored.
                    Class<?> clazz = Class.forName("com.cynodex.wallpaperoneluffypiece.Gallery133880_Content");

                    final Intent intent = new Intent(Gallery133880.this, clazz);
                    // An instance already in the task is returned to instead of stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ContentLauncher.start(Gallery133880.this, intent);
                }
                catch (ClassNotFoundException ex)
                {
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back as the photo position.
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery133880.this.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery133880.this.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Listens for the wallpaper-changed broadcast and reports success only while wallpaperPending
     * is set.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            // Wallpaper changes made by other apps arrive with the flag false and are ignored.
            if (Gallery133880.this.wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery133880.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds a share chooser for the photo at the position, pointing at it through the app's asset
     * content provider; returns null when sharing is off or the position has no asset name.
     */
    private Intent sharePhoto(final int position)
    {
        Intent intent = null;
        if (this.shareEnabled)
        {
            intent = null;
            Intent chooser;
            if (this.shareEnabled)
            {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                final String assetPath = this.getAssetPath(position);
                // An empty path means the photo array holds no file name for this position.
                if (assetPath != "")
                {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cynodex.wallpaperoneluffypiece.provider.FileAssetProvider/" + assetPath));
                    chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                }
                else
                {
                    chooser = null;
                }
            }
            else
            {
                chooser = null;
            }
            intent = chooser;
        }
        return intent;
    }

    /**
     * Copies the asset for a position into a subfolder of the public Pictures directory under a
     * name that does not clash, asks the media scanner to index it and returns its file URI;
     * returns null when the position has no asset name.
     */
    private Uri copyToGallery(final int position, final boolean forWallpaper)
    {
        Uri parse = null;
        final String assetPath = this.getAssetPath(position);
        if (assetPath != "") {
            parse = Uri.parse(assetPath);
            if (parse != null) {
                String lastSegment = parse.getLastPathSegment();
                // The extension keeps its dot: "photo12.png" yields ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                // For wallpapers the base name becomes "wallpaper" but the asset's extension is
                // kept, so "photo12.png" is saved as "wallpaper.png", or "wallpaper1.png" if that
                // exists.
                if (forWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        lastSegment = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        lastSegment = "wallpaper";
                    }
                }
                else if (lastSegment == null || "".equals(lastSegment)) {
                    lastSegment = "image";
                    extension = ".jpg";
                }
                File file;
                // getExternalStoragePublicDirectory exists from API level 8; older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Luffy Piece");
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Luffy Piece");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String uriString = file.getAbsolutePath();
                if (uriString != null) {
                    uriString = uniqueFileUri(uriString, lastSegment, extension);
                }
                // parse is reused to hold the destination URI instead of the asset URI.
                parse = null;
                File target = null;
                if (uriString != null)
                {
                    parse = Uri.parse(uriString);
                    if (parse != null)
                    {
                        target = new File(parse.getPath());
                    }
                }
                if (target != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which is handled below.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), target);
                        // The scan request lets MediaStore index the new file, which
                        // applyWallpaper then looks up by path.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parse));
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        // Leaves no partial copy for applyWallpaper to offer
                        target.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return parse;
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String uniqueFileUri(final String directory, final String prefix, final String suffix) {
        // Example: with wallpaper.jpg and wallpaper1.jpg already present, the loop tries those two
        // and settles on wallpaper2.jpg.
        String fileName = prefix + suffix;
        int counter = 0;
        for (File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = prefix + counter + suffix;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any read or write error is printed and
     * rethrown to the caller, and the streams are closed in the finally block.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = inputStream.read(buffer);
                // read returns -1 only at end of stream; a count of 0 simply writes nothing.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Maps a position to the full asset path of the photo, or to an empty string when the array
     * entry is empty; the position must lie inside the array.
     */
    private String getAssetPath(final int position) {
        String path;
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery133880_photo_files);
        if (!"".equals(photoFiles[position])) {
            path = "Gallery133880/gallery_762332_633959_133880/" + photoFiles[position];
        }
        else {
            path = "";
        }
        return path;
    }

    /**
     * Sets the photo at the position as wallpaper. On newer devices it hands a MediaStore URI to
     * whatever app handles "set as"; on older ones, or when no such app exists, it writes the
     * asset straight to WallpaperManager.
     */
    private void applyWallpaper(final int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // API level 9 and up, or devices where WallpaperFallbacks prefers it, take the chooser
        // route.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallbacks.prefersChooser()) {
            if (!this.wallpaperEnabled) {
                return;
            }
            final String assetPath = this.getAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true here, so the copy is always named after "wallpaper".
                final Uri fileUri = this.copyToGallery(position, this.wallpaperEnabled);
                final File file = new File(fileUri.getPath());
                final String absolutePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row whose data column equals the copied file's
                // absolute path, fetching only its id.
                final Cursor query = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { absolutePath }, null);
                Uri uri;
                if (query != null && query.moveToFirst()) {
                    // A found row becomes a content URI by appending its numeric id to the images
                    // collection URI.
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
                }
                else {
                    uri = null;
                    // When the scan has not indexed the file yet, a row is inserted for it
                    // directly; this only happens if the copy exists on disk.
                    if (file.exists()) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                }
                if (query != null) {
                    query.close();
                }
                // Without a MediaStore URI there is nothing to hand to another app, so the method
                // ends silently.
                if (uri == null) {
                    return;
                }
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                // The extra repeats the MIME type for receiving apps that read it from extras
                // rather than from the intent type.
                intent.putExtra("mimeType", "image/*");
                // Lets the chosen app open the MediaStore URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                // Starts the chooser in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getActivityTitleForAnalytics();
                try {
                    this.startActivity(chooser);
                }
                catch (ActivityNotFoundException ex) {
                    // ActivityNotFoundException means no app can handle the chooser;
                    // WallpaperFallbacks is tried first, then WallpaperManager directly.
                    if (WallpaperFallbacks.hasFallback()) {
                        WallpaperFallbacks.launchFallback(this);
                    }
                    else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // The flag is set before setStream so the broadcast, which may
                                    // arrive as soon as the wallpaper changes, finds it true; it
                                    // is reset if writing fails.
                                    this.wallpaperPending = true;
                                    try (final InputStream open = this.getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(this).setStream(open);
                                    }
                                    this.getActivityTitleForAnalytics();
                                }
                                catch (IOException ex2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ex3) {}
                    }
                }
            }
        }
        else {
            // Devices below API level 9 without a chooser preference write the asset straight to
            // WallpaperManager, using the same pending flag and failure toast as above.
            final String assetPath2 = this.getAssetPath(position);
            if (assetPath2 != "") {
                try {
                    this.wallpaperPending = true;
                    try (final InputStream open2 = this.getResources().getAssets().open(assetPath2)) {
                        WallpaperManager.getInstance(this).setStream(open2);
                    }
                    this.getActivityTitleForAnalytics();
                }
                catch (IOException ex4) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
