/*
 * Runs until interrupted; setting running false only idles the loop. Each update gets the real
 * time since the last wake, not a fixed tick.
 */
package com.prisarex.game.tetris;

import android.view.SurfaceHolder;

/**
 * Gravity: while running and renderEnabled, calls the GameLoop's update once a tick, so the
 * piece falls a row a tick. A pause skips ticks without ending the loop.
 */
public class RenderLoopThread extends Thread {

	static final long TICK_MILLIS = 500;
	static volatile boolean renderEnabled = true;
	private volatile boolean running;
	private final GameLoop gameLoop;

	/**
	 * The holder is not kept.
	 */
	public RenderLoopThread(SurfaceHolder holder, GameLoop gameLoop) {
		this.gameLoop = gameLoop;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		long last = System.currentTimeMillis();
		while (true) {
			try {
				sleep(TICK_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			if (running && renderEnabled) {
				gameLoop.update(now - last);
			}
			// last moves on even when a tick is skipped, so the first update after a pause gets
			// about one tick's time, not the whole pause.
			last = now;
		}
	}
}
