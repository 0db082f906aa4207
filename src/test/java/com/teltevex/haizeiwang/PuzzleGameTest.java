/*
 * Robolectric tests that play PuzzleGame by clicking its cells and reading each cell's tag to
 * learn which tile it shows. game starts the activity from an intent, swap clicks two cells, and
 * solve puts every tile home with adjacent swaps only. Because of that, the game's own tap
 * handling counts each move and raises the win dialog. The tests cover the shuffle, the adjacency
 * rule and what a solve writes to preferences.
 */
package com.teltevex.haizeiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PuzzleGameTest {

	static PuzzleGame game(Intent it) {
		return Robolectric.buildActivity(PuzzleGame.class, it).setup().get();
	}

	static PuzzleGame game(int key) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PuzzleGame.class);
		// Extras are boxed Integers because PuzzleGame reads pic and picTitle with
		// getSerializableExtra and casts them.
		it.putExtra("pic", Integer.valueOf(R.drawable.aii004));
		it.putExtra("picTitle", Integer.valueOf(R.drawable.ai004));
		it.putExtra("key", key);
		return game(it);
	}

	static ImageView cell(PuzzleGame game, int i) {
		TableLayout table = (TableLayout) game.findViewById(R.id.myTableLayout);
		// Cell i is row i / 3, column i % 3, the same row * 3 + col numbering PuzzleGame uses.
		return (ImageView) ((TableRow) table.getChildAt(i / 3)).getChildAt(i % 3);
	}

	static int tile(PuzzleGame game, int i) {
		return (Integer) cell(game, i).getTag();
	}

	/**
	 * Counts as one move only when a and b are adjacent and nothing is selected; otherwise b just
	 * becomes selected.
	 */
	static void swap(PuzzleGame game, int a, int b) {
		cell(game, a).performClick();
		cell(game, b).performClick();
	}

	/** Brings each tile home in turn with adjacent swaps: along its row, then up its column. */
	static void solve(PuzzleGame game) {
		for (int p = 0; p < 9; p++) {
			int c = 0;
			while (tile(game, c) != p) {
				c++;
			}
			// Cells before p already hold their tiles and c is at or after p, so these moves never
			// disturb them: for p = 4 found at c = 6, swap 6 with 7, then 7 with 4.
			for (; c % 3 != p % 3; c += (c % 3 < p % 3) ? 1 : -1) {
				swap(game, c, (c % 3 < p % 3) ? c + 1 : c - 1);
			}
			for (; c != p; c -= 3) {
				swap(game, c, c - 3);
			}
		}
		// Runs queued work so the win dialog is in place.
		ShadowLooper.idleMainLooper();
	}

	static String step(PuzzleGame game) {
		return ((TextView) game.findViewById(R.id.tvStep)).getText().toString();
	}

	@Test
	public void solvingTheOpenPictureFromTheGridOpensTheNext() {
		ActivityController<PuzzleMainView> grid = PuzzleMainViewTest.grid("first", 0);
		assertEquals(R.drawable.no, PuzzleMainViewTest.shown(grid.get(), 1));

		// Starts the game from the intent produced by the grid's first tap, and takes the grid out
		// of the foreground as the new activity would.
		PuzzleGame game = game(PuzzleMainViewTest.tap(grid.get(), 0));
		grid.pause().stop();
		boolean solved = true;
		for (int i = 0; i < 9; i++) {
			solved &= tile(game, i) == i;
		}
		assertFalse(solved);
		solve(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());

		grid.restart().start().resume();
		// The win stored keyTwo 0 + 1, so the restarted grid now shows the second picture.
		assertEquals(R.drawable.ai002, PuzzleMainViewTest.shown(grid.get(), 1));
	}

	@Test
	public void onlyAdjacentTilesSwapAndCountAStep() {
		PuzzleGame game = game(3);
		int t0 = tile(game, 0), t1 = tile(game, 1), t2 = tile(game, 2);
		// Cells 0 and 2 are not adjacent, so this only selects 2; the next click on 1 then swaps 1
		// and 2.
		swap(game, 0, 2);
		assertEquals("步数：0", step(game));
		assertEquals(t0, tile(game, 0));
		assertEquals(t2, tile(game, 2));

		cell(game, 1).performClick();
		assertEquals("步数：1", step(game));
		assertEquals(t1, tile(game, 2));
		assertEquals(t2, tile(game, 1));
	}

	@Test
	public void lastPictureOfChapterOneUnlocksChapterTwoAndReplaysStoreNothing() {
		Context context = RuntimeEnvironment.getApplication();
		// Key 8 stores keyTwo 9 and sets key to 1; key 100 stores neither.
		solve(game(8));
		assertEquals(9, context.getSharedPreferences("keyTwo", 0).getInt("keyTwo", 0));
		assertEquals(1, context.getSharedPreferences("key", 0).getInt("key", 0));

		context.getSharedPreferences("keyTwo", 0).edit().clear().commit();
		context.getSharedPreferences("key", 0).edit().clear().commit();
		solve(game(100));
		assertFalse(context.getSharedPreferences("keyTwo", 0).contains("keyTwo"));
		assertFalse(context.getSharedPreferences("key", 0).contains("key"));
	}
}
