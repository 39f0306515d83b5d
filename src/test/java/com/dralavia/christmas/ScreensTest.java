/*
 * Checks the Settings, HighScores and Help screens against the SETTINGS preferences. Settings must
 * save both toggles only on OK, never on Back. HighScores reads each best time as "name#seconds"
 * and shows the seconds as mm:ss beside the stored turns values. Its global button goes through
 * the OpenFeint helpers, which is why setUp builds MainMenu first.
 */
package com.dralavia.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 10 to 12: settings, high scores and help. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private SharedPreferences pref;

	@Before
	public void setUp() {
		// Initializes the OpenFeint helpers that HighScores' global button uses.
		Robolectric.buildActivity(MainMenu.class).setup();
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsOkSavesBothToggles() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		ToggleButton sound = (ToggleButton) settings.findViewById(R.id.toggleSound);
		// With nothing stored, both toggles start checked.
		assertTrue(sound.isChecked());
		assertTrue(((ToggleButton) settings.findViewById(R.id.toggleMusic)).isChecked());

		sound.performClick();
		settings.findViewById(R.id.settings_image_ok).performClick();
		assertFalse(pref.getBoolean("SOUND", true));
		// OK writes both values, including the untouched music toggle.
		assertTrue(pref.getBoolean("MUSIC", false));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsBackLeavesThemAsTheyWere() {
		pref.edit().putBoolean("MUSIC", false).commit();
		Settings settings = Robolectric.setupActivity(Settings.class);
		ToggleButton music = (ToggleButton) settings.findViewById(R.id.toggleMusic);
		assertFalse(music.isChecked());

		music.performClick();
		settings.findViewById(R.id.settings_image_back).performClick();
		// Back writes nothing, so the stored false survives the toggle click.
		assertFalse(pref.getBoolean("MUSIC", true));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void highScoresShowTimesScoresAndGlobalScores() {
		pref.edit().putString("EASY_FIRST", "Best Time#125").putString("HARD_FIRST", "Best Time#6000")
				.putInt("easy_turnscount", 93).putInt("hard_turnscount", 140).commit();
		HighScores scores = Robolectric.setupActivity(HighScores.class);
		// The part before '#' becomes the name.
		assertEquals("Best Time", text(scores, R.id.rank_name_easy_1));
		// The seconds after '#' become minutes and seconds: 125 is 02:05.
		assertEquals("02:05", text(scores, R.id.rank_score_easy_1));
		// Minutes are not capped: 6000 seconds shows as 100:00.
		assertEquals("100:00", text(scores, R.id.rank_score_hard_1));
		assertEquals("93", text(scores, R.id.easy_turns_count));
		assertEquals("140", text(scores, R.id.hard_turns_count));

		scores.findViewById(R.id.btn_glob).performClick();
		// The global button opens the dashboard while logged out, toasting first.
		assertEquals("Initializing Feint", ShadowToast.getTextOfLatestToast());
		assertEquals("open dashboard", ShadowLog.getLogsForTag("Dashboard").get(0).msg);
		scores.findViewById(R.id.rank_image_back).performClick();
		assertTrue(scores.isFinishing());
	}

	@Test
	public void emptyHighScoresShowBlankAndZero() {
		// With no best-time strings stored, both times show blank, and a stored turns value of
		// 1000 shows as "0".
		pref.edit().putInt("easy_turnscount", 1000).putInt("hard_turnscount", 1000).commit();
		HighScores scores = Robolectric.setupActivity(HighScores.class);
		assertEquals("", text(scores, R.id.rank_score_easy_1));
		assertEquals("", text(scores, R.id.rank_score_hard_1));
		assertEquals("0", text(scores, R.id.easy_turns_count));
		assertEquals("0", text(scores, R.id.hard_turns_count));
	}

	@Test
	public void helpShowsItsTextAndCloses() {
		Help help = Robolectric.setupActivity(Help.class);
		ArrayList<View> shown = new ArrayList<>();
		// The help string must appear in exactly one view of the window.
		help.getWindow().getDecorView().findViewsWithText(shown, help.getString(R.string.help_text),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		help.findViewById(R.id.help_image_back).performClick();
		assertTrue(help.isFinishing());
	}
}
