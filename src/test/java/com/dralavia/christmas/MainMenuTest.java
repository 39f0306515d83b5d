/*
 * Resolves the launcher activity from the package manager, launches it, and checks that each of
 * the six screen buttons starts the expected screen with the expected LEVEL string. The exit
 * button must then finish the menu. Each click is read back through the next started intent.
 */
package com.dralavia.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 1: the launcher screen and its seven buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void launcherOpensEveryScreen() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.dralavia.christmas");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Exactly one activity of the package may answer the launcher intent.
		assertEquals(1, found.size());
		Class<?> launcher = Class.forName(found.get(0).activityInfo.name);
		// Built from the resolved class name, so the test follows whatever the manifest declares.
		Activity menu = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();

		assertStarts(menu, R.id.startButton, Game.class, "EASY");
		assertStarts(menu, R.id.start_hard, Game.class, "HARD");
		assertStarts(menu, R.id.startChallenge, SelectChallengeLevel.class, null);
		assertStarts(menu, R.id.settingsButton, Settings.class, null);
		assertStarts(menu, R.id.scoresButton, HighScores.class, null);
		assertStarts(menu, R.id.aboutButton, Help.class, null);

		menu.findViewById(R.id.exitButton).performClick();
		assertTrue(menu.isFinishing());
	}

	/**
	 * A null level asserts that the LEVEL extra is absent, because getStringExtra then returns
	 * null.
	 */
	private static void assertStarts(Activity menu, int button, Class<?> screen, String level) {
		menu.findViewById(button).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(level, started.getStringExtra("LEVEL"));
	}
}
