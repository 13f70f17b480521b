/*
 * Starts PlayActivity under Robolectric with native graphics, so real bitmaps are decoded. It
 * checks that the content is a TetrisView whose block images have the expected colours and whose
 * buttons are one tile wide.
 */
package com.prisarex.game.tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

	/** On a 3:4 screen, where the height sets the tile size so that the board's 22 rows fit. */
	@Test
	@Config(qualifiers = "w360dp-h480dp")
	public void startShowsTetrisViewDrawnFromTheAppsBitmaps() {
		PlayActivity activity = Robolectric.setupActivity(PlayActivity.class);

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof TetrisView);
		assertEquals(0xFF00C8E0, TetrisView.blockImage1.getPixel(1, 1));
		// Index 6 is the sprite for colour number 7.
		assertEquals(0xFFE02020, TetrisView.blockSprites.get(6).getPixel(1, 1));
		assertEquals(TetrisView.tileSize, TetrisView.leftButton.getWidth());
	}
}
