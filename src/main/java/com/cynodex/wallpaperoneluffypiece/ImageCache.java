package com.cynodex.wallpaperoneluffypiece;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps decoded asset images in memory. A cached one is answered at once; any other is decoded off
 * the main thread and handed to its ImageLoadCallback on the main thread.
 */
public class ImageCache {

	private static ImageCache instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String path, BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount();
				}
			};

	private ImageCache(Context context) {
		this.context = context;
	}

	/** The cache of the context's application. */
	public static synchronized ImageCache getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new ImageCache(application);
		}
		return instance;
	}

	/** The cached drawable for the asset path, or null while it loads for the callback. */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream input = context.getAssets().open(path)) {
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(input));
					cache.put(path, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					Log.w("ImageCache", "Cannot read " + path, e);
				}
			}
		});
		return null;
	}
}
