package com.seltalix.util;

import android.os.Build;

import java.util.UUID;

/**
 * Device id that needs no permission: a name-based UUID of fixed Build fields, so it stays the
 * same across installs and updates (devices of one model share it).
 */
public class Gv_UUID {

	public static String getUniquePsuedoID() {
		// The field order and the "/" separators are part of the id, so changing them changes
		// every device's id.
		String dev = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/"
				+ Build.HARDWARE + "/" + Build.MANUFACTURER + "/" + Build.MODEL
				+ "/" + Build.PRODUCT;
		// nameUUIDFromBytes gives a version 3 (MD5-based) UUID, so the same string always gives
		// the same id.
		return UUID.nameUUIDFromBytes(dev.getBytes()).toString();
	}
}
