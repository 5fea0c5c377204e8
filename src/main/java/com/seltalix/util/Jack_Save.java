package com.seltalix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the SDK, kept in the SharedPreferences file "data". A missing key reads as
 * "", 0 or false.
 */
public class Jack_Save {

	private final SharedPreferences sp;

	public Jack_Save(Context context) {
		// Every instance uses the same private "data" file, so keys are shared across the SDK.
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	public void saveString(String key, String value) {
		// apply writes to disk later, but a read in this process sees the new value at once.
		sp.edit().putString(key, value).apply();
	}

	public String loadString(String key) {
		// A stored "" cannot be told apart from a missing key.
		return sp.getString(key, "");
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public int loadInt(String key) {
		// A key stored with another type throws ClassCastException here.
		return sp.getInt(key, 0);
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public boolean loadBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void removeKey(String key) {
		sp.edit().remove(key).apply();
	}
}
