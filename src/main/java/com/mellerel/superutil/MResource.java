package com.mellerel.superutil;

import android.content.Context;

public class MResource {
	/** The id of the app's resource of this type and name, 0 when there is none. */
	public static int getIdByName(Context context, String type, String name) {
		// The app's own package is the default when name gives no package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
