/*
 * Lets the player pick a level to play from the levels unlocked so far, which are read from the
 * SETTINGS preferences. The big button starts out showing the highest unlocked level. Tapping a
 * gallery picture moves that choice to the tapped level. Tapping the big button starts
 * GameChallenge with the chosen zero-based index and closes this screen.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

/*This class is the activity where you onCreate , set levels in selection and change levels*/
public class SelectChallengeLevel extends Activity {

	private static String MY_PREFS = "SETTINGS";
	private boolean isSoundOn;
	private static String SOUND_PREF = "SOUND";
	private static String OPEN_LEVELS = "OPEN LEVELS";
	private int mode = Activity.MODE_PRIVATE;
	private SharedPreferences pref;
	private Activity thisActivity;
	private int openLevelsCount = 0;
	private boolean defaultSound = true;
	private int defaultLevelsOpen = 1;
	private Activity aboutActivity;
	private boolean firstTime;
	private String slidingMessage = "Just touch the pictures to move them";
	private static final String LEVEL = "LEVEL";
	
	/**
	 * Level pictures in order, so position n is level n+1; openLevelsCount must lie between 1 and
	 * 9 for the lookups below to stay in range.
	 */
	private Integer[] mPicturesIds = { R.drawable.lev1_img,
			R.drawable.lev2_img, R.drawable.lev3_img, R.drawable.lev4_img,
			R.drawable.lev5_img, R.drawable.lev6_img, R.drawable.lev7_img,
			R.drawable.lev8_img, R.drawable.lev9_img };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_challenge_level);
		this.setTitle("Select Level");
		pref = getSharedPreferences(MY_PREFS, mode);
		// sound is on by default
		isSoundOn = pref.getBoolean(SOUND_PREF, defaultSound);
		// One-based count of unlocked levels; with nothing stored, only the first level is open.
		openLevelsCount = pref.getInt(OPEN_LEVELS, defaultLevelsOpen);
		Log.i("OPEN LEVELS", openLevelsCount + "");

		thisActivity = this;
		Button big = (Button) thisActivity.findViewById(R.id.bigImage);
		if (big != null) {
			big.setBackgroundResource(mPicturesIds[openLevelsCount - 1]);
		} else {
			Log.i("ALLLLLERRRRT", "big is null");
		}
		// With 3 stored, lev3_img is shown and 2 becomes the index sent as LEVEL.
		currentPictureIndex = openLevelsCount - 1 ;
		big.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(SelectChallengeLevel.this,
						GameChallenge.class);
				intent.putExtra(LEVEL, currentPictureIndex);
				startActivity(intent);
				// Finishing removes this picker from the back stack, so leaving the game does not
				// return here.
				thisActivity.finish();
			
			}
		});
		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new GallaryAdapter(this, openLevelsCount));
		g.setSelection(currentPictureIndex, true);
		
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				Button big = (Button) thisActivity.findViewById(R.id.bigImage);
				big.setBackgroundResource(mPicturesIds[position]);
				// Only the pending choice changes here; nothing starts until the big picture is
				// tapped.
				currentPictureIndex = position;
			}
		});

	}

	/**
	 * Shared by both listeners: gallery clicks write it, and the big button reads it when tapped.
	 */
	private int currentPictureIndex;
	
	Intent intent;
}
