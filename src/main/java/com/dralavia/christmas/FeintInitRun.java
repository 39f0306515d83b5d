/*
 * Wraps the OpenFeint library behind static helpers that initialize it, open its leaderboard,
 * achievement and main dashboards, submit scores and unlock achievements. The constructor stores
 * the given Activity in a static field that the helpers use for toasts and result codes, so an
 * instance must be built before a helper needs either. Each dashboard helper checks the network
 * first and login second; both login branches open the same screen, and the logged-out one only
 * shows a toast first. Score and achievement callbacks report back by setting the stored
 * Activity's result to RESULT_OK or RESULT_CANCELED.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class FeintInitRun extends OpenFeint {

	public FeintInitRun(Activity act) {
		super();
		// Writes the shared static field, so the last instance built decides which Activity every
		// helper talks to.
		mAct = act;
	}

	// ==============================================================================================================
	// OpenFeint settings
	// ==============================================================================================================
	static final String gameName = "Christmas Memory";
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";
	static final String gameID = "YOUR_GAME_ID";
	
	/**
	 * Shared by all static helpers; it stays null until the constructor has run.
	 */
	private static Activity mAct;

	/**
	 * Registers the game with OpenFeint using the four settings above; the network check comes
	 * after initialize, so initialization is attempted even offline and only a toast reports the
	 * missing connection.
	 */
	public static void InitFeint() {
		OpenFeintSettings settings = new OpenFeintSettings(gameName,gameKey,gameSecret, gameID);
		OpenFeint.initialize(mAct, settings, new OpenFeintDelegate() {

					// OpenFeintDelegate methods go here
		});

		if (!OpenFeint.isNetworkConnected()) // Check if: No Internet Connection
		{
			Toast.makeText(mAct, "No internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void OpenLeaderboard(String leaderboardId) {
		if (OpenFeint.isNetworkConnected()) // Check if: No Internet Connection
		{
			if (OpenFeint.isUserLoggedIn()) // Check if: User Logged in
			{
				Dashboard.openLeaderboard(leaderboardId);
			} else {
				Toast.makeText(mAct, "Initializing Feint", Toast.LENGTH_SHORT)
						.show();
				Dashboard.openLeaderboard(leaderboardId);
			}
		} else {
			Toast.makeText(mAct,
					"Cannot load Scores.No internet connetion",
					Toast.LENGTH_LONG).show();
		}
	}
	
	public static void openAchievements(){
		if (OpenFeint.isNetworkConnected()) // Check if: No Internet Connection
		{
			if (OpenFeint.isUserLoggedIn()) // Check if: User Logged in
			{
				Dashboard.openAchievements();
			} else {
				Toast.makeText(mAct, "Initializing Feint", Toast.LENGTH_SHORT)
						.show();
				Dashboard.openAchievements();
			}
		} else {
			Toast.makeText(mAct, "Cannot load Scores.No internet connetion",
					Toast.LENGTH_LONG).show();
		}	
	}
	
	public static void openDashboard(){
		if (OpenFeint.isNetworkConnected()) // Check if: No Internet Connection
		{
			if (OpenFeint.isUserLoggedIn()) // Check if: User Logged in
			{
				Dashboard.open();
			} else {
				Toast.makeText(mAct, "Initializing Feint", Toast.LENGTH_SHORT)
						.show();
				Dashboard.open();
			}
		} else {
			Toast.makeText(mAct, "Cannot load Scores.No internet connetion",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Submits only when the network is up and a user is logged in; when connected but logged out,
	 * nothing is sent and no toast is shown.
	 */
	public static void submitScore(long playerScore, String leaderbId) {
		if (!OpenFeint.isNetworkConnected()) // Check: No internet connectivity
		{
			Toast.makeText(mAct, "No Internet connection ,Your score is not submited", Toast.LENGTH_LONG).show();
		}

		else if (OpenFeint.isUserLoggedIn()) // Check: User logged in
		{
			// Call Openfeint and Use Class Score
			Score s = new Score(playerScore, null);

			// Update leaderboard
			Leaderboard l = new Leaderboard(leaderbId);

			// Submit details with Score class
			s.submitTo(l, new Score.SubmitToCB() {
				// The new-high-score flag is ignored; any successful submit sets RESULT_OK.
				public void onSuccess(boolean newHighScore) {
					mAct.setResult(Activity.RESULT_OK);
				}

				public void onFailure(String exceptionMessage) {
					Toast.makeText(mAct,"Error (" + exceptionMessage + ") posting score.",Toast.LENGTH_SHORT).show();

					mAct.setResult(Activity.RESULT_CANCELED);
				}
			});
		}
	}
	
	/**
	 * Unlike the other helpers, this sends without checking network or login, so any failure is
	 * reported only by the callback's toast.
	 */
	public static void unlockAchievement(String id){
		Achievement achievement = new Achievement(id);
		achievement.unlock(new Achievement.UnlockCB() {
			@Override
			public void onSuccess(boolean newUnlock) {
				mAct.setResult(Activity.RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Toast.makeText(mAct,"Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
				mAct.setResult(Activity.RESULT_CANCELED);
			}
		});
			
	}
}
