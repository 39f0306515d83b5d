/*
 * Stand-in for the OpenFeint SDK's dashboard: there is no dashboard screen, so each call logs
 * what it was asked to open.
 */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

	private static final String TAG = "Dashboard";

	public static void open() {
		Log.i(TAG, "open dashboard");
	}

	public static void openLeaderboard(String leaderboardId) {
		Log.i(TAG, "open leaderboard " + leaderboardId);
	}

	public static void openAchievements() {
		Log.i(TAG, "open achievements");
	}
}
