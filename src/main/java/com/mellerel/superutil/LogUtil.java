/*
 * Passes tag and message straight to android.util.Log at warn and debug levels.
 */
package com.mellerel.superutil;

import android.util.Log;

public class LogUtil {
	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
