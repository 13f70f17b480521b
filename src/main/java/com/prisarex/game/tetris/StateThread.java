/*
 * Polls every 50 ms for as long as the thread lives. While running, it moves state 2 to 1 and
 * posts the round start to the main looper. It never sets state 0 itself.
 */
package com.prisarex.game.tetris;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Starts a round when reset() has set one up (state 2): sets the clock and resumes the gravity
 * and countdown threads, then marks the round as playing (state 1). Each ending sets state 0.
 */
public class StateThread extends Thread {

	static final int ROUND_SECONDS = 180;
	static volatile int state;
	static volatile int mode;
	private volatile boolean running;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Both arguments are ignored.
	 */
	public StateThread(SurfaceHolder holder, GameLoop gameLoop) {
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		while (true) {
			if (running && state == 2) {
				// Set before the post, so the next poll, 50 ms later, cannot post a second start
				// while the first still waits for the UI thread.
				state = 1;
				// Posted to the UI thread, so it runs after surfaceCreated has paused both threads.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The clock lives on GameDrawThread and is refilled to 180 seconds at
						// every round start.
						GameDrawThread.secondsLeft = ROUND_SECONDS;
						TetrisView.moveThread.setRunning(true);
						TetrisView.timerThread.setActive(true);
					}
				});
			}
			try {
				sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
