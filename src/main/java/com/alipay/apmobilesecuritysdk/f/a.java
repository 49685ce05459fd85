package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import f.b.c.a.a.a.a.b;
import h.h.b.e;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers that store and read per-key values through b; every failure is swallowed and
 * shows up as null or a silent no-op.
 */
public class a {
	public static String a(Context context, String path, String key) {
		String ret = null;
		if (context == null || e.A(path) || e.A(key)) {
			return null;
		}
		try {
			SharedPreferences pre = context.getSharedPreferences(path, 0);
			String enc = pre.getString(key, "");
			if (e.A(enc)) {
				return null;
			}
			// Any exception from b.d is caught below, so a caller cannot tell a bad stored value
			// from a missing one.
			ret = b.d(b.a(), enc);
		} catch (Throwable exp) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Synchronized with the file writer below so that a read never overlaps a write.
	 */
	public synchronized static String a(String fileName, String key) {
		String ret = null;
		if (e.A(fileName) || e.A(key)) {
			return null;
		}

		try {
			String encData = null;
			encData = e.L(fileName);
			if (e.A(encData)) {
				return null;
			}

			JSONObject jsonObj = new JSONObject(encData);
			// JSONObject.getString throws when the key is absent; the catch turns that into null.
			String enc = jsonObj.getString(key);
			if (e.A(enc)) {
				return null;
			}
			ret = b.d(b.a(), enc);
		} catch (Throwable exp) {
			ret = null;
		}
		return ret;
	}

	public static void a(Context context, String path, String key,
			String value) {
		if (e.A(path) || e.A(key) || context == null) {
			return;
		}

		try {
			String enc = b.b(b.a(), value);
			Map<String, String> map = new HashMap<String, String>();
			map.put(key, enc);
			e.s(context, path, map);
		} catch (Throwable exp) {

		}
	}

	public synchronized static void a(String fileName, String key,
			String value) {
		if (e.A(fileName) || e.A(key)) {
			return;
		}

		try {
			String encData = null;
			encData = e.L(fileName);
			JSONObject jsonObj = new JSONObject();
			// Content that cannot be parsed is replaced by an empty object, so the new key is
			// still written.
			if (e.S(encData)) {
				try {
					jsonObj = new JSONObject(encData);
				} catch (Exception e1) {
					jsonObj = new JSONObject();
				}
			}
			String enc = b.b(b.a(), value);
			jsonObj.put(key, enc);
			String w = jsonObj.toString();
			try {
				System.clearProperty(fileName);
			} catch (Throwable e1) {
			}
			// Drops any old copy kept on external storage
			if (e.y()) {
				String sysConfigPath = ".SystemConfig" + File.separator
						+ fileName;
				try {
					if (e.y()) {
						File f = new File(
								Environment.getExternalStorageDirectory(),
								sysConfigPath);
						if (f.exists() && f.isFile()) {
							f.delete();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Throwable exp) {
		}
	}
}
