/*
 * Robolectric tests for PuzzleMainView's picture grid: which pictures the "keyTwo" preference
 * opens, and what a tap starts. grid stores keyTwo before building the activity so that its
 * creation sees it. shown reads the image id an adapter item carries, and tap clicks a position
 * and returns the started intent, or null when none was started.
 */
package com.teltevex.haizeiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PuzzleMainViewTest {

	static ActivityController<PuzzleMainView> grid(String num, int keyTwo) {
		OnePieceActivityTest.setPref("keyTwo", "keyTwo", keyTwo);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PuzzleMainView.class);
		it.putExtra("num", num);
		return Robolectric.buildActivity(PuzzleMainView.class, it).setup();
	}

	static int shown(PuzzleMainView activity, int position) {
		GridView gv = (GridView) activity.findViewById(R.id.gvPics);
		// Integer.hashCode is the int value, so a boxed drawable id comes back as that id.
		return ((Map<?, ?>) gv.getAdapter().getItem(position)).get("img").hashCode();
	}

	static Intent tap(PuzzleMainView activity, int position) {
		GridView gv = (GridView) activity.findViewById(R.id.gvPics);
		gv.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstSetShowsOpenPicturesAndStartsTheGameForThem() {
		PuzzleMainView activity = grid("first", 2).get();
		GridView gv = (GridView) activity.findViewById(R.id.gvPics);
		assertEquals(9, gv.getAdapter().getCount());
		// keyTwo 2 opens positions 0 to 2; positions 3 to 8 show the locked image.
		assertEquals(R.drawable.ai003, shown(activity, 2));
		for (int p = 3; p < 9; p++) {
			assertEquals(R.drawable.no, shown(activity, p));
		}

		Intent it = tap(activity, 2);
		assertEquals(PuzzleGame.class.getName(), it.getComponent().getClassName());
		assertEquals(R.drawable.aii003, it.getSerializableExtra("pic"));
		assertEquals(R.drawable.ai003, it.getSerializableExtra("picTitle"));
		// The newest open picture passes keyTwo as key, an earlier one passes 100, and a locked
		// one starts nothing.
		assertEquals(2, it.getIntExtra("key", -1));
		assertEquals(100, tap(activity, 1).getIntExtra("key", -1));
		assertNull(tap(activity, 5));
	}

	@Test
	public void secondSetIsOffsetByNine() {
		// In the second set keyTwo 12 opens through position 3, since 12 - 9 = 3, and that picture
		// passes 12 as key.
		PuzzleMainView activity = grid("second", 12).get();
		assertEquals(R.drawable.az004, shown(activity, 3));
		assertEquals(R.drawable.no, shown(activity, 4));
		Intent it = tap(activity, 3);
		assertEquals(R.drawable.aza04, it.getSerializableExtra("pic"));
		assertEquals(12, it.getIntExtra("key", -1));
		assertNull(tap(activity, 4));
	}
}
