package com.dralavia.christmas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Start screen. It builds the FeintInitRun that every OpenFeint helper uses, then each button
 * opens a game, the challenges, settings, high scores or help.
 */
public class MainMenu extends Activity {

	private static final String LEVEL = "LEVEL";
	private Activity thisActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;

		setContentView(R.layout.main_alter);

		new FeintInitRun(this);
		FeintInitRun.InitFeint();

		startOnClick(R.id.startButton, Game.class, "EASY");
		startOnClick(R.id.start_hard, Game.class, "HARD");
		startOnClick(R.id.startChallenge, SelectChallengeLevel.class, null);
		startOnClick(R.id.settingsButton, Settings.class, null);
		startOnClick(R.id.scoresButton, HighScores.class, null);
		startOnClick(R.id.aboutButton, Help.class, null);

		Button exit = (Button) findViewById(R.id.exitButton);
		exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				thisActivity.finish();
			}
		});
	}

	/**
	 * The button starts the given screen, with the LEVEL extra when a level is given.
	 */
	private void startOnClick(int buttonId, final Class<?> screen, final String level) {
		Button button = (Button) findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(thisActivity, screen);
				if (level != null)
					intent.putExtra(LEVEL, level);
				startActivity(intent);
			}
		});
	}
}
