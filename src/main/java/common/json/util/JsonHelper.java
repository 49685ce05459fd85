package common.json.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one key of a JSONObject. A missing or null key gives the default: 0, "", an empty object
 * or an empty array, so callers can chain reads without null checks.
 */
public final class JsonHelper {

    /**
     * isNull covers both a missing key and JSON null. Without it, a JSON null would read as the
     * text "null".
     */
    public static String getString(JSONObject json, String key) {
        // Objects and arrays come back as their JSON text.
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // A JSON number is narrowed to int, so 12.7 reads as 12. A value that is not numeric gives
        // defaultValue.
        return json.isNull(key) ? defaultValue : json.optInt(key, defaultValue);
    }

    /**
     * Mask bit 2 marks defaultValue as omitted, so 0 is used.
     */
    public static int getInt(JSONObject json, String key, int defaultValue, int mask) {
        // For example, mask 2 with defaultValue 5 gives 0 for a missing key, while mask 0 gives 5.
        return getInt(json, key, (mask & 2) != 0 ? 0 : defaultValue);
    }

    public static int getInt$default(JSONObject json, String key, int defaultValue, int mask) {
        return getInt(json, key, defaultValue, mask);
    }

    public static long getLong(JSONObject json, String key) {
        return json.isNull(key) ? 0L : json.optLong(key, 0L);
    }

    public static float getFloat(JSONObject json, String key) {
        // Narrowing to float keeps only about 7 significant digits.
        return (float) getDouble(json, key, 0.0);
    }

    public static float getFloat(JSONObject json, String key, double defaultValue, int mask) {
        return (float) getDouble$default(json, key, defaultValue, mask);
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        return json.isNull(key) ? defaultValue : json.optDouble(key, defaultValue);
    }

    /**
     * Mask bit 2 marks defaultValue as omitted, so 0.0 is used.
     */
    public static double getDouble$default(JSONObject json, String key, double defaultValue, int mask) {
        return getDouble(json, key, (mask & 2) != 0 ? 0.0 : defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        // optJSONObject also gives null when the key holds a non-object value, so a string there
        // yields an empty object too. The new object is not put into json, so writes to it are not
        // kept.
        JSONObject value = json.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        // As getJSONObject: a non-array value also gives an empty array, and that array is not put
        // into json.
        JSONArray value = json.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }

    /**
     * The methods from here on are aliases of the methods above and behave identically.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject getJSON(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    public static String getJsonString(JSONObject json, String key) {
        return getString(json, key);
    }
}
