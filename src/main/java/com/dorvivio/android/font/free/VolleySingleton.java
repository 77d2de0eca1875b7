/*
 * Builds a Volley request queue and an image loader with a small memory cache for the application
 * context, and hands the same pair to every caller until that context changes.
 */
package com.dorvivio.android.font.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and image loader per application, shared by every screen.
 */
public class VolleySingleton {
	private static VolleySingleton instance;

	private final Context context;
	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleySingleton(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
		// Keeps the last 20 icons in memory.
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// LruCache counts entries here, not bytes, since sizeOf is not overridden; the 21st
			// bitmap put evicts the least recently used one.
			private final LruCache<String, Bitmap> cache = new LruCache<>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleySingleton instance(Context context) {
		Context application = context.getApplicationContext();
		// Compared by identity: a caller from a different application context gets a fresh queue
		// and cache, and synchronized keeps two threads from building two instances.
		if (instance == null || instance.context != application) {
			instance = new VolleySingleton(application);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
