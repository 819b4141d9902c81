/*
 * Wraps one app-private SharedPreferences file, chosen by name in the constructor, with typed
 * getters and single-key writers.
 */
package com.eltador.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 存取类
 */
public class SharePrefs {

    private final SharedPreferences mPrefs;

    public SharePrefs(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public boolean putCommit(String key, String value) {
        // commit writes synchronously on the calling thread and returns whether the change reached
        // disk. Each call opens its own editor, so every write stores one key.
        return mPrefs.edit().putString(key, value).commit();
    }

    public boolean putCommit(String key, boolean value) {
        return mPrefs.edit().putBoolean(key, value).commit();
    }

    public Map<String, ?> getAll() {
        return mPrefs.getAll();
    }
}
