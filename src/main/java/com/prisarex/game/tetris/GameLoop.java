/*
 * Hooks a game thread is given: update advances play, reset sets up a round.
 */
package com.prisarex.game.tetris;

public interface GameLoop {
	public void update(long elapsedMillis);
	public void reset();
	
}
