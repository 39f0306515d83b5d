/*
 * Runs the memory game for the EASY or HARD level named in the starting Intent, loading that
 * level's grid layout and an ImageAdapter that also handles item clicks. Sound and music switches
 * come from the SETTINGS preferences: the sound flag goes to the adapter, and the music flag
 * decides whether the looping background player starts. The single MediaPlayer is shared with the
 * adapter through its m_mp field, and each rebuild in startMenuMusic reassigns that field so both
 * sides hold the same player. Lifecycle callbacks stop the music when the screen leaves and
 * rebuild it on restart.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ViewFlipper;

public class Game extends Activity {

	private static final String LEVEL = "LEVEL";
	private long mStartTime;

	private static String MY_PREFS = "SETTINGS";
	private static String SOUND_PREF = "SOUND";
	private static String MUSIC_PREF = "MUSIC";
	private static final boolean default_value = true;

	private SharedPreferences pref;
	private boolean isSoundOn;
	private boolean isMusicOn;

	private int mode = Activity.MODE_PRIVATE;

	private GridView gridview = null;
	private int width;
	private int height;

	private Activity aboutActivity;
	private int gameLevel;
	private int levelNum=1;
    private MediaPlayer menuPlayer;
    private ImageAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The starting Intent must carry a LEVEL string extra; without one, getExtras or the later
		// level.equals call throws a NullPointerException.
		String level = getIntent().getExtras().getString(LEVEL);

		pref = getSharedPreferences(MY_PREFS, mode);
		isSoundOn = pref.getBoolean(SOUND_PREF, default_value);
		isMusicOn = pref.getBoolean(MUSIC_PREF, default_value);

		SharedPreferences.Editor editor = pref.edit();
		int easycount = pref.getInt("easy_turnscount", 0);
		int hardcount = pref.getInt("hard_turnscount", 0);
		// A stored count of 0, including the default for a missing key, is replaced by 1000, which
		// is the value HighScores displays as 0.
		if (0 == easycount) {
			editor.putInt("easy_turnscount", 1000);
			editor.commit();
		}
		if (0 == hardcount) {
			editor.putInt("hard_turnscount", 1000);
			editor.commit();
		}
		
		if (level.equals("EASY")) {
			setContentView(R.layout.easy_level);
			gridview = (GridView) findViewById(R.id.easy_gridview);
			levelNum = 1;
		}
		else if (level.equals("HARD")) {
			setContentView(R.layout.hard_level);
			gridview = (GridView) findViewById(R.id.hard_gridview);
			levelNum = 2;
		}
		// Any LEVEL other than EASY or HARD leaves gridview null, so the screen gets no content
		// view, flippers, music or adapter.
		if (gridview != null) {
			
			ViewFlipper flipper= (ViewFlipper)this.findViewById(R.id.layoutswitcher);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out));
			// Between startFlipping and stopFlipping only the explicit showNext advances the
			// flipper, so each flipper moves one child forward with its animations and then stays
			// put instead of cycling every 1000 ms.
			flipper.startFlipping();
			flipper.setFlipInterval(1000);
			flipper.showNext();
			flipper.stopFlipping();
			ViewFlipper timerFlipper= (ViewFlipper)this.findViewById(R.id.timerflipper);
			timerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.timerin));
			timerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.timerout));
			timerFlipper.startFlipping();
			timerFlipper.setFlipInterval(1000);
			timerFlipper.showNext();
			timerFlipper.stopFlipping();
			
			// This must run before the adapter is built; adapter is still null at this point, so
			// the new player reaches the adapter only through its constructor.
			startMenuMusic(R.raw.back_music);
			adapter = new ImageAdapter(this, levelNum,
					getApplicationContext(), this, isSoundOn,menuPlayer);
			gridview.setAdapter(adapter);    
          
			gridview.setOnItemClickListener(adapter);

		}
	}

	/**
	 * Builds a new player on every call and replaces menuPlayer even when music is off; the old
	 * player is released and the adapter is handed the new one. The player only starts when music
	 * is enabled.
	 */
	public void startMenuMusic(int resId) {

		if (menuPlayer != null) menuPlayer.release();
		 menuPlayer = MediaPlayer.create(getApplicationContext(), resId);
		if (adapter != null) adapter.m_mp = menuPlayer;

		if (isMusicOn && menuPlayer != null) {
			menuPlayer.setLooping(true);
			menuPlayer.start();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.game_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.mn_new_easy:
			
			// Restarts the activity with a fresh EASY Intent instead of resetting the board in
			// place; the new instance's onCreate builds the grid and adapter.
			Game.this.finish();
			Intent intent=new Intent(this,Game.class);
			intent.putExtra(LEVEL, "EASY");
			startActivity(intent);
			setContentView(R.layout.easy_level);
			gridview = (GridView) findViewById(R.id.easy_gridview);
			levelNum=1;
			return true;
		case R.id.mn_new_hard:
			
			Game.this.finish();
			Intent intent2=new Intent(this,Game.class);
			intent2.putExtra(LEVEL, "HARD");
			startActivity(intent2);
			setContentView(R.layout.hard_level);
			gridview = (GridView) findViewById(R.id.hard_gridview);
			levelNum=2;
			return true;
		// Opens the challenge-level chooser on top of this game without finishing it.
		case R.id.mn_more:

			Intent selectLevelActivity = new Intent(this,
					SelectChallengeLevel.class);
			startActivity(selectLevelActivity);

			return true;

		case R.id.mn_rate:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent
					.setData(Uri
							.parse("market://details?id=com.dralavia.christmas"));
			startActivity(rateIntent);

			return true;

		case R.id.mn_quit:
			Game.this.finish();
			return true;
		default:

			return super.onOptionsItemSelected(item);
		}
	}

	 /**
	  * The player is stopped in onPause, onStop and onDestroy, and released in onDestroy. A stopped
	  * player is not resumed, so onRestart builds a new one.
	  */
	 protected void onStop(){
	 super.onStop();
	 if(menuPlayer!=null){
		 if(menuPlayer.isPlaying())	 menuPlayer.stop();
	 }
	 }
	  
	 protected void onPause(){
	 super.onPause();
	 if(menuPlayer!=null){
		 if(menuPlayer.isPlaying())	 menuPlayer.stop();
	 }
	 
	 }
	 /**
	  * Stops the player only if it is playing, then releases it so its native resources are freed
	  * when the activity ends.
	  */
	 protected void onDestroy(){
		 super.onDestroy();
		 if(menuPlayer!=null){
			 if(menuPlayer.isPlaying())	 menuPlayer.stop();
			 menuPlayer.release();
		 }
	 }
	 protected void onResume () {
	 super.onResume();
	 }
	 /**
	  * Going through startMenuMusic also hands the new player to the adapter, so its m_mp never
	  * keeps the old, released player.
	  */
	 protected void onRestart(){
		 super.onRestart();
		 startMenuMusic(R.raw.back_music);
	 }

}
