/*
 * Robolectric tests that start OnePieceActivity and press its buttons, checking which activity
 * each press starts, which dialogs appear and how the "online_config" and "key" preferences change
 * what happens. setPref writes a preference before start so the new activity sees it. click runs
 * the main looper so posted work has happened before any assertion, and text reads every string in
 * a dialog so a test can tell which ad view was shown.
 */
package com.teltevex.haizeiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app at OnePieceActivity, as its launcher does, and presses its buttons. */
@RunWith(RobolectricTestRunner.class)
public class OnePieceActivityTest {

	/**
	 * Integer values are stored with putInt and anything else is cast to String, so another type
	 * throws ClassCastException; mode 0 is MODE_PRIVATE.
	 */
	static void setPref(String file, String key, Object value) {
		Context context = RuntimeEnvironment.getApplication();
		if (value instanceof Integer) {
			context.getSharedPreferences(file, 0).edit().putInt(key, (Integer) value).commit();
		} else {
			context.getSharedPreferences(file, 0).edit().putString(key, (String) value).commit();
		}
	}

	static String text(Dialog dialog) {
		// innerText gathers the text of all views under the dialog's window, including a view
		// placed inside it.
		return shadowOf(dialog.getWindow().getDecorView()).innerText();
	}

	private OnePieceActivity start() {
		// setupActivity takes the activity through create, start and resume, so its views are laid
		// out and shown.
		return Robolectric.setupActivity(OnePieceActivity.class);
	}

	private void click(OnePieceActivity activity, int id) {
		((Button) activity.findViewById(id)).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsFiveButtonsAndTheFullScreenAdAfterTwoSeconds() {
		setPref("online_config", "adwdj", "on");
		OnePieceActivity activity = start();
		for (int id : new int[] { R.id.btOne, R.id.btTwo, R.id.btSet, R.id.btCode, R.id.btExit }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// The dialog appears only once the main looper's clock is advanced by two seconds.
		assertNull(ShadowDialog.getLatestDialog());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("全屏广告"));
	}

	@Test
	public void chapterOneOpensTheFirstGrid() {
		OnePieceActivity activity = start();
		click(activity, R.id.btOne);
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(PuzzleMainView.class.getName(), it.getComponent().getClassName());
		assertEquals("first", it.getStringExtra("num"));
	}

	@Test
	public void chapterTwoIsLockedUntilChapterOneIsCleared() {
		OnePieceActivity activity = start();
		click(activity, R.id.btTwo);
		// With no "key" preference stored nothing is started and an alert explains instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("只有第一章通过了，才能解开第二章哦",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Once "key" holds 1, a newly started activity opens the second grid.
		setPref("key", "key", 1);
		activity = start();
		click(activity, R.id.btTwo);
		assertEquals("second", shadowOf(activity).getNextStartedActivity().getStringExtra("num"));
	}

	@Test
	public void helpDialogClosesOnOk() {
		OnePieceActivity activity = start();
		click(activity, R.id.btSet);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏说明", shadowOf(dialog).getTitle());
		// The help dialog's close button is its negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitButtonAndBackKeyAskWhileTheActivityStays() {
		OnePieceActivity activity = start();
		click(activity, R.id.btExit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Only the closing of the dialog is checked here, not what the activity does next.
		assertFalse(dialog.isShowing());

		// Both halves of the back press are sent; afterwards the exit alert is showing again while
		// the activity is not finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitDialogHoldsTheAdWidgetWhenAdbackIsOn() {
		setPref("online_config", "adback", "on");
		OnePieceActivity activity = start();
		click(activity, R.id.btExit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("试试我们为您精心推荐的应用吧。", shadowOf(dialog).getMessage());
		// The widget's word in the dialog's text shows that the ad view sits inside the exit
		// dialog.
		assertTrue(text(dialog).contains("推荐应用"));
	}

	@Test
	public void appWallShowsOnlyWhenAdwallIsOn() {
		OnePieceActivity activity = start();
		click(activity, R.id.btCode);
		// With adwall unset nothing shows; setting it on the same activity is enough for the next
		// press to show the wall.
		assertNull(ShadowDialog.getLatestDialog());

		setPref("online_config", "adwall", "on");
		click(activity, R.id.btCode);
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("应用墙"));
	}

	@Test
	public void codeSentToTheHandlerIsReadAtTheNextCreation() {
		OnePieceActivity activity = start();
		activity.han.sendEmptyMessage(7);
		ShadowLooper.idleMainLooper();
		// myCode is static and still 0 after the message is handled; only the next created
		// activity reports 7.
		assertEquals(0, OnePieceActivity.myCode);
		start();
		assertEquals(7, OnePieceActivity.myCode);
	}
}
