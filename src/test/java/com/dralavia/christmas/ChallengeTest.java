/*
 * Plays challenge levels under Robolectric, from picking a level in SelectChallengeLevel through
 * GameChallenge's countdown to the win, time-over and Back paths. Each test first builds MainMenu
 * so the OpenFeint helpers are initialized before a game unlocks achievements. Progress lives in
 * the "OPEN LEVELS" entry of the SETTINGS preferences. Tests seed that entry before starting a
 * game and read it back afterwards. Games start with a zero-based int LEVEL extra, and every way
 * out of a game must finish it and start the level choice again.
 */
package com.dralavia.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 6 to 9: the level choice, timed boards, unlocking, time over and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	private Activity menu;
	private SharedPreferences pref;

	@Before
	public void setUp() {
		// The menu's onCreate initializes FeintInitRun, and the menu is kept so a test can check
		// that no result was set on it.
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// The same preferences file the screens write to; reads default "OPEN LEVELS" to 1, as the
		// game treats a missing entry.
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
	}

	private static ActivityController<GameChallenge> play(int level) {
		// The challenge screen takes an int level (0 is the first), unlike the "EASY"/"HARD"
		// strings that Game takes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameChallenge.class).putExtra("LEVEL", level);
		return Robolectric.buildActivity(GameChallenge.class, intent).setup();
	}

	private static GameChallenge start(int level) {
		return play(level).get();
	}

	private static void assertBackToLevelChoice(Activity game) {
		assertEquals(SelectChallengeLevel.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	/**
	 * Clicking the big picture must finish the choice and start the game; -1 marks a missing
	 * extra.
	 */
	private static int levelStarted(SelectChallengeLevel choice) {
		choice.findViewById(R.id.bigImage).performClick();
		assertTrue(choice.isFinishing());
		return shadowOf(choice).getNextStartedActivity().getIntExtra("LEVEL", -1);
	}

	@Test
	public void levelChoiceShowsTheUnlockedLevelsAndStartsTheChosenOne() {
		SelectChallengeLevel first = Robolectric.setupActivity(SelectChallengeLevel.class);
		// With nothing stored, only level one is offered, and the big picture starts level 0.
		assertEquals(1, ((Gallery) first.findViewById(R.id.gallery)).getCount());
		assertEquals(0, levelStarted(first));

		pref.edit().putInt("OPEN LEVELS", 3).commit();
		SelectChallengeLevel choice = Robolectric.setupActivity(SelectChallengeLevel.class);
		Gallery gallery = (Gallery) choice.findViewById(R.id.gallery);
		Button big = (Button) choice.findViewById(R.id.bigImage);
		assertEquals(3, gallery.getCount());
		// With 3 open levels the big picture starts on the newest one, lev3, which is index 2.
		assertEquals(R.drawable.lev3_img, shadowOf(big.getBackground()).getCreatedFromResId());
		// Clicking gallery position 1 swaps the big picture to lev2 and makes it start level 1.
		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		assertEquals(R.drawable.lev2_img, shadowOf(big.getBackground()).getCreatedFromResId());
		assertEquals(1, levelStarted(choice));
	}

	@Test
	public void challengeWonInTimeOpensTheNextLevel() throws Exception {
		GameChallenge game = start(0);
		GridView grid = (GridView) game.findViewById(R.id.very_easy_gridview);
		assertEquals(9, grid.getChildCount());
		// Level 0 is a 3x3 board with a 14-second countdown.
		assertEquals("00:14", ((TextView) game.findViewById(R.id.easy_timer)).getText().toString());
		Play.matchAll(grid);

		// Winning level 0 raises the stored count from the default 1 to 2.
		assertEquals(2, pref.getInt("OPEN LEVELS", 1));
		assertFalse(shadowOf(game.adapter.scoreTimer).hasStarted());
		// The achievement unlock always fails through onFailure here, and the game shows that
		// failure as a toast.
		assertEquals("Error (no server to unlock achievement 1389952) unlocking achievement.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
		assertTrue(Play.dialogText().contains("Move to the next challenge"));
		Play.answer(AlertDialog.BUTTON_POSITIVE);
		assertBackToLevelChoice(game);
	}

	@Test
	public void replayedLowerLevelKeepsTheOpenLevels() throws Exception {
		// Replaying level 0 with 5 open must not lower the count to 2.
		pref.edit().putInt("OPEN LEVELS", 5).commit();
		Play.matchAll((GridView) start(0).findViewById(R.id.very_easy_gridview));
		assertEquals(5, pref.getInt("OPEN LEVELS", 1));
		assertEquals("Error (no server to unlock achievement 1389952) unlocking achievement.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lastLevelOpensNothingAndSaysAllAreFinished() throws Exception {
		pref.edit().putInt("OPEN LEVELS", 9).commit();
		// Level 8 is the last index of nine; winning it keeps the count at 9 and ends with a
		// different dialog.
		GameChallenge game = start(8);
		GridView grid = (GridView) game.findViewById(R.id.hard_gridview);
		assertEquals(25, grid.getChildCount());
		Play.matchAll(grid);

		assertEquals(9, pref.getInt("OPEN LEVELS", 1));
		assertEquals("Error (no server to unlock achievement 1390032) unlocking achievement.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(Play.dialogText().contains("finished all challenges"));
		Play.answer(AlertDialog.BUTTON_POSITIVE);
		assertBackToLevelChoice(game);
	}

	@Test
	public void timeOverOffersTryAgain() {
		List<MediaPlayer> players = Play.players();
		// The pause/stop/restart/resume cycle ends the first player and creates a second one when
		// the game comes back.
		ActivityController<GameChallenge> controller = play(0).pause().stop().restart().resume();
		GameChallenge game = controller.get();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		// 16 seconds covers the 14-second countdown, so the timer reaches zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

		assertEquals("00:00", ((TextView) game.findViewById(R.id.easy_timer)).getText().toString());
		// The music player created on resume is stopped once time is over.
		assertFalse(players.get(1).isPlaying());
		assertTrue(Play.dialogText().contains("your time is over"));
		Play.answer(AlertDialog.BUTTON_POSITIVE);
		assertBackToLevelChoice(game);
		controller.destroy();
		// Destroying the game releases the second player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void backKeyStopsTheCountdown() {
		GameChallenge game = start(1);
		assertEquals(16, ((GridView) game.findViewById(R.id.easy_gridview)).getChildCount());

		// onKeyDown returns true, so Back is consumed; it stops the countdown and returns to the
		// level choice.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(shadowOf(game.adapter.scoreTimer).hasStarted());
		assertBackToLevelChoice(game);
	}

	@Test
	public void centreOfTheSmallBoardIsInert() {
		// Level 3 uses the 3x3 board, whose centre (position 4 of 9) has no card, so a tap there
		// counts no open card.
		GameChallenge game = start(3);
		GridView grid = (GridView) game.findViewById(R.id.very_easy_gridview);
		Play.tap(grid, 4);

		assertNull(((ImageView) grid.getChildAt(4)).getDrawable());
		assertEquals(0, game.adapter.openedTempCount);
	}
}
