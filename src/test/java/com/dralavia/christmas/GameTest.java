/*
 * Plays full Game boards under Robolectric and checks what a finish stores in SETTINGS. Easy is
 * 4x4 with 8 pairs, and hard is 5x5 with 12 pairs around an empty centre. A best time is kept as
 * "Best Time#seconds". The turns entry holds seconds plus turns, and a slower finish keeps both
 * stored values. Tests also cover the tap rules, the options menu, and the music and sound
 * players. setUp registers the player listener before any game starts, so list index 0 is always
 * the first player the game creates.
 */
package com.dralavia.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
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

import java.time.Duration;
import java.util.List;

/** Jobs 2 to 5: the easy and hard boards, the options menu, music and sound. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private List<MediaPlayer> players;
	private SharedPreferences pref;

	@Before
	public void setUp() {
		Robolectric.buildActivity(MainMenu.class).setup();
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		// Must run before start so that every MediaPlayer the game creates is recorded, in order.
		players = Play.players();
	}

	private ActivityController<Game> start(String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("LEVEL", level);
		return Robolectric.buildActivity(Game.class, intent).setup();
	}

	/**
	 * Returns the resource a card's image was made from: the back, or a face such as chr1.
	 */
	private static int face(View card) {
		return shadowOf(((ImageView) card).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void easyGameStoresBestTimeAndScore() throws Exception {
		Game game = start("EASY").get();
		GridView grid = (GridView) game.findViewById(R.id.easy_gridview);
		assertEquals(16, grid.getChildCount());
		assertEquals(8, Play.pairs(grid).size());

		// Advancing the main looper 75 seconds moves the count-up timer to 01:15.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
		assertEquals("01:15", ((TextView) game.findViewById(R.id.easy_timer)).getText().toString());
		int first = Play.pairs(grid).get(0)[0];
		// A raw item click, unlike Play.tap, leaves the flip animation in place so it can be
		// checked.
		grid.performItemClick(grid.getChildAt(first), first, 0);
		assertNotNull(grid.getChildAt(first).getAnimation());
		// A second tap on the already open card.
		Play.tap(grid, first);
		Play.matchAll(grid);

		// Every tap counts as a turn, repeats included: the 2 taps on the first card plus 16 in
		// matchAll give 18.
		assertEquals("18", ((TextView) game.findViewById(R.id.easy_turns)).getText().toString());
		// The best time is stored in seconds, 75 here.
		assertEquals("Best Time#75", pref.getString("EASY_FIRST", null));
		// The stored turns value is seconds plus turns: 75 + 18 = 93.
		assertEquals(75 + 18, pref.getInt("easy_turnscount", 0));
		assertTrue(Play.dialogText().contains("this is your best result"));
		Play.answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void hardGameHasTwelvePairsAroundAnEmptyCentre() throws Exception {
		Game game = start("HARD").get();
		GridView grid = (GridView) game.findViewById(R.id.hard_gridview);
		assertEquals(25, grid.getChildCount());
		assertEquals(12, Play.pairs(grid).size());
		// Position 12 is the centre of 25 and holds no card.
		assertNull(((ImageView) grid.getChildAt(12)).getDrawable());

		Play.tap(grid, 12);
		assertNull(((ImageView) grid.getChildAt(12)).getDrawable());
		Play.matchAll(grid);

		// With no extra taps, 12 pairs take 24 turns, and no looper time passed, so the best time
		// is 0.
		assertEquals("24", ((TextView) game.findViewById(R.id.hard_turns)).getText().toString());
		assertEquals("Best Time#0", pref.getString("HARD_FIRST", null));
		assertEquals(24, pref.getInt("hard_turnscount", 0));
		assertTrue(Play.dialogText().contains("this is your best result"));
	}

	@Test
	public void slowerGameKeepsTheStoredBest() throws Exception {
		// A stored best of 5 seconds beats a 30-second game, so neither entry changes.
		pref.edit().putString("EASY_FIRST", "Best Time#5").putInt("easy_turnscount", 20).commit();
		Game game = start("EASY").get();
		GridView grid = (GridView) game.findViewById(R.id.easy_gridview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Play.matchAll(grid);

		assertEquals("Best Time#5", pref.getString("EASY_FIRST", null));
		assertEquals(20, pref.getInt("easy_turnscount", 0));
		assertTrue(Play.dialogText().contains("previously you were faster"));
		Play.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void mismatchStaysUpUntilAThirdCard() throws Exception {
		Game game = start("EASY").get();
		GridView grid = (GridView) game.findViewById(R.id.easy_gridview);
		List<int[]> pairs = Play.pairs(grid);
		View a = Play.tap(grid, pairs.get(0)[0]);
		View b = Play.tap(grid, pairs.get(1)[0]);
		Play.tap(grid, pairs.get(0)[0]);
		// Tapping the first card again leaves both unmatched cards face up.
		assertEquals(R.drawable.chr1, face(a));
		assertEquals(R.drawable.chr2, face(b));

		// A third card turns both earlier cards back and shows its own face.
		View c = Play.tap(grid, pairs.get(2)[0]);
		assertEquals(R.drawable.back, face(a));
		assertEquals(R.drawable.back, face(b));
		assertEquals(R.drawable.chr3, face(c));
	}

	@Test
	public void tapsWaitWhileAPairIsRemoved() throws Exception {
		Game game = start("EASY").get();
		GridView grid = (GridView) game.findViewById(R.id.easy_gridview);
		List<int[]> pairs = Play.pairs(grid);
		Play.tap(grid, pairs.get(0)[0]);
		Play.tap(grid, pairs.get(0)[1]);
		// A tap made before the removal timer hides the matched pair is ignored and not counted.
		View other = Play.tap(grid, pairs.get(1)[0]);

		assertEquals(R.drawable.back, face(other));
		assertEquals("2", ((TextView) game.findViewById(R.id.easy_turns)).getText().toString());
	}

	@Test
	public void optionsMenuStartsGamesChallengesAndRating() {
		Game game = start("EASY").get();
		shadowOf(game).clickMenuItem(R.id.mn_more);
		assertEquals(SelectChallengeLevel.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		shadowOf(game).clickMenuItem(R.id.mn_rate);
		Intent rate = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.dralavia.christmas", rate.getDataString());
		// Rating opens a VIEW intent and leaves the game running.
		assertFalse(game.isFinishing());
		shadowOf(game).clickMenuItem(R.id.mn_quit);
		assertTrue(game.isFinishing());

		// After quit has finished the game, its menu items still start new games with the matching
		// LEVEL string.
		shadowOf(game).clickMenuItem(R.id.mn_new_hard);
		assertEquals("HARD", shadowOf(game).getNextStartedActivity().getStringExtra("LEVEL"));
		shadowOf(game).clickMenuItem(R.id.mn_new_easy);
		assertEquals("EASY", shadowOf(game).getNextStartedActivity().getStringExtra("LEVEL"));
	}

	@Test
	public void musicLoopsStopsOnPauseAndRestartsAndSoundPlaysOnAMatch() throws Exception {
		ActivityController<Game> controller = start("EASY");
		MediaPlayer music = players.get(0);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		controller.pause();
		assertFalse(music.isPlaying());
		// Coming back after a stop ends the first player and plays a new one (index 1).
		controller.stop().restart().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(players.get(1).isPlaying());

		GridView grid = (GridView) controller.get().findViewById(R.id.easy_gridview);
		Play.matchAll(grid);
		// A match creates a third player for the sound, and finishing the board stops the music.
		assertTrue(players.get(2).isPlaying());
		assertFalse(players.get(1).isPlaying());
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void musicAndSoundOffStayQuiet() throws Exception {
		// With both off, only one player is created, and it never plays.
		pref.edit().putBoolean("MUSIC", false).putBoolean("SOUND", false).commit();
		Game game = start("EASY").get();
		GridView grid = (GridView) game.findViewById(R.id.easy_gridview);
		Play.match(grid, Play.pairs(grid).get(0));

		assertEquals(1, players.size());
		assertFalse(players.get(0).isPlaying());
	}
}
