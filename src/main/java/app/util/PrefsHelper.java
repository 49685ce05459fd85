/*
 * Reads and writes string values in a private SharedPreferences file named after the package with
 * a ".shared" suffix. The file is opened in the static initializer, so loading this class before
 * the application's onCreate throws.
 */
package app.util;

import android.content.SharedPreferences;

import app.base.BaseApplication;

import kotlin.jvm.internal.Intrinsics;


public final class PrefsHelper {
    public static final PrefsHelper INSTANCE = new PrefsHelper();
    public static SharedPreferences sharedPreferences;

    static {
        BaseApplication.Companion companion = BaseApplication.Companion;
        SharedPreferences sharedPreferences = companion.getInstance().getSharedPreferences(companion.getInstance().getPackageName() + ".shared", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "BaseApplication.instance…Application.MODE_PRIVATE)");
        PrefsHelper.sharedPreferences = sharedPreferences;
    }

    /**
     * Mask bit 2 makes the default "". A stored null also comes back as "", so callers never
     * receive null.
     */
    public static String getString$default(PrefsHelper prefsHelper, String key, String defaultValue, int mask) {
        if ((mask & 2) != 0) {
            defaultValue = "";
        }
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        String string = sharedPreferences.getString(key, defaultValue);
        return string == null ? "" : string;
    }

    public final void removePref(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // apply updates the in-memory values at once and writes them to disk in the background.
        sharedPreferences.edit().remove(name).apply();
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        sharedPreferences.edit().putString(key, value).apply();
    }
}
