package com.app.network.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

public class VolleyEx extends Volley {
	/** Default on-disk cache directory. */
	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * Default number of network dispatcher threads.
	 */
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	/**
	 * Creates a request queue backed by a disk based cache and starts it.
	 * 
	 * @param context
	 *            A {@link Context} to use for creating the cache dir.
	 * @param stack
	 *            An {@link HttpStack} to use for the network, or null for
	 *            default.
	 * @return A started {@link RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

		if (stack == null) {
			try {
				stack = new HurlStackEx();
			} catch (Exception e) {
				e.printStackTrace();
				stack = new HurlStackEx();
			}
		}

		BasicNetwork network = new BasicNetwork(stack);

		// Disk based cache
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
		queue.start();

		return queue;
	}

	/**
	 * Creates a request queue backed by a disk based cache with the default
	 * stack and starts it.
	 * 
	 * @param context
	 *            A {@link Context} to use for creating the cache dir.
	 * @return A started {@link RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context) {
		return newRequestQueue(context, null);
	}
}
