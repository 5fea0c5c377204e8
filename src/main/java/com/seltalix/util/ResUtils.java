package com.seltalix.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name, so the SDK code does not depend on the host's R class.
 */
public class ResUtils {

	/** Resource id of name/type (layout, id, style, drawable, anim, ...) in the app package; 0 if absent. */
	public static int getResId(Context context, String name, String type) {
		// A renamed resource gives 0, not an error, so check the result before using it.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
