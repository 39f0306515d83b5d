/*
 * Runs one numbered challenge level. The LEVEL int extra chooses both the grid layout, through
 * level modulo 3, and a time value from timeTable, and both go to an ImageAdapterChallenge that
 * also handles item clicks. The adapter's m_mp always points at whichever player startMenuMusic
 * built last. The adapter's timer is stopped on destroy and on Back, and Back returns to
 * SelectChallengeLevel instead of the previous screen.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ViewFlipper;

public class GameChallenge extends Activity {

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

	private int width;
	private int height;

	private Activity aboutActivity;
	private int gameLevel;
	public MediaPlayer menuPlayer;
	ImageAdapterChallenge adapter;
	
	/**
	 * Indexed directly by level, so only levels 0 to 8 have an entry; levels 0, 3 and 6 share the
	 * layout with N of 3, and likewise for the other two groups.
	 */
	int[] timeTable={15,35,60,11,50,60,9,23,34};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int level = getIntent().getExtras().getInt(LEVEL);

		pref = getSharedPreferences(MY_PREFS, mode);
		isSoundOn = pref.getBoolean(SOUND_PREF, default_value);
		isMusicOn = pref.getBoolean(MUSIC_PREF, default_value);

		
		GridView gridview = null;
		// Example: level 5 gives 5 % 3 = 2, so the hard layout with N=5 and timeTable[5]=60. A
		// negative level matches no branch because Java's % keeps the sign, which leaves gridview
		// null.
		int N=3;
		if ((level % 3) == 0) {
			setContentView(R.layout.very_easy_level);
			gridview = (GridView) findViewById(R.id.very_easy_gridview);
			N=3;
		} else if ((level % 3) == 1) {
			setContentView(R.layout.easy_level);
			gridview = (GridView) findViewById(R.id.easy_gridview);
			N=4;
		} else if ((level % 3) == 2) {
			setContentView(R.layout.hard_level);
			gridview = (GridView) findViewById(R.id.hard_gridview);
			N=5;
		}
		
		if (gridview != null) {
			ViewFlipper flipper= (ViewFlipper)this.findViewById(R.id.layoutswitcher);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out));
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
			
			startMenuMusic(R.raw.back_music);
			 // startMenuMusic above ran while adapter was still null, so the player reaches this
			 // adapter only through the constructor argument.
			 adapter = new ImageAdapterChallenge(this,N,timeTable[level],level,
					getApplicationContext(), this, isSoundOn,menuPlayer);
			gridview.setAdapter(adapter);

			gridview.setOnItemClickListener(adapter);

		}
	}

	/**
	 * Releases the old player, builds a new one and hands it to the adapter.
	 */
	private void startMenuMusic(int resId) {
		if (menuPlayer != null) menuPlayer.release();
		menuPlayer = MediaPlayer.create(getApplicationContext(), resId);
		if (adapter != null) adapter.m_mp = menuPlayer;

		if (isMusicOn && menuPlayer != null) {
			menuPlayer.setLooping(true);
			menuPlayer.start();
		}
	}
	
	/**
	 * Stops the player without releasing it, so a later startMenuMusic can still release and
	 * replace it.
	 */
	public void stopMusic(){
		if(menuPlayer!=null){
	        	if(menuPlayer.isPlaying())
	        		menuPlayer.stop();
	        }
	}

	protected void onStop(){
	       super.onStop();
	       if(menuPlayer!=null){
	        	if(menuPlayer.isPlaying())
	        		menuPlayer.stop();
	        }
	   }
	    
	   protected void onPause(){
	       super.onPause();   
	       if(menuPlayer!=null){
	        	if(menuPlayer.isPlaying())
	        		menuPlayer.stop();
	        }
	   }
	  
	   protected void onDestroy(){
	       super.onDestroy();
	       Log.i("DESTROYING CHALLENGE", "BAAAAAAAAAAAAAAAAA");
	       // The adapter's timer is stopped on every destroy, not only when Back is pressed.
	       adapter.stopTimer();
	       if(menuPlayer!=null){
	        	if(menuPlayer.isPlaying())
	        		menuPlayer.stop();
	        	menuPlayer.release();
	        }
	   }
	   protected void onResume (){
	       super.onResume();
	   }
	  
	   protected void onRestart(){
	       super.onRestart();
	       startMenuMusic(R.raw.back_music);
	   }
	   
	   
	   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the timer stops, a fresh level chooser starts and this game
		// finishes, so Back never returns to the screen that was below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("BAAAAAAACK ", "BAAAAAAAAAAAAAAAAA");
				adapter.stopTimer();
				Intent intent = new Intent(this, SelectChallengeLevel.class);
				startActivity(intent);
				this.finish();
				return true;
			} else
				return super.onKeyDown(keyCode, event);

	}
}
