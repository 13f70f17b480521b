/*
 * Sets up a game when the activity is created: records itself in current, which GameOverScreen
 * uses to show the score, makes the interstitial, and only then builds the TetrisView.
 */
package com.prisarex.game.tetris;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: shows a new TetrisView as its content.
 */
public class PlayActivity extends Activity {

	/** The ad that TetrisView.checkGameOver shows, if one is loaded, when a game is lost. */
	static InterstitialAd interstitial;
	/** The activity on screen, which GameOverScreen shows the score over. */
	static PlayActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		interstitial = new InterstitialAd();
		setContentView(new TetrisView(this));
	}
}
