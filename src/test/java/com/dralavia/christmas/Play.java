package com.dralavia.christmas;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Plays a board as a user would, reading where each card was dealt. */
final class Play {

	/** Gives the game's sounds a length, and collects each player that the game creates. */
	static List<MediaPlayer> players() {
		for (int raw : new int[] { R.raw.back_music, R.raw.image_remove })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
					"android.resource://com.dralavia.christmas/" + raw),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** The grid positions of each pair, found from the adapter's dealt board. */
	static List<int[]> pairs(GridView grid) throws Exception {
		Field field = grid.getAdapter().getClass().getDeclaredField("memoryBoard");
		field.setAccessible(true);
		Integer[][] board = (Integer[][]) field.get(grid.getAdapter());
		int n = board.length;
		List<int[]> pairs = new ArrayList<>();
		for (int p = 0; p < n * n; p++) {
			if (n % 2 == 1 && p == n * n / 2)
				continue;
			int value = board[p / n][p % n];
			while (pairs.size() <= value)
				pairs.add(new int[] { -1, -1 });
			int[] pair = pairs.get(value);
			pair[pair[0] < 0 ? 0 : 1] = p;
		}
		return pairs;
	}

	/**
	 * Taps a card. Its turning animation is endless, and Robolectric's frames would move the clock
	 * on for as long as it runs, so it is cleared.
	 */
	static View tap(GridView grid, int position) {
		View card = grid.getChildAt(position);
		grid.performItemClick(card, position, 0);
		card.clearAnimation();
		return card;
	}

	/** Taps a pair, then waits for the removal timer to hide it. */
	static void match(GridView grid, int[] pair) throws InterruptedException {
		tap(grid, pair[0]);
		View second = tap(grid, pair[1]);
		for (int i = 0; i < 300 && second.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String dialogText() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	/** Presses a button of the end dialog. */
	static void answer(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void matchAll(GridView grid) throws Exception {
		for (int[] pair : pairs(grid))
			match(grid, pair);
	}
}
