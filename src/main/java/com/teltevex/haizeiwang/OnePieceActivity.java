/*
 * Shows the game's launch menu: the chapter buttons open PuzzleMainView with a "num" extra of
 * "first" or "second", and the other buttons show the help dialog, the exit dialog or the ad wall.
 * Chapter two is gated by an int under "key" in the "key" preferences, re-read in onStart to
 * choose which listener the chapter-two button gets. A separate "code" preference is written by
 * the handler and read into the static myCode when the activity is created.
 */
package com.teltevex.haizeiwang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

public class OnePieceActivity extends Activity {
	private Button bt_One;
	private Button bt_Two;
	private Button bt_Set;
	private Button bt_Exit;
	private Button bt_Code;
	int key;
	/**
	 * Static snapshot of the stored code, loaded once in onCreate; later writes through han do not
	 * update it.
	 */
	public static int myCode;
	
	
	/**
	 * Created on the main thread, so handleMessage runs there; the message's what value is
	 * persisted as the code.
	 */
	Handler han = new Handler(){
		public void handleMessage(Message msg) {
			putCode(msg.what);
			super.handleMessage(msg);
		}
	};
	public void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		//统计
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		
		Tool.showWdjAd(OnePieceActivity.this);
		
		bt_One = (Button) findViewById(R.id.btOne);
		bt_Two = (Button) findViewById(R.id.btTwo);
		bt_Set = (Button) findViewById(R.id.btSet);
		bt_Exit = (Button) findViewById(R.id.btExit);
		bt_Code = (Button) findViewById(R.id.btCode);
		
		// If nothing has been stored yet, this is 0.
		myCode = getCode();
		
		bt_One.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(OnePieceActivity.this, PuzzleMainView.class);
				it.putExtra("num", "first");
				startActivity(it);
			}
		});
		
	
		
		
		// onStart always runs after onCreate, and it replaces this listener before the user can
		// tap the button.
		bt_Two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(OnePieceActivity.this, PuzzleMainView.class);
				it.putExtra("num", "second");
				startActivity(it);
				
			}
		});

		bt_Set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog= new AlertDialog.Builder(OnePieceActivity.this)
				.setTitle("游戏说明")
				.setMessage("    这是一款关于海贼王的拼图游戏，" +
						"拼图游戏是广受欢迎的一种智力游戏,它的变化多端,难度不一,让人百玩不厌," +
						"拼图大挑战,智慧游戏,点中相邻的两块,交换位置," +
						"直至所有的位置都正确。")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}).create();
				dialog.show();
			}
		});
	
		bt_Exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tool.showExitDialog(OnePieceActivity.this);
				
			}
		});
		
	
		bt_Code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tool.showAdWall(OnePieceActivity.this);
				
			}
		});
		

		
	}

	@Override
	protected void onStart() {
		// The key is re-read on every start, so returning from a puzzle that stored 1 unlocks
		// chapter two without recreating the activity.
		getKey();
		//第一章通关后才解锁第二章
		if (key ==1) {
			bt_Two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it=new Intent(OnePieceActivity.this, PuzzleMainView.class);
					it.putExtra("num", "second");
					startActivity(it);

				}
			});
		}else{
			bt_Two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog= new AlertDialog.Builder(OnePieceActivity.this)
					.setTitle("友情提示")
					.setMessage("只有第一章通过了，才能解开第二章哦")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).create();
					dialog.show();
				}
			});
		}
		super.onStart();
	}
	
	
	public void getKey(){
        SharedPreferences sp=getSharedPreferences("key", MODE_PRIVATE);
        // Returns 0 when the preference has never been written.
        key=sp.getInt("key", 0);
        
    }
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is consumed, so the activity stays behind the exit dialog.
		case KeyEvent.KEYCODE_BACK:
			Tool.showExitDialog(this);
			return true;
		default:
			break;
		}
		// Any key other than back gets the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
	
	public void putCode(int num){
	     SharedPreferences sp=getSharedPreferences("code", MODE_PRIVATE);
	     Editor ed=sp.edit();
	     ed.putInt("code", num);
	     // commit writes to storage synchronously and returns whether it succeeded; that result is
	     // ignored here.
	     ed.commit();
	};
	
	 public int getCode(){
	        SharedPreferences sp=getSharedPreferences("code", MODE_PRIVATE);
	        // Returns 0 when the handler has never stored a code.
	        int code=sp.getInt("code", 0);
	        return code;
	    }
	 
	 
	 @Override
		protected void onDestroy() {
			super.onDestroy();
		}
}
