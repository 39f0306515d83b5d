/*
 * Runs a card-matching memory game on an N×N grid, supplying face-down card views to a grid widget
 * and handling taps on them. The constructor picks N from the level, fills memoryBoard with
 * shuffled pair values and starts a one-second count-up timer shown in a text field. onItemClick
 * flips cards and counts turns. When two open cards share a value, it blocks further clicks and
 * schedules a task that, after 500 ms, posts to the RemoveCards handler. The handler hides the
 * pair and re-enables clicks; once every pair is matched it stops the timer, compares the time
 * with the best result in shared preferences and shows a result dialog. The static lock is held
 * around the click-state updates, the timer scheduling and the handler's removal work.
 */
package com.dralavia.christmas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.ui.Dashboard;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ImageAdapter extends BaseAdapter implements
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * Static, so one monitor is shared by every adapter instance and by the timer task it
	 * schedules.
	 */
	private static Object lock = new Object();
	Display display;

	int row;

	int col;

	/**
	 * Indexed [row][col], where row = position / N and col = position % N; each cell holds an
	 * index into mImageIds.
	 */
	private Integer[][] memoryBoard;
	/**
	 * First card opened in the current attempt; prevView2 is the second.
	 */
	View prevView;

	View prevView2;
	WindowManager wm;
	/**
	 * Twelve faces. Only the first N*N/2 are used: 8 for the 4×4 board and 12 for the 5×5 board.
	 */
	private Integer[] mImageIds = { R.drawable.chr1, R.drawable.chr2,
			R.drawable.chr3, R.drawable.chr4, R.drawable.chr5, R.drawable.chr6,
			R.drawable.chr7, R.drawable.chr8, R.drawable.chr9, R.drawable.chr10,
			R.drawable.chr11, R.drawable.chr12 };
	private Integer backImage = R.drawable.back;
	private RemoveCards handlerRemove = new RemoveCards();
	Timer t;
	/**
	 * The game ends when this reaches N*N/2.
	 */
	private int openedPairs = 0;

	/**
	 * -1 means no face value is remembered for that slot.
	 */
	int prevValue = -1;
	int prevValue2 = -1;

	private int turnsCount = 0;
	/**
	 * 0 means no unmatched card is face up, 1 means one is, and 2 means two mismatched cards are
	 * still showing.
	 */
	int openedTempCount = 0;
	/** -1, since the timer's first tick comes at once when it starts and counts up to 0. */
	Integer secondsPassed = -1;

	String userName = "Best Time";
	Context context;
	boolean isSoundOn;
	Activity gameActivity;
	MediaPlayer m_mp;
	/**
	 * Board side length: level 1 gives 4 and level 2 gives 5.
	 */
	int N;

	private Context mContext;
	/**
	 * Kept false while a matched pair waits for the handler to remove it, so taps during the 500
	 * ms delay are ignored.
	 */
	Boolean allowClick;
	TextView scoreField;
	CountDownTimer scoreTimer;

	public ImageAdapter(Context c, int level, Context appContext, Activity game,
			boolean soundStatus, MediaPlayer player) {

		context = appContext;
		isSoundOn = soundStatus;
		gameActivity = game;
		m_mp = player;
		if (level == 1) {
			N = 4;
		} else if (level == 2) {
			N = 5;
		}

		mContext = c;
		// Must run after N is set, because the board size and fill rule depend on it.
		generateImages();
		allowClick = true;
		scoreField = (TextView) gameActivity.findViewById(R.id.easy_timer);
		// At most 1800 ticks, one second apart, so the counter stops after thirty minutes.
		scoreTimer = new CountDownTimer(1800000, 1000) {

			public void onTick(long millisUntilFinished) {

				secondsPassed = secondsPassed + 1;
				// For example, 125 seconds gives minutes 2 and seconds 5, which is shown as
				// "02:05".
				Integer minutes = secondsPassed / 60;
				Integer seconds = secondsPassed - (minutes * 60);
				String timeString = "";
				timeString += minutes;
				if (minutes < 10) {
					timeString = "0" + timeString;
				}
				timeString += ":";

				if (seconds < 10) {
					timeString += "0" + seconds;
				} else {
					timeString += seconds;
				}

				scoreField.setText(timeString);

			}

			public void onFinish() {
				scoreField.setText("done!");
			}

		};
		scoreTimer.start();
	}

	/**
	 * Fills the board by picking random cells until an empty one is found. The pCount-th placement
	 * gets value (pCount - 1) % (N*N/2), so on the 4×4 board placements 1–8 give values 0–7 and
	 * placements 9–16 repeat them.
	 */
	private void generateImages() {
		int pCount = 1;
		Integer[][] imageBoard = new Integer[N][N];
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				imageBoard[i][j] = 0;
			}
		}
		memoryBoard = imageBoard;
		Random rng = new Random();

		if (N == 4) {
			while (pCount <= N * N) {
				int x = rng.nextInt(N);
				int y = rng.nextInt(N);
				{
					// 0 marks an empty cell and is also a card value. Each placement of a non-zero
					// value still needs a cell at 0, so the cells left at 0 at the end supply the
					// value-0 pair: for N=4, fourteen cells take values 1–7 and two remain 0.
					if (memoryBoard[x][y] == 0) {
						memoryBoard[x][y] = (pCount - 1) % ((N * N) / 2);
						pCount++;
					}
				}

			}
		} else if (N == 5) {
			// the centre cell of the 5x5 board stays empty
			while (pCount <= N * N - 1) {
				int x = rng.nextInt(N);
				int y = rng.nextInt(N);
				// Never picks the centre cell (2,2), so the 24 remaining cells take values 0–11
				// twice each.
				if ((x != N / 2) || (y != N / 2)) {
					if (memoryBoard[x][y] == 0) {
						memoryBoard[x][y] = (pCount - 1) % ((N * N) / 2);
						pCount++;
					}
				}

			}
		}
	}

	/**
	 * For N=5 the count of 25 includes the empty centre cell at position 12.
	 */
	public int getCount() {
		return N * N;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);

			wm = (WindowManager) (gameActivity.getSystemService(gameActivity.WINDOW_SERVICE));
			display = wm.getDefaultDisplay();
			int largestDisplayDimension = display.getHeight();
			if (display.getWidth() < largestDisplayDimension)
				largestDisplayDimension = display.getWidth();
			// largestDisplayDimension ends up as the smaller screen side, so all N cards fit
			// across it; for example, a 480×800 display with N=4 gives 120-pixel cards.
			Integer cardSize = largestDisplayDimension / N;
			imageView.setLayoutParams(new AbsListView.LayoutParams(cardSize,
					cardSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setPadding(1, 1, 1, 1);

		} else {
			imageView = (ImageView) convertView;
		}

		// Position 12 is row 2, column 2 on the 5×5 board, which holds no card, so it gets no back
		// image.
		if (N == 5 && position == 12) {

		} else {

			imageView.setImageResource(backImage);

		}
		return imageView;
	}

	public void onItemClick(final AdapterView<?> parent, final View v,
			final int position, long id) {
		if (allowClick) {
			row = position / N;
			col = position % N;
			// Taps on the empty 5×5 centre do nothing, not even the turn count.
			if (N == 5 && row == 2 && col == 2) {

			} else {
				Animation rotateAnim = AnimationUtils.loadAnimation(
						gameActivity, R.anim.rotate);
				rotateAnim.setRepeatCount(Animation.INFINITE);
				((ImageView) v).startAnimation(rotateAnim);
				TextView turns = (TextView) gameActivity
						.findViewById(R.id.easy_turns);
				TextView hardTurns = (TextView) gameActivity
						.findViewById(R.id.hard_turns);
				try {
					synchronized (lock) {
						// Incremented on every accepted tap, including a tap on a card that is
						// already open.
						turnsCount++;
						if (N == 4) {
							turns.setText(turnsCount + "");
						} else if (N == 5) {
							hardTurns.setText(turnsCount + "");
						}

						Log.i("turns", turnsCount + "");

						if (openedTempCount % 2 == 0) {

							// No card is face up, so this card becomes the first of a new attempt.
							if (openedTempCount == 0) {
								row = position / N;
								col = position % N;
								prevValue = memoryBoard[row][col];
								prevView = v;
								((ImageView) v).setImageResource(mImageIds[prevValue]);
								openedTempCount = 1;
							} else {
								// Two mismatched cards are showing. Tapping either of them does
								// nothing; tapping a third card flips both back and opens the
								// tapped card as the new first card.
								if (!prevView.equals(v)) {
									if (!prevView2.equals(v)) {
										((ImageView) prevView2)
												.setImageResource(backImage);
										((ImageView) prevView)
												.setImageResource(backImage);
										prevValue = -1;
										prevValue2 = -1;
										allowClick = true;

										row = position / N;
										col = position % N;
										prevValue = memoryBoard[row][col];
										prevView = v;
										((ImageView) v)
												.setImageResource(mImageIds[prevValue]);
										openedTempCount = 1;

									}
								}
							}
						} else {
							// One card is open; tapping that same card again is ignored.
							if (!prevView.equals(v)) {
								int newValue = memoryBoard[position / N][position
										% N];

								// Match: the first card keeps its view in prevView and the second
								// goes to prevView2, so the handler can hide both.
								if (prevValue == newValue) {

									((ImageView) v).setImageResource(mImageIds[newValue]);
									prevView2 = v;

									prevValue = -1;
									openedPairs++;
									allowClick = false;
									openedTempCount = 0;

									TimerTask tt = new TimerTask() {
										public void run() {
											try {
												synchronized (lock) {
													handlerRemove
															.sendEmptyMessage(0);
												}
											} catch (Exception e) {
												Log.e("ups", e.getMessage());
											}

										}
									};

									// A new non-daemon Timer is created for each match; the
									// handler cancels it when the message arrives.
									t = new Timer("timerThread", false);
									// remove the matched pair after a short delay
									synchronized (lock) {
										t.schedule(tt, 500);
									}

								} else {
									// Mismatch: both cards stay face up until the next tap on a
									// different card.
									prevValue2 = newValue;
									prevView2 = v;
									((ImageView) v).setImageResource(mImageIds[newValue]);
									openedTempCount = 2;
								}
							}
						}
					}
				} catch (Exception ex) {
					Log.e("", ex.getMessage());
				}
			}
		}

	}

	/**
	 * Created at field initialisation, so it is bound to the looper of the thread that constructs
	 * the adapter, and removal runs there rather than on the timer thread.
	 */
	class RemoveCards extends Handler {
		MediaPlayer removePlayer;
		SharedPreferences pref;
		String MY_PREFS = "SETTINGS";
		String EASY_FIRST = "EASY_FIRST";
		String EASY_SECOND = "EASY_SECOND";
		String EASY_THIRD = "EASY_THIRD";
		String HARD_FIRST = "HARD_FIRST";
		String HARD_SECOND = "HARD_SECOND";
		String HARD_THIRD = "HARD_THIRD";
		/**
		 * Stored best results have the form "name#seconds", and only the part after the first '#'
		 * is parsed; the default therefore reads as 10000 seconds.
		 */
		String default_value = "EMPTY#10000";
		String easy1;
		String easy2;
		String easy3;

		String hard1;
		String hard2;
		String hard3;

		int easy1Score;
		int easy2Score;
		int easy3Score;

		int hard1Score;
		int hard2Score;
		int hard3Score;

		Integer playerScore;

		public void handleMessage(Message msg) {
			// The removal has come, so its timer is done.
			t.cancel();
			// With sound on, a new player is created for every match and released when playback
			// completes.
			removePlayer = isSoundOn ? MediaPlayer.create(context, R.raw.image_remove) : null;
			try {
				if (removePlayer != null) {
					if (isSoundOn) {
						removePlayer.start();
					}
				}
			} catch (Exception ex) {

			}

			// Each player releases itself when its sound finishes.
			if (removePlayer != null) {
				removePlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								if (mp != null) {
									mp.release();
								}
							}
						});
			}
			// Runs after each match, hiding both cards of the pair while keeping their grid slots.
			synchronized (lock) {
				if (prevView2 != null)
					prevView2.setVisibility(View.INVISIBLE);
				if (prevView != null)
					prevView.setVisibility(View.INVISIBLE);

				// True after 8 matches on the 4×4 board or 12 matches on the 5×5 board.
				if (openedPairs == (N * N) / 2) {

					pref = gameActivity.getSharedPreferences(MY_PREFS,
							Activity.MODE_PRIVATE);
					scoreTimer.cancel();
					// Time in seconds from the count-up timer, which was cancelled just before.
					playerScore = secondsPassed;
					if (N == 4) {
						easy1 = pref.getString(EASY_FIRST, default_value);
						easy1Score = Integer.parseInt(easy1.substring(easy1
								.indexOf("#") + 1));
						// Add common turn with gameplay turns
						SharedPreferences.Editor editor = pref.edit();
						// The combined value is seconds plus turns; for example, 95 seconds and 30
						// turns gives 125. It is saved and passed to submitScore only if it is
						// lower than the stored value, which is Integer.MAX_VALUE when none is
						// stored.
						if (playerScore + turnsCount < pref.getInt(
								"easy_turnscount", Integer.MAX_VALUE)) {

							editor.putInt("easy_turnscount", playerScore
									+ turnsCount);
							Log.i("bbbb", pref.getInt("easy_turnscount", 0)
									+ "");
							editor.commit();
							FeintInitRun.submitScore(playerScore + turnsCount,
									"1020257");
						}

						// A time slower than the stored best leaves the best unchanged. A time
						// that is equal or faster is saved as userName#seconds.
						if (playerScore > easy1Score) {
							if (m_mp != null) {
								if (m_mp.isPlaying()) {
									m_mp.stop();

								}
							}
							LayoutInflater inflater = (LayoutInflater) mContext
									.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
							View layout = inflater.inflate(
									R.layout.custom_dialog,
									(ViewGroup) gameActivity
											.findViewById(R.id.layout_root));

							TextView text = (TextView) layout
									.findViewById(R.id.text);
							text.setText("Good, but previously you were faster you have finished the task in "
									+ playerScore
									+ " seconds your best score is "
									+ easy1Score + " try again");

							ImageView image = (ImageView) layout
									.findViewById(R.id.image);
							image.setImageResource(R.drawable.xmas_icon_small);

							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);

							builder.setPositiveButton("Try again",
									new DialogInterface.OnClickListener() {

										// Finishes the activity held as mContext, which assumes
										// the adapter was built with an Activity context.
										@Override
										public void onClick(
												DialogInterface dialog, int arg1) {
											((Activity) mContext).finish();
										}
									});

							builder.setNegativeButton("View Leadboard",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											Toast.makeText(gameActivity,
													"Loading", Toast.LENGTH_SHORT)
													.show();
											// Opens the dashboard and then finishes the game
											// activity.
											Dashboard.open();
											gameActivity.finish();

										}
									});

							builder.setView(layout);
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						} else {
							if (m_mp != null) {
								if (m_mp.isPlaying()) {
									m_mp.stop();

								}
							}
							LayoutInflater inflater = (LayoutInflater) mContext
									.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
							View layout = inflater.inflate(
									R.layout.custom_dialog,
									(ViewGroup) gameActivity
											.findViewById(R.id.layout_root));

							TextView text = (TextView) layout
									.findViewById(R.id.text);
							text.setText("Ho ho ho Excellent this is your best result you have finished the task in "
									+ playerScore.toString() + " seconds");
							ImageView image = (ImageView) layout
									.findViewById(R.id.image);
							image.setImageResource(R.drawable.xmas_icon_small);

							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							// This branch stores the new best only after the dialog views are set
							// up; the hard branch below stores it first. Both commit before the
							// dialog is shown.
							FeintInitRun.submitScore(playerScore, "1000316");
							easy1 = userName + "#" + playerScore;
							editor.putString(EASY_FIRST, easy1);
							editor.commit();
							builder.setPositiveButton("View Leaderboard",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											 Toast.makeText(
											 gameActivity,
											 "Loading",
											 Toast.LENGTH_SHORT)
											 .show();
											 FeintInitRun.openDashboard();
											 gameActivity.finish();
										}
									});

							builder.setNegativeButton("Play again",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											gameActivity.finish();

										}
									});

							builder.setView(layout);
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						}

					}

					// Follows the same steps as the 4×4 case, but uses the HARD keys,
					// hard_turnscount and its own submitScore identifiers.
					if (N == 5) {
						hard1 = pref.getString(HARD_FIRST, default_value);
						hard1Score = Integer.parseInt(hard1.substring(hard1
								.indexOf("#") + 1));
						// Add common turn with gameplay turns
						SharedPreferences.Editor editor = pref.edit();
						if (playerScore + turnsCount < pref.getInt(
								"hard_turnscount", Integer.MAX_VALUE)) {

							editor.putInt("hard_turnscount", playerScore
									+ turnsCount);
							Log.i("bbbb", pref.getInt("hard_turnscount", 0)
									+ "");
							editor.commit();
							FeintInitRun.submitScore(playerScore + turnsCount,
									"1020267");
						}

						// Unlike the 4×4 branch, this slower-time dialog has only a "Try again"
						// button.
						if (playerScore > hard1Score) {
							if (m_mp != null) {
								if (m_mp.isPlaying()) {
									m_mp.stop();

								}
							}
							LayoutInflater inflater = (LayoutInflater) mContext
									.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
							View layout = inflater.inflate(
									R.layout.custom_dialog,
									(ViewGroup) gameActivity
											.findViewById(R.id.layout_root));

							TextView text = (TextView) layout
									.findViewById(R.id.text);
							text.setText("Good, but previously you were faster you have finished the task in "
									+ playerScore
									+ " seconds your best score is "
									+ hard1Score + " try again");

							ImageView image = (ImageView) layout
									.findViewById(R.id.image);
							image.setImageResource(R.drawable.xmas_icon_small);

							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);

							builder.setPositiveButton("Try again",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int arg1) {
											((Activity) mContext).finish();
										}
									});

							builder.setView(layout);
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						} else {
							if (m_mp != null) {
								if (m_mp.isPlaying()) {
									m_mp.stop();
								}
							}

							// The best result is replaced on a tie as well, since only a strictly
							// slower time takes the branch above.
							hard1 = userName + "#" + playerScore;
							editor.putString(HARD_FIRST, hard1);
							editor.commit();
							FeintInitRun.submitScore(playerScore, "1000326");

							LayoutInflater inflater = (LayoutInflater) mContext
									.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
							View layout = inflater.inflate(
									R.layout.custom_dialog,
									(ViewGroup) gameActivity
											.findViewById(R.id.layout_root));

							TextView text = (TextView) layout
									.findViewById(R.id.text);
							text.setText("Ho ho ho Excellent this is your best result you have finished the task in "
									+ playerScore.toString() + " seconds");
							ImageView image = (ImageView) layout
									.findViewById(R.id.image);
							image.setImageResource(R.drawable.xmas_icon_small);

							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);

							builder.setPositiveButton("View Leaderboard",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											Toast.makeText(gameActivity,
													"Loading...",
													Toast.LENGTH_SHORT).show();
											FeintInitRun.openDashboard();
											gameActivity.finish();
										}
									});

							builder.setNegativeButton("Play again",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											gameActivity.finish();

										}
									});

							builder.setView(layout);
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
						}
					}
				}
				// Runs after every removal, whether or not the game has ended, so a new attempt
				// can start.
				prevValue = -1;
				allowClick = true;

			}
		} // END HANDLEMESSAGE
	}
}
