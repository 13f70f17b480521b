/*
 * Runs a render loop that, on each pass, locks the holder's canvas, draws the side panel, the
 * settled board and then the active piece through logic.draw, and posts the frame. The panel holds
 * the logo, the control buttons, the lines-left count, the countdown clock and a fading queue of
 * upcoming pieces. Board, sizes, bitmaps, logic and counters come as shared statics from
 * TetrisView and GameBoard. The constructor resets the given GameLoop before any frame. The loop
 * ends at its next check once setRunning(false) is called.
 */
package com.prisarex.game.tetris;

import static com.prisarex.game.tetris.TetrisView.*;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.SurfaceHolder;

public class GameDrawThread extends Thread {

	// The seconds left in the round. -1 until StateThread starts one, so a tick of the countdown
	// before then can't end it.
	static int secondsLeft = -1;
	/**
	 * Volatile, so a setRunning call from another thread is seen at the loop's next check.
	 */
	private volatile boolean running = false;
	private SurfaceHolder holder;

	/**
	 * Digit fields are recomputed every frame from secondsLeft and linesLeft before they are
	 * drawn.
	 */
	int secondsOnes = 0;
	int secondsTens = 0;
	int minutesOnes = 0;
	int minutesTens = 0;
	int linesLeftOnes = 0;
	int linesLeftTens = 0;
	static boolean flag;
	public GameDrawThread(SurfaceHolder holder, GameLoop gameLoop) {
		this.holder = holder;  
		gameLoop.reset();
	}

