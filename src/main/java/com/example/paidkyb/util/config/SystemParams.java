/*
 * Singleton over a private SharedPreferences file that stores string and boolean settings. The
 * file is opened through x.app() in a field initializer, so xUtils must be initialized before
 * getInstance is first called.
 */
package com.example.paidkyb.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

public class SystemParams {
    private static final SystemParams INSTANCE = new SystemParams();
    private final SharedPreferences preferences = x.app().getSharedPreferences("system_params", Context.MODE_PRIVATE);

    public static SystemParams getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk later, so a get right after
        // this sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
