/*
 * Shows a grid of puzzle picture thumbnails, locking those past the saved progress, and opens
 * PuzzleGame with the picked picture. onCreate reads the "num" extra ("first" or "second"), which
 * picks the drawable name prefixes and index ranges. Each onStart reloads the progress key from
 * preferences, rebuilds both lists by reflection over R.drawable and rebinds the adapter. The
 * click handler reads both lists at the same grid position, so list shows the thumbnail and list2
 * gives the full image sent to the game.
 */
package com.teltevex.haizeiwang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PuzzleMainView extends Activity {
	/**
	 * Grid rows: each map holds one "img" drawable id, either a real thumbnail or R.drawable.no
	 * for a locked slot.
	 */
	private List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
	/**
	 * Full puzzle images, one per thumbnail position, read by the click handler with the same
	 * index as list.
	 */
	private List<Map<String, Integer>> list2 = new ArrayList<Map<String, Integer>>();
	private SimpleAdapter simpleAdapter;
	GridView gridView;
	/**
	 * Progress value from the "keyTwo" preferences, read again in every onStart.
	 */
	int key;
	/**
	 * Picture set from the launching intent; for values other than "first" or "second",
	 * initAdapter builds no adapter.
	 */
	String num;
	public static Field[] field;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		gridView = (GridView) findViewById(R.id.gvPics);
		Intent intent = getIntent();
		num = intent.getStringExtra("num");
		Tool.showWdjAd(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		// key must be loaded before initAdapter, because it decides which slots are unlocked.
		getKey();
		// onStart runs again after returning from the game, so the lists are emptied to avoid
		// duplicate rows.
		list.clear();
		list2.clear();

		try {
			initAdapter();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		gridView.setAdapter(simpleAdapter);
		gridView.setOnItemClickListener(new onClickImage());
		super.onStart();
	}

	class onClickImage implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, // The AdapterView where
														// the click happened
				View view, // The view within the AdapterView that was clicked
				int position, // The position of the view in the adapter
				long id // The row id of the item that was clicked
		) {
			// First set: position p opens when p <= key. Second set: the limit is shifted by 9, so
			// key 12 opens positions 0 to 3.
			if (num.equals("first")) {
				if (position <= key) {
					Intent it = new Intent(PuzzleMainView.this, PuzzleGame.class);
					it.putExtra("pic", list2.get(position).get("img"));
					it.putExtra("picTitle", list.get(position).get("img"));
					// Only the newest unlocked picture passes the real key to the game; earlier
					// ones pass 100.
					if (key == position)
						it.putExtra("key", key);
					else
						it.putExtra("key", 100);
					startActivity(it);
				}
			} else {
				if (position <= (key - 9)) {
					Intent it = new Intent(PuzzleMainView.this, PuzzleGame.class);
					it.putExtra("pic", list2.get(position).get("img"));
					it.putExtra("picTitle", list.get(position).get("img"));
					if ((key - 9) == position)
						it.putExtra("key", key);
					else
						it.putExtra("key", 100);
					startActivity(it);
				}

			}
		}
	}

	/*
	 * 通过反射取得 drawable 资源 id：以"ai"/"az"开头的作为列表缩略图（未解锁的显示 no），
	 * 以"aii"/"aza"开头的作为拼图用图片，分别添加到集合
	 */
	public void initAdapter() throws IllegalArgumentException,
			IllegalAccessException {
		// The order of this array decides which drawable lands at which index i below.
		field = R.drawable.class.getDeclaredFields();// 就是得到资源文件 drawable 里面的图片
		if (num.equals("first")) {
			// Only the first 18 fields are scanned, and thumbnails come only from indices below 9;
			// with key 4, indices 0 to 4 show real images and 5 to 8 show R.drawable.no.
			for (int i = 0; i < 18; i++) {

				if (field[i].getName().startsWith("ai")) {
					Log.i("oooo", "aoa的值" + field[i].getName());
					Map<String, Integer> map = new HashMap<String, Integer>();
					Map<String, Integer> map2 = new HashMap<String, Integer>();

					if ((i <= key) && (i < 9)) {
						map.put("img", field[i].getInt(R.drawable.class));
						list.add(map);
					} else if (i < 9) {
						map.put("img", R.drawable.no);
						list.add(map);
					}
					// Names starting with "aii" also pass the "ai" test above, so one field can
					// feed both lists.
					if (field[i].getName().startsWith("aii")) {
						map2.put("img", field[i].getInt(R.drawable.class));
						list2.add(map2);
					}
				}
			}
			simpleAdapter = new SimpleAdapter(this, list, R.layout.pic_list,
					new String[] { "img" }, new int[] { R.id.ivPic });

		} else if (num.equals("second")) {
			for (int i = 0; i < field.length; i++) {

				if (field[i].getName().startsWith("az")) {
					Map<String, Integer> map = new HashMap<String, Integer>();
					Map<String, Integer> map2 = new HashMap<String, Integer>();
					// Same locking rule for the second set, with the index compared to key + 9 and
					// thumbnails limited to indices below 27.
					if ((i <= (key + 9)) && (i < 27)) {
						map.put("img", field[i].getInt(R.drawable.class));
						list.add(map);
					} else if (i < 27) {
						map.put("img", R.drawable.no);
						list.add(map);
					}
					if (field[i].getName().startsWith("aza")) {
						map2.put("img", field[i].getInt(R.drawable.class));
						list2.add(map2);
					}
				}
			}
			simpleAdapter = new SimpleAdapter(this, list, R.layout.pic_list,
					new String[] { "img" }, new int[] { R.id.ivPic });
		}
	}

	public void getKey() {
		SharedPreferences sp = PuzzleMainView.this.getSharedPreferences(
				"keyTwo", Activity.MODE_PRIVATE);
		// Defaults to 0 when nothing is saved, which in the first set leaves only position 0
		// playable.
		key = sp.getInt("keyTwo", 0);
	}
}
