/*
 * Each function is a one-line extension that calls JsonHelper or another extension in this file,
 * several of them under different names for the same read, so a change of behaviour belongs in
 * JsonHelper.
 */
package json.util.ext

import common.json.util.JsonHelper
import org.json.JSONArray
import org.json.JSONObject

// Per-key reads of a JSONObject with JsonHelper's defaults: 0, "", an empty array or object.

fun JSONObject.getIntValue(key: String): Int = JsonHelper.getInt(this, key)

fun JSONObject.readInt(key: String): Int = getIntValue(key)

fun JSONObject.intValue(key: String): Int = getIntValue(key)

/**
 * Here the caller chooses the fallback for a missing or null key: onGetInt(key, -1) gives -1 where
 * getIntValue gives 0.
 */
fun JSONObject.onGetInt(key: String, default: Int = 0): Int = JsonHelper.getInt(this, key, default)

fun JSONObject.getStringValue(key: String): String = JsonHelper.getString(this, key)

fun JSONObject.readString(key: String): String = getStringValue(key)

fun JSONObject.stringValue(key: String): String = getStringValue(key)

fun JSONObject.onGetString(key: String): String = getStringValue(key)

/**
 * The read goes through a double with fallback 0.0 and then narrows, so a value such as 0.1 comes
 * back as the nearest float.
 */
fun JSONObject.getFloatValue(key: String): Float = JsonHelper.getFloat(this, key)

fun JSONObject.readDecimal(key: String): Float = getFloatValue(key)

fun JSONObject.readFloat(key: String): Float = getFloatValue(key)

fun JSONObject.floatValue(key: String): Float = getFloatValue(key)

fun JSONObject.onGetFloat(key: String): Float = getFloatValue(key)

fun JSONObject.getDoubleValue(key: String): Double = JsonHelper.getDouble(this, key, 0.0)

/**
 * A missing key, or one that holds something other than an array, gives a new empty JSONArray, so
 * adding to it leaves the source object unchanged.
 */
fun JSONObject.getJsonArray(key: String): JSONArray = JsonHelper.getJSONArray(this, key)

fun JSONObject.readArray(key: String): JSONArray = getJsonArray(key)

fun JSONObject.getArrayValue(key: String): JSONArray = getJsonArray(key)

fun JSONObject.getArray(key: String): JSONArray = getJsonArray(key)

fun JSONObject.jsonArrayValue(key: String): JSONArray = getJsonArray(key)

fun JSONObject.getJsonObject(key: String): JSONObject = JsonHelper.getJSONObject(this, key)

fun JSONObject.getObject(key: String): JSONObject = getJsonObject(key)

fun JSONObject.jsonObjectValue(key: String): JSONObject = getJsonObject(key)
