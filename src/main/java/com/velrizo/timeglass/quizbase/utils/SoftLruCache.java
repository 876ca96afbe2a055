package com.velrizo.timeglass.quizbase.utils;

import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * Keeps the most recently used values by int key. Values are softly referenced, so the system may
 * still reclaim them when memory runs low.
 */
public class SoftLruCache<T> {

    private final LruCache<Integer, SoftReference<T>> cache;

    public SoftLruCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    public void put(int key, T value) {
        cache.put(key, new SoftReference<>(value));
    }

    /**
     * Null when the key is unknown or its value was reclaimed.
     */
    public T get(int key) {
        SoftReference<T> reference = cache.get(key);
        return reference == null ? null : reference.get();
    }
}
