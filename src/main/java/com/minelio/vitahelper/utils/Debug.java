/*
 * Writes msg to logcat at debug level under the tag "Debug".
 */
package com.minelio.vitahelper.utils;

import android.util.Log;

public class Debug {

	public static void show(String msg) {
		Log.d("Debug", msg);
	}
}
