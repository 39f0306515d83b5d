/*
 * Shows the stored music and sound flags from the SETTINGS preferences as two toggles. The ok
 * image saves both toggle states and closes the screen. The back image closes it without writing
 * anything, so the stored flags stay as they were.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

/*
 * Activity where you change the settings of music and sound. */
public class Settings extends Activity {

	private static String MY_PREFS = "SETTINGS";
	private boolean isSoundOn;
	private boolean isMusicOn;
	private static String SOUND_PREF = "SOUND";
	private static String MUSIC_PREF = "MUSIC";
	private int mode = Activity.MODE_PRIVATE;
 
	private SharedPreferences pref;
	private Activity thisActivity;
	private static final boolean default_value = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;

		setContentView(R.layout.settings);
		this.setTitle("Settings");
		ImageView cancelButton = (ImageView) findViewById(R.id.settings_image_back);
		ImageView okButton = (ImageView) findViewById(R.id.settings_image_ok);

        // back button restore previous status of music and sound
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				thisActivity.finish();

			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Writes to the same SETTINGS file and SOUND key that the level picker reads.
				SharedPreferences.Editor editor = pref.edit();

				boolean newMusicStatus = music.isChecked();
				boolean newSoundStatus = sound.isChecked();

				editor.putBoolean(SOUND_PREF, newSoundStatus);
				editor.putBoolean(MUSIC_PREF, newMusicStatus);

				// commit writes synchronously, and its success result is ignored.
				editor.commit();

				thisActivity.finish();

			}
		});

		// The listeners read music, sound and pref only when clicked, so assigning them after
		// registration still works once onCreate has finished.
		music = (ToggleButton) findViewById(R.id.toggleMusic);
		sound = (ToggleButton) findViewById(R.id.toggleSound);

		pref = getSharedPreferences(MY_PREFS, mode);

		// setting default value to true (both music and sound are on)
		isSoundOn = pref.getBoolean(SOUND_PREF, default_value);
		// Both flags default to on when no value has been saved yet.
		isMusicOn = pref.getBoolean(MUSIC_PREF, default_value);

		sound.setChecked(isSoundOn);
		music.setChecked(isMusicOn);

	}

	ToggleButton music;
	ToggleButton sound;

}
