/*
 * Drives the FeintInitRun helpers against OpenFeint classes that report the network through
 * ConnectivityManager, never have a logged-in user, and log each Dashboard call under the
 * "Dashboard" tag. MainMenu is built first in each test because its onCreate initializes the
 * helpers. Offline, each helper must answer with a toast and never reach Dashboard. Online, the
 * helpers must open Dashboard views and drop scores silently.
 */
package com.dralavia.christmas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the OpenFeint helpers against the stand-in, offline and online but logged out. */
@RunWith(RobolectricTestRunner.class)
public class FeintInitRunTest {

	/**
	 * Compared character for character, spelling included.
	 */
	private static final String OFFLINE = "Cannot load Scores.No internet connetion";

	@Test
	public void offlineEveryHelperSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes isNetworkConnected false, before MainMenu initializes the
		// helpers.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(MainMenu.class);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

		FeintInitRun.openDashboard();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		FeintInitRun.OpenLeaderboard("1000316");
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		FeintInitRun.openAchievements();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		FeintInitRun.submitScore(80, "1000316");
		assertEquals("No Internet connection ,Your score is not submited", ShadowToast.getTextOfLatestToast());
		// No Dashboard call was made while offline.
		assertEquals(0, ShadowLog.getLogsForTag("Dashboard").size());
	}

	@Test
	public void onlineButLoggedOutOpensTheDashboardAndDropsScores() {
		Robolectric.setupActivity(MainMenu.class);
		// Online at start-up, initialization shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		FeintInitRun.OpenLeaderboard("1000316");
		// A logged-out leaderboard request toasts and then opens the leaderboard anyway.
		assertEquals("Initializing Feint", ShadowToast.getTextOfLatestToast());
		FeintInitRun.openAchievements();
		// The achievements request adds the second toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("open leaderboard 1000316", ShadowLog.getLogsForTag("Dashboard").get(0).msg);
		assertEquals("open achievements", ShadowLog.getLogsForTag("Dashboard").get(1).msg);

		FeintInitRun.submitScore(80, "1000316");
		// A logged-out score submission adds no toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
