/*
 * Shows the app's bundled photos as a grid of square thumbnails and lets a long-press set one as
 * wallpaper or share it. onCreate works out the thumbnail size and column count from the screen,
 * which PhotoViewHolder then uses to size each thumbnail, and registers a receiver for
 * wallpaper-changed broadcasts. The wallpaper action first checks the write-storage permission,
 * and pendingPosition carries the chosen item across the permission prompt to applyWallpaper.
 * applyWallpaper either streams the asset straight into WallpaperManager, or exports it to the
 * public pictures folder, finds or inserts its media store row and opens an attach-data chooser.
 * wallpaperPending is set before a direct set, and the receiver clears it, so the receiver shows a
 * success toast only while it is set.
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

public class Gallery133885 extends AndromoActivity {

    PhotoGridAdapter adapter;
    int cachedColumnSetting = -1;
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    private int selectedIndex = -1;
    /**
     * False on devices that DeviceSupport reports as unsupported; it controls the wallpaper
     * context-menu item, whether a context-menu listener is attached, and whether applyWallpaper
     * does anything.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
    /**
     * Controls the share context-menu item and its handling in onContextItemSelected; nothing in
     * this class reassigns it.
     */
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager set and back to false on IOException or
     * when WallpaperChangeReceiver handles a change, so the success toast follows only a direct
     * set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay 0 until onCreate fills them in; holders are created only after the adapter is
     * attached there, so each one sees the computed size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Set to 2 for the wallpaper action; onRequestPermissionsResult matches that value in its case
     * 2 to resume the action.
     */
    int permissionRequestCode;
    /**
     * Adapter position saved before the permission prompt so the item can still be found after the
     * asynchronous grant.
     */
    private int pendingPosition;
    // 0: list, 1: grid
    private int layoutStyle = 1;

    private Uri exportPhoto(int position, boolean forWallpaper) {
        AssetFileDescriptor assetFile = null;
        String path = getAssetPath(position);
        File destFile = null;
        Uri destUri = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String lastSegment = assetUri.getLastPathSegment();
                // The extension keeps its leading dot because it is cut from the last '.' of the
                // final path segment, e.g. ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));


                if (forWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        lastSegment = "wallpaper";
                    } else {
                        lastSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        lastSegment = "image";
                        extension = ".jpg";
                    }
                }

                File targetDir;
                // On Froyo and later the platform's public pictures directory is used; older
                // builds build the same "Pictures" path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Luffy Piece");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Luffy Piece");
                }
                // Creates any missing parent folders so the copy has somewhere to go.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }


                String destPath = targetDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileUri(destPath, lastSegment, extension);
                }

                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // The asset is opened as a file descriptor, and copyAsset reads from a
                        // stream created on that descriptor.
                        assetFile = getResources().getAssets().openFd(path);

                        copyAsset(assetFile, destFile);

                        // Indexing the new file lets the media store query in applyWallpaper find
                        // the file by its path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Leaves no partial copy for applyWallpaper to offer
                        destFile.delete();
                        Toast.makeText(Gallery133885.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destUri;
    }

    /**
     * Turns a grid position into an asset path by adding the fixed folder prefix to the matching
     * entry of the photo_files array. An empty entry gives "", which every caller takes as "no
     * image". Position must be within the array, and it lines up with the adapter's thumbnails
     * only if photo_files and photo_index_files are parallel arrays.
     */
    private String getAssetPath(int position) {
        String prefix = "Gallery133885/gallery_762332_633959_133885/";
        String path = "";

        String[] assetFiles = getResources().getStringArray(R.array.Gallery133885_photo_files);
        String suffix = assetFiles[position];
        if (!"".equals(suffix)) {
            path = prefix + suffix;
        }
        return path;
    }

    private static String uniqueFileUri(String destDir, String filePrefix, String fileSuffix) {
        int index = 0;
        String filename = filePrefix + fileSuffix;
        File dest = new File(destDir, filename);

        while (dest.exists()) {
            ++index;
            filename = filePrefix + index + fileSuffix;
            dest = new File(destDir, filename);
        }
        return "file://" + destDir + File.separator + filename;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. The finally block closes the input before the
     * output, and an IOException thrown while closing is logged and rethrown too.
     */
    private static void copyAsset(AssetFileDescriptor srcAsset, File dest) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buff = new byte[8 * 1024];
            int len;

            in = new BufferedInputStream(srcAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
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
     * Before Gingerbread, unless WallpaperFallbacks prefers a chooser, the asset is streamed
     * directly into WallpaperManager. Otherwise the asset is exported, given a media store content
     * Uri, and offered through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser,
     * a fallback is launched, or as a last resort the wallpaper is set directly.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled == false) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperFallbacks.prefersChooser()) {

            if (wallpaperEnabled == true) {

                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream once setStream has read it,
                        // including when setStream throws.
                        try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery133885.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            if (wallpaperEnabled == true) {

                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is always true at this point, so the exported copy is named
                    // "wallpaper" plus the asset's extension.
                    Uri fileUri = exportPhoto(position, wallpaperEnabled);

                    File file = new File(fileUri.getPath());
                    String filePath = file.getAbsolutePath();

                    Uri imageContentUri = null;

                    String[] projection = new String[]{
                            MediaStore.Images.Media._ID
                    };

                    // Matching the DATA column to the absolute path reuses an existing media store
                    // row for this exact file and builds its content Uri from the _ID.
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[]{filePath};
                    Cursor c = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                    if (c != null && c.moveToFirst()) {
                        int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                        imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));

                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (c != null) {
                        c.close();
                    }
                    if (imageContentUri != null) {
                        Intent setWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                        String mimeType = "image/*";
                        setWallpaper.setDataAndType(imageContentUri, mimeType);
                        setWallpaper.putExtra("mimeType", mimeType);
                        // The read and write grants let whichever app the user picks open the
                        // content Uri.
                        setWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(setWallpaper, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperFallbacks.hasFallback()) {
                                WallpaperFallbacks.launchFallback(this);
                            } else {
                                // No activity can handle the chooser, so set the wallpaper directly.
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(imageStream);
                                            }

                                            getActivityTitleForAnalytics();

                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery133885.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every wallpaper-changed broadcast while it is registered, which is from onCreate
     * until onDestroy. It toasts only when wallpaperPending is set, then clears the flag, so one
     * direct set gives at most one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of the photo_index_files array, loaded through the shared
     * ImageCache; the item count is that array's length.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {

        private Context context;

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        int photoArrayRes = R.array.Gallery133885_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initializers run before the constructor body and read the outer activity's
         * resources.
         */
        String[] photoFiles = resources.getStringArray(photoArrayRes);

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String prefix = "Gallery133885/gallery_762332_633959_133885/";
                // Thumbnail paths come from photo_index_files, while the wallpaper and share
                // actions resolve the same position through photo_files.
                String path = prefix + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, path);

                // While a load is outstanding, the tag holds the requested path, and the callback
                // is given that path too.
                vh.thumbnail.setTag(path);

                BitmapDrawable b = imageLoader.loadDrawable(path, callback);
                // On a cache hit the drawable is set right away and the tag is cleared.
                if (b != null) {
                    vh.thumbnail.setImageDrawable(b);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, since RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Clicks are always wired. The context menu is attached only when at least one of its
             * two actions is enabled, so a long-press with both disabled shows no empty menu. The
             * thumbnail is made a square of thumbnailSize, as computed in onCreate.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                if (wallpaperEnabled == true || shareEnabled == true) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                // Opens the content activity for this position with CLEAR_TOP, passing the
                // position as "index_position" and starting it through ContentLauncher. If the
                // class cannot be loaded by name, the click does nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> contentClass = Class.forName("com.cynodex.wallpaperoneluffypiece.Gallery133885_Content");
                    Intent launchContent = new Intent(Gallery133885.this, contentClass);
                    launchContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchContent.putExtra("index_position", position);
                    ContentLauncher.start(Gallery133885.this, launchContent);
                } catch (ClassNotFoundException ignore) {
                }

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's id carries the adapter position and its group carries the action (1
                // for wallpaper, 3 for share); onContextItemSelected decodes both.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {

                    menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);

                }

                if (shareEnabled) {
                    menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
                }

            }

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery133885_activity_title);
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
        // The parent activity class names are read from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether the parent can be reached is decided by the shared static NavigationHelper.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the position back from the item id and the action from the group id. For wallpaper, it
     * saves the request code and position, then either applies the wallpaper at once when write
     * permission is already granted, or asks for permission, first showing a rationale dialog when
     * the platform suggests one. For share, it sends an image/jpeg stream Uri that points the
     * provider at the asset path.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int pos = item.getItemId();

        // getAdapterPosition returns NO_POSITION when the holder is no longer bound. Such items are
        // passed to the superclass instead of being acted on.
        if (pos != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: //wallpaper
                    if (wallpaperEnabled == true) {
                        // Both values are stored before any prompt, because the permission result
                        // arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = pos;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // again once the user confirms the dialog.
                                String rationale = getString(R.string.file_save_permission_request);
                                // Only OK requests the permission; Cancel drops the action, and
                                // the saved position stays unused.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlg, int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery133885.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            applyWallpaper(pendingPosition);
                        }

                    }
                    break;
                // Group 2 is never added by onCreateContextMenu, so it is consumed without any
                // action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled == true) {
                        Intent shareIntent = null;
                        if (shareEnabled == true) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // An empty asset path leaves shareIntent null, so nothing is started.
                            String path = getAssetPath(pos);
                            if (path != "") {
                                // The stream is served by the app's FileAssetProvider authority,
                                // with the asset path appended, so no copy to storage is needed.
                                // The type stays image/jpeg whatever the asset's extension.
                                shareIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.cynodex.wallpaperoneluffypiece.provider.FileAssetProvider/" + path));

                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }

        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);
        // -1 marks the value as not yet computed, so the calculation runs once for each instance.
        if (cachedColumnSetting == -1) {
            cachedColumnSetting = ColumnCalculator.calculate(this);
        }
        setToolbarTitle(R.string.Gallery133885_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts at a third of the shorter side, rounds the column count up, then shrinks the
            // thumbnail to fill the width. For example, 1000x1800 gives min(333, 600) = 333, then
            // 1000/333 = 3 columns; since 3 < 3.003 it becomes 4, and the size becomes 1000/4 =
            // 250. At 1080x1920 this gives 3 columns of 360. Integer division may leave a few
            // pixels unused.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / ((double) thumbnailSize)) {
                ++columnCount;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // Style 1 gives a grid with columnCount columns; 0 and any other value fall back to a
            // vertical list.
            switch (layoutStyle) {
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
            adapter = new PhotoGridAdapter(this);
            // The 4.0 spacing decoration is added only in grid mode.
            if (layoutStyle == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Loads an ad into the layout's ad container.
        AdManager.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Case 2 is the request code set for the wallpaper action. An empty result array means the
        // request was cancelled, and a denial does nothing. Both outcomes return without passing
        // the call to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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


    /**
     * Static, so a single helper is shared by every instance of this activity.
     */
    private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();

    @Override
    protected void setContentView() {
        // The layout is expected to provide the recycler and contentAdLayout views that onCreate
        // looks up; without the recycler, grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }
}
