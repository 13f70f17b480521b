/*
 * Stops gravity and the countdown, marks the game and the round as over, then builds the score
 * dialog through runOnUiThread, since show can be reached from a game thread.
 */
package com.prisarex.game.tetris;

import android.app.AlertDialog;

/**
 * Ends the round once no lines are left and shows the score over PlayActivity.
 */
public class GameOverScreen {

	public void show(final int score) {
		TetrisView.gameOver = true;
		TetrisView.moveThread.setRunning(false);
		TetrisView.timerThread.setActive(false);
		StateThread.state = 0;
		final PlayActivity activity = PlayActivity.current;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("Score: " + score).show();
			}
		});
	}
}
