/* Stand-in for the Baidu Crab crash-report SDK (a crash-report service): reports nothing. */
package com.baidu.crabsdk;

import android.app.Application;

public class CrabSDK {

	public static void init(Application application, String appKey) {
	}
}
