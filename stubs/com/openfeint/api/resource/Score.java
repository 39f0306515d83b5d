/*
 * Stand-in for the OpenFeint SDK's score: no server answers, so every submission fails.
 */
package com.openfeint.api.resource;

public class Score {

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	public Score(long score, String displayText) {
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		cb.onFailure("no server to post to leaderboard " + leaderboard.resourceID);
	}
}
