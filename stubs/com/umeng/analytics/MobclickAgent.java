/*
 * Stand-in for the analytics SDK's MobclickAgent, which no package registry serves. There is no
 * analytics or online-config server here: the session calls do nothing, and an online parameter
 * is the value cached on the device in the "online_config" preferences, "" when absent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}
}
