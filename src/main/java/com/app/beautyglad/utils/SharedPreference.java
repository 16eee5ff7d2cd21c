/*
 * Static helpers that store, read and wipe string values in one private preferences file, the same
 * file for every caller. Writes use apply, which updates the in-memory copy at once and saves to
 * disk in the background, so a read right after a write already sees the new value.
 */
package com.app.beautyglad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    private static final String SHARED_PREF_NAME = "App_File";

    /**
     * Takes the value before the key, the reverse of the usual order.
     */
    public static void setString(Context context, String value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // A missing key yields an empty string, never null.
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        // Removes every key in the file, not only those written through setString.
        editor.clear().apply();
    }
}
