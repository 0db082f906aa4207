/*
 * Cuts the picture resource named in the intent into a 3x3 grid of tiles and shows them, shuffled,
 * in ImageViews built in code. The player swaps orthogonally adjacent tiles by tapping one and
 * then the other. Each cell's tag holds the index of the tile it shows, so show keeps tag and
 * image together, swap trades tags, and isSolved checks that cell i holds tile i. A solve stores
 * progress in preferences and then shows a dialog whose button finishes the activity.
 */
package com.teltevex.haizeiwang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * The game screen: pic is cut into 3x3 tiles and shuffled. Each cell's tag is the place of the
 * tile it shows; two adjacent cells tapped one after the other swap their tiles.
 */
public class PuzzleGame extends Activity {
	private ImageView iv_Small;
	private TextView tv_Step;
	private TableLayout tableLayout;
	/**
	 * Both arrays use index row * 3 + col: cells for the grid on screen, tiles for where each
	 * piece was cut from the picture.
	 */
	private ImageView[] cells = new ImageView[9];
	private Bitmap[] tiles = new Bitmap[9];
	/**
	 * Falls back to 100 when the intent carries no "key" extra.
	 */
	int key;
	int step;
	int selected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamebody);
		iv_Small = (ImageView) findViewById(R.id.ivSmall);
		tv_Step = (TextView) findViewById(R.id.tvStep);
		tableLayout = (TableLayout) findViewById(R.id.myTableLayout);

		Intent intent = getIntent();
		// Unboxing throws NullPointerException if the "pic" extra is absent.
		int pic = (Integer) intent.getSerializableExtra("pic");
		iv_Small.setImageResource((Integer) intent.getSerializableExtra("picTitle"));
		key = intent.getIntExtra("key", 100);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pic);
		// Integer division drops leftover pixels: a 301-pixel-wide picture gives w = 100, and its
		// rightmost pixel column is never shown.
		int w = bitmap.getWidth() / 3;
		int h = bitmap.getHeight() / 3;
		for (int i = 0; i < 9; i++) {
			tiles[i] = Bitmap.createBitmap(bitmap, (i % 3) * w, (i / 3) * h, w, h);
		}

		for (int row = 0; row < 3; row++) {
			TableRow tableRow = new TableRow(this);
			for (int col = 0; col < 3; col++) {
				final int cell = row * 3 + col;
				cells[cell] = new ImageView(this);
				cells[cell].setPadding(3, 3, 3, 3);
				cells[cell].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onTap(cell);
					}
				});
				tableRow.addView(cells[cell]);
			}
			tableLayout.addView(tableRow);
		}

		// 打乱，但不能一开始就是拼好的
		Random random = new Random();
		// Each round first resets every cell to its own tile, which also sets the tags that swap
		// and isSolved unbox; on the first round they would otherwise be null.
		do {
			for (int i = 0; i < 9; i++) {
				show(i, i);
			}
			for (int i = 8; i > 0; i--) {
				// nextInt(i + 1) ranges over 0..i, so a cell may swap with itself and every order
				// is equally likely.
				swap(i, random.nextInt(i + 1));
			}
		} while (isSolved());
		// The shuffle calls swap directly, not onTap, so step is still 0 here.
		tv_Step.setText("步数：" + step);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 点中相邻的两块，交换位置；不相邻的一块成为新的选中
	void onTap(int cell) {
		if (selected != -1) {
			cells[selected].setBackgroundColor(Color.TRANSPARENT);
			int dr = Math.abs(selected / 3 - cell / 3);
			int dc = Math.abs(selected % 3 - cell % 3);
			// Adjacent means Manhattan distance 1: with 4 selected, tapping 5 gives 0 + 1 and
			// swaps, tapping 8 gives 1 + 1 so 8 becomes selected, and tapping 4 again keeps it
			// selected.
			if (dr + dc == 1) {
				swap(selected, cell);
				selected = -1;
				step++;
				tv_Step.setText("步数：" + step);
				if (isSolved()) {
					win();
				}
				// Returning skips the highlight below, so after a swap nothing is selected.
				return;
			}
		}
		selected = cell;
		cells[cell].setBackgroundColor(Color.RED);
	}

	void show(int cell, int tile) {
		cells[cell].setTag(tile);
		cells[cell].setImageBitmap(tiles[tile]);
	}

	void swap(int a, int b) {
		// Saved first because show(a, ...) overwrites a's tag.
		int tile = (Integer) cells[a].getTag();
		show(a, (Integer) cells[b].getTag());
		show(b, tile);
	}

	boolean isSolved() {
		for (int i = 0; i < 9; i++) {
			if ((Integer) cells[i].getTag() != i) {
				return false;
			}
		}
		return true;
	}

	void win() {
		// key 为 100 表示重玩已解开的图片，进度不变
		if (key != 100) {
			SharedPreferences sp = getSharedPreferences("keyTwo", MODE_PRIVATE);
			Editor ed = sp.edit();
			// Stores the next index to open, e.g. solving key 8 stores 9.
			ed.putInt("keyTwo", key + 1);
			ed.commit();
			// 第一章最后一张
			if (key == 8) {
				Editor ed2 = getSharedPreferences("key", MODE_PRIVATE).edit();
				ed2.putInt("key", 1);
				ed2.commit();
			}
		}
		new AlertDialog.Builder(PuzzleGame.this)
				.setTitle("恭喜")
				.setMessage("拼图完成！共用了" + step + "步")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).create().show();
	}
}
