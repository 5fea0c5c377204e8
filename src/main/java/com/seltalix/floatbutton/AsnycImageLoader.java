package com.seltalix.floatbutton;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.seltalix.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL on a background thread and keeps them per loader. The callback runs on
 * the main thread and only when an image was decoded.
 */
public class AsnycImageLoader {

	private final Map<String, Drawable> cache = new HashMap<String, Drawable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable drawable);
	}

	/** Returns the cached drawable, or null and loads it. */
	public Drawable loadDrawable(final String url, final ImageCallback callback) {
		// The cache is shared with the loader threads, so every read and write holds its lock.
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		// Each uncached call starts its own thread, so a url requested again before its first load
		// finishes is fetched again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = fetch(url);
				// A failed load is not cached and the callback is not called, so a later call
				// tries again.
				if (drawable == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, drawable);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable);
					}
				});
			}
		}).start();
		return null;
	}

	private static Drawable fetch(String url) {
		byte[] data = HttpUtils.get(url);
		if (data == null) {
			Log.w("AsnycImageLoader", "image load failed: " + url);
			return null;
		}
		// Bytes that cannot be decoded give null here, which counts as a failed load.
		return Drawable.createFromStream(new ByteArrayInputStream(data), url);
	}
}