	// Moves the piece down from the top row until the next row would collide or leave the board
	private boolean fallUntilLanded(GameBoard.MoveType moveType) {
		Point delta = new Point(0, 1);

		int[][] shape = GameBoard.currentShape();
		boolean collision = false;
		// Starting at row 0 on every call keeps the result independent of where the previous frame
		// left piece.y.
		logic.piece.y=0;
		if (shape == null || board == null)
			return false;

		while (!collision) {
			for (int i = 0; i < shape.length; i++) {
				for (int j = 0; j < shape[i].length; j++) {
					// A shape row past 20 at the next step ends the fall, even where that row is
					// empty; a four-row shape stops at piece.y 17, since 17+1+3 exceeds 20.
					if ((logic.piece.y + delta.y + i) > 20)
						return false;
					// Only filled shape cells are tested against the board cell one row lower.
					if (shape[i][j] != 0 && board[logic.piece.y + delta.y + i][logic.piece.x + delta.x + j] != 0)
						return false;
				}
			}
			logic.piece.y++;

		}
		// collision is never set, so every exit returns false; callers use the piece.y left at the
		// last free row.
		return collision;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		Canvas c;
		while (running) {
			c = null;
			try {
				// lockCanvas can return null, so drawing is skipped and unlocking happens only for
				// a real canvas.
				c = holder.lockCanvas();

				if (GameBoard.currentShape() != null && board != null && c != null) {
					synchronized (holder) {

						// Clear
						c.drawColor(Color.BLACK);

						// Draw logo
						c.drawBitmap(blockSprites.get(7), tileSize * 6 / 2 - tileSize / 2, tileSize - tileSize / 2, null);

						// Draw controls
						c.drawBitmap(leftButton, tileSize * 1, tileSize * 23, null);
						c.drawBitmap(rightButton, tileSize * 4, tileSize * 23, null);
						c.drawBitmap(downEdgeButton, tileSize * 11, tileSize * 23, null);
						c.drawBitmap(rotateLeftButton, tileSize * 8, tileSize * 23, null);
						c.drawBitmap(holderIdle, tileSize * 6 / 8, 50, null);

						c.drawBitmap(rotateRightButton, tileSize * 14, tileSize * 23, null);

						// Draw "Lines" graphic + 2 digits
						c.drawBitmap(lineLabel, (tileSize * 3 - tileSize / 2 - timeLabel.getWidth()) / 2, tileSize * 8, null);

						// For example, linesLeft 27 splits into tens 2 and ones 7.
						linesLeftOnes = linesLeft % 10;
						linesLeftTens = linesLeft / 10;

						if (linesLeft >= 0 && c != null && mediumDigitBitmaps.get(linesLeftTens) != null && mediumDigitBitmaps.get(linesLeftOnes) != null) {

							c.drawBitmap(mediumDigitBitmaps.get(linesLeftTens), (float) (tileSize * 1.25 - tileSize / 2), tileSize * 9, null);
							c.drawBitmap(mediumDigitBitmaps.get(linesLeftOnes), (float) (tileSize * 1.25 - tileSize / 2 + tileSize / 2), tileSize * 9, null);

						}

						// Draw "Time" graphic and numerical clock
						if (secondsLeft >= 0 && c != null) {

							c.drawBitmap(timeLabel, (tileSize * 3 - tileSize / 2 - timeLabel.getWidth()) / 2, tileSize * 5, null);
							// For example, secondsLeft 125 gives minutes 0 and 2 and seconds 0 and
							// 5, drawn as 02:05.
							secondsOnes = (secondsLeft % 60) % 10;
							secondsTens = (secondsLeft % 60) / 10;
							minutesOnes = (secondsLeft / 60) % 10;
							minutesTens = (secondsLeft / 60) / 10;

							// MINUTES:SECONDS
							c.drawBitmap(smallDigitBitmaps.get(minutesTens), (tileSize * 6) / 14, tileSize * 6, null);
							// Each glyph's x adds the widths of the glyphs before it, so they sit
							// side by side; index 10 is the separator.
							c.drawBitmap(smallDigitBitmaps.get(minutesOnes), ((tileSize * 6) / 14) + smallDigitBitmaps.get(minutesTens).getWidth(), tileSize * 6, null);
							c.drawBitmap(smallDigitBitmaps.get(10), (tileSize * 6) / 14 + smallDigitBitmaps.get(minutesTens).getWidth() + smallDigitBitmaps.get(minutesOnes).getWidth(), tileSize * 6, null);

							c.drawBitmap(smallDigitBitmaps.get(secondsTens), ((tileSize * 6) / 14) + smallDigitBitmaps.get(minutesTens).getWidth() + smallDigitBitmaps.get(minutesOnes).getWidth() + smallDigitBitmaps.get(10).getWidth(),
									tileSize * 6, null);
							c.drawBitmap(smallDigitBitmaps.get(secondsOnes), ((tileSize * 6) / 14) + smallDigitBitmaps.get(minutesTens).getWidth() + smallDigitBitmaps.get(minutesOnes).getWidth() + smallDigitBitmaps.get(10).getWidth()
									+ smallDigitBitmaps.get(secondsTens).getWidth(), tileSize * 6, null);
						}
						Paint alphaPaint = new Paint();
						alphaPaint.setAlpha(95);

						// Entry 0 of the queue is skipped; each later entry is drawn at half size
						// in column 14, two tiles lower per index.
						for (int queueIndex = 1; queueIndex < GameBoard.pieces.size(); queueIndex++) {

							int[][] shape = GameBoard.shapeFor(GameBoard.pieces.get(queueIndex));
							for (int i = 0; i < shape.length; i++) {
								for (int j = 0; j < shape[i].length; j++) {
									// Cell value v from 1 to 7 selects small sprite v-1.
									for (int k = 0; k < 7; k++) {
										if (shape[i][j] == (k + 1)) {
											// Alpha falls by 35 per queue slot: 240, 205, 170, so
											// later pieces look fainter.
											alphaPaint.setAlpha(275 - queueIndex * 35);
											c.drawBitmap(smallBlockSprites.get(k), (tileSize * j) / 2 + (14 * tileSize), (i * tileSize) / 2 + (tileSize * (queueIndex * 2)), alphaPaint);

										}
									}

								}
							}
						}
					}
					// Places the preview at the piece's column and drops it to its landing row
					// before logic.draw renders it.
					logic.piece.x=(int)logic.pieceX;
					fallUntilLanded(GameBoard.MoveType.Down);
					Paint[] paints = logic.pieceFills;
					if (board != null) {
						// Row 0 and column 0 are skipped; a cell holding v draws blockImage v with
						// paints[v-1].
						for (int i = 1; i < board.length; i++) {
							for (int j = 1; j < board[i].length; j++) {
								if (board[i][j] == 1) {
									c.drawBitmap(blockImage1, tileSize * j, tileSize * i, paints[0]);

								} else if (board[i][j] == 2) {
									c.drawBitmap(blockImage2, tileSize * j, tileSize * i, paints[1]);

								} else if (board[i][j] == 3) {
									c.drawBitmap(blockImage3, tileSize * j, tileSize * i, paints[2]);

								} else if (board[i][j] == 4) {
									c.drawBitmap(blockImage4, tileSize * j, tileSize * i, paints[3]);

								} else if (board[i][j] == 5) {
									c.drawBitmap(blockImage5, tileSize * j, tileSize * i, paints[4]);

								} else if (board[i][j] == 6) {
									c.drawBitmap(blockImage6, tileSize * j, tileSize * i, paints[5]);

								} else if (board[i][j] == 7) {
									c.drawBitmap(blockImage7, tileSize * j, tileSize * i, paints[6]);

								}

							}
						}
					}

					logic.draw(c, blockSprites);

				}
			} finally {
				if (c != null) {
					// Posting in finally releases the canvas even if drawing throws.
					holder.unlockCanvasAndPost(c);
				}
			}

			try {
				// A 10 ms pause between frames keeps the loop from spinning flat out.
				GameDrawThread.sleep(10);

			} catch (Exception ie) {
				ie.printStackTrace();
			}
		}

	}

}
