package android.app.wallpaper;

/**
 * Host matter, not the app's: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class,
 * which android-all 15 lacks, so WallpaperManager loads only once a class of this name exists.
 */
public final class WallpaperDescription {
}
