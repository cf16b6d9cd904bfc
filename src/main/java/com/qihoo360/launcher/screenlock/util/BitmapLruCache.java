/*
 * String-keyed LRU cache of bitmaps that recycles the old bitmap whenever the base cache reports a
 * removed entry.
 */
package com.qihoo360.launcher.screenlock.util;

import android.graphics.Bitmap;

import unnamed.BaseLruCache;

public class BitmapLruCache extends BaseLruCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected void onEntryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		// The casts assume every key is a String and every value a Bitmap; anything else throws
		// ClassCastException.
		recycleBitmap(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	/**
	 * Skips null and already-recycled bitmaps, ignores the key, the new value and the evicted
	 * flag, so no caller may keep drawing a bitmap once it leaves the cache.
	 */
	protected void recycleBitmap(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		if (oldValue != null && !oldValue.isRecycled()) {
			oldValue.recycle();
		}
	}
	
}
