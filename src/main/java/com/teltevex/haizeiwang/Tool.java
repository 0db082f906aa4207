/*
 * Static helpers for the exit dialog and ads. Each method first fetches a remote config value
 * through the analytics agent and acts only when it is exactly "on". It then initialises the ad
 * SDK with aid and secret before showing anything. Ad failures are caught and printed, so the
 * caller's flow goes on without the ad.
 */
package com.teltevex.haizeiwang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.wandoujia.ads.sdk.Ads;

public class Tool {
	public static final String adkey = "YOUR_AD_KEY";
	public static final String wallkey = "YOUR_WALL_KEY";
	public static final String aid = "YOUR_APP_ID";
	public static final String secret = "YOUR_APP_SECRET";

	public static void showExitDialog(final Activity context) {
		MobclickAgent.updateOnlineConfig(context);
		String adback = MobclickAgent.getConfigParams(context, "adback");
		Log.d("log", "adback = " + adback);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("")
				.setMessage("退出?")
				.setNegativeButton("退出软件",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);
								context.finish();
							}
						})
				.setPositiveButton("继续使用",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

		// When ad setup throws, the dialog is still created below with its plain message and no
		// embedded view.
		if (adback.equals("on")) {
			try {
				Ads.init(context, aid, secret);
				LinearLayout container = new LinearLayout(context);
				View container1 = Ads.showAppWidget(context, null,
						adkey, Ads.ShowMode.WIDGET);
				container.addView(container1, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				builder.setView(container);
				// Replaces the "退出?" text set earlier, since the builder keeps only the last
				// message.
				builder.setMessage("试试我们为您精心推荐的应用吧。");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void showWdjAd(final Context context) {
		MobclickAgent.updateOnlineConfig(context);
		String adwdj = MobclickAgent.getConfigParams(context, "adwdj");
		Log.d("log", "adwdj = " + adwdj);
		if (adwdj.equals("on")) {
			try {
				Ads.init(context, aid, secret);
				// Show the full-screen ad two seconds later
				new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 111:
							// Connectivity is checked when the delayed message arrives, not when
							// it is scheduled.
							if (isNetworkConnected(context)) {
								Ads.showAppWidget(context, null, adkey, Ads.ShowMode.FULL_SCREEN);
							}
							break;
						default:
							break;
						}
					}
				}.sendEmptyMessageDelayed(111, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showAdWall(final Context context) {
		MobclickAgent.updateOnlineConfig(context);
		String adwall = MobclickAgent.getConfigParams(context, "adwall");
		Log.d("log", "adwall = " + adwall);
		if (adwall.equals("on")) {
			try {
				Ads.init(context, aid, secret);
				// The wall opens only when isNetworkConnected reports an available active network.
				if (isNetworkConnected(context)) {
					Ads.showAppWall(context, wallkey);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检测网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise returns
		// that network's isAvailable.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}

		return false;
	}

}
