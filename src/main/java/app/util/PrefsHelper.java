package app.util;

import android.content.SharedPreferences;

import app.base.BaseApplication;

import i.j.c.g;

public final class PrefsHelper {
    public static final PrefsHelper INSTANCE = new PrefsHelper();
    public static SharedPreferences prefs;

    static {
        BaseApplication.Companion companion = BaseApplication.Companion;
        SharedPreferences sharedPreferences = companion.getInstance().getSharedPreferences(companion.getInstance().getPackageName() + ".shared", 0);
        g.d(sharedPreferences, "BaseApplication.instance…Application.MODE_PRIVATE)");
        prefs = sharedPreferences;
    }

    /**
     * Mask bit 2 makes the default an empty string. A stored null also becomes an empty string.
     */
    public static String getString$default(PrefsHelper prefsHelper, String key, String defaultValue, int mask) {
        if ((mask & 2) != 0) {
            defaultValue = "";
        }
        g.e(key, "key");
        g.e(defaultValue, "defaultValue");
        String string = prefs.getString(key, defaultValue);
        return string == null ? "" : string;
    }

    public final void removePref(String name) {
        g.e(name, "name");
        prefs.edit().remove(name).apply();
    }

    public final void putString2(String key, String value) {
        g.e(key, "key");
        g.e(value, "value");
        // apply writes asynchronously, so the value is in memory at once but not on disk yet.
        prefs.edit().putString(key, value).apply();
    }
}
