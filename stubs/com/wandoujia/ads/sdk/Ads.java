/*
 * Stand-in for the ad SDK's Ads, which no package registry serves. It fetches no ads: a widget is
 * a plain view with a word, and the full-screen ad and the app wall show such a view in a dialog,
 * so a run sees which ad path was taken.
 */
package com.wandoujia.ads.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Ads {
	public enum ShowMode {
		WIDGET, FULL_SCREEN
	}

	public static void init(Context context, String appId, String secret) {
	}

	public static View showAppWidget(Context context, ViewGroup container, String adKey,
			ShowMode mode) {
		if (mode == ShowMode.FULL_SCREEN) {
			return show(context, "全屏广告");
		}
		return word(context, "推荐应用");
	}

	public static void showAppWall(Context context, String wallKey) {
		show(context, "应用墙");
	}

	private static View show(Context context, String text) {
		Dialog dialog = new Dialog(context);
		View view = word(context, text);
		dialog.setContentView(view);
		dialog.show();
		return view;
	}

	private static TextView word(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(24, 24, 24, 24);
		return view;
	}
}
