/*
 * Drives TetrisView by hand on the main thread. setUp clears the static queue and resets lines and
 * score before starting the activity, so the queue holds only the new view's pieces. Each test
 * then places a shape and calls update, onTouchEvent or the surface callbacks, and checks the
 * static board, where columns 3 to 12 are the playing field and row 21 the floor. waitFor polls
 * for about five seconds and runs posted main-looper work, such as StateThread's round start,
 * between checks.
 */
package com.prisarex.game.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game as PlayActivity joins it, on the default 320x470 screen: tiles of 20 pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TetrisViewTest {

	static final int[][] I = {{1, 1, 1, 1}}, O = {{2, 2}, {2, 2}};
	TetrisView view;
	GameBoard logic;

	@Before
	public void setUp() {
		GameBoard.pieces.clear();
		TetrisView.linesLeft = 10;
		TetrisView.score = 0;
		ViewGroup content = Robolectric.setupActivity(PlayActivity.class).findViewById(android.R.id.content);
		view = (TetrisView) content.getChildAt(0);
		logic = TetrisView.logic;
	}

	void place(int[][] shape, int x, int y) {
		GameBoard.currentPiece = shape;
		logic.pieceX = x;
		logic.pieceY = y;
	}

	void fillRow(int y, int... gaps) {
		// Columns 3 to 12 are the ten playing columns, so a row filled here with no gaps is full.
		for (int x = 3; x <= 12; x++) TetrisView.board[y][x] = 4;
		for (int x : gaps) TetrisView.board[y][x] = 0;
	}

	void touch(float x) {
		// Y 450 is in the bottom row of buttons on the 470-pixel screen; x picks the button: 30
		// left, 90 right, 160 and 290 turn, 230 drop.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 450, 0));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 tries of 10 ms is about five seconds; idle runs main-looper tasks that Robolectric
		// otherwise holds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void gravityLowersThePieceAndLocksItWhenItCannotFall() {
		// An O at row 0 has room below, so one tick lowers it by one row.
		place(O, 7, 0);
		view.update(500);
		assertEquals(1f, logic.pieceY, 0f);

		// The queue's second entry, which becomes the head after a lock.
		int[][] next = GameBoard.pieces.get(1);
		// Row 19 puts the O's lower row on 20, just above the floor row 21, so it cannot fall and
		// locks in its colour, 2.
		place(O, 7, 19);
		view.update(500);
		assertEquals(2, TetrisView.board[19][7]);
		assertEquals(2, TetrisView.board[20][8]);
		assertSame(next, GameBoard.currentShape());
		assertEquals(7f, logic.pieceX, 0f);
		assertEquals(0f, logic.pieceY, 0f);
	}

	@Test
	public void bottomRowButtonsMoveTurnAndDropThePieceUntilWallsOrBlocksStopIt() {
		place(I, 7, 0);
		// Six presses from column 7 stop at column 3, the leftmost playing column, after four
		// moves.
		for (int i = 0; i < 6; i++) touch(30);
		assertEquals(3f, logic.pieceX, 0f);
		for (int i = 0; i < 8; i++) touch(90);
		assertEquals(9f, logic.pieceX, 0f);

		logic.pieceX = 7;
		TetrisView.board[0][11] = 5;
		touch(90);
		assertEquals(7f, logic.pieceX, 0f);

		TetrisView.board[3][7] = 5;
		touch(160);
		assertSame(I, GameBoard.currentShape());
		TetrisView.board[3][7] = 0;
		touch(160);
		assertArrayEquals(new int[][] {{1}, {1}, {1}, {1}}, GameBoard.currentShape());
		// assertArrayEquals, not assertSame, since each turn builds a new array.
		touch(290);
		assertArrayEquals(I, GameBoard.currentShape());
		touch(290);
		assertArrayEquals(new int[][] {{1}, {1}, {1}, {1}}, GameBoard.currentShape());

		place(I, 7, 0);
		TetrisView.board[15][8] = 3;
		touch(230);
		assertArrayEquals(new int[] {0, 1, 1, 1, 1, 0}, Arrays.copyOfRange(TetrisView.board[14], 6, 12));
		assertEquals(0f, logic.pieceY, 0f);

		// At column 3 nothing is below, so the drop rests on row 20 above the floor, whose cells
		// hold 9.
		place(I, 3, 0);
		touch(230);
		assertEquals(1, TetrisView.board[20][3]);
		assertEquals(9, TetrisView.board[21][3]);
	}

	@Test
	public void oneFrameShowsLockedCellsTheFallingPieceAndTheNextPieces() {
		// Any holder call other than lockCanvas stops the thread, so run draws one frame into
		// frame and returns on this thread.
		Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		GameDrawThread[] thread = new GameDrawThread[1];
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) return new Canvas(frame);
					thread[0].setRunning(false);
					return null;
				});
		thread[0] = new GameDrawThread(holder, view);
		TetrisView.board[20][3] = 2;
		place(I, 7, 5);
		GameBoard.pieces.set(1, O);
		thread[0].setRunning(true);
		thread[0].run();

		// With 20-pixel tiles, a cell's centre is column*20+10, row*20+10; this is the locked O at
		// column 3, row 20.
		assertEquals(0xFFF0D000, frame.getPixel(3 * 20 + 10, 20 * 20 + 10));
		// Column 10 is the last of the I's cells at columns 7 to 10.
		assertEquals(0xFF00C8E0, frame.getPixel(10 * 20 + 10, 5 * 20 + 10));
		assertNotEquals(frame.getPixel(10 * 20 + 10, 20 * 20 + 10), frame.getPixel(10 * 20 + 10, 19 * 20 + 10));
		// Column 14 is right of the playing field, where the O set as the next piece must draw
		// something.
		assertNotEquals(0xFF000000, frame.getPixel(14 * 20 + 5, 2 * 20 + 5));
	}

	/**
	 * Lands shape at column 7 into full rows from top to 20, under a block above a gap, and checks
	 * that the rows above moved down whole and the emptied rows are empty.
	 */
	void landInFullRows(int[][] shape, int top) {
		// Leaves the shape's own columns open in rows top to 20, so landing it fills them all: one
		// row for I, two for O.
		for (int y = top; y <= 20; y++) {
			fillRow(y);
			for (int x = 7; x < 7 + shape[0].length; x++) TetrisView.board[y][x] = 0;
		}
		// Rows above the cleared ones must drop by 21-top whole rows: row top-1 ends on 20 and
		// top-2 on 19, so the 7 keeps its gap under it rather than falling into it.
		TetrisView.board[top - 1][3] = 5;
		TetrisView.board[top - 1][5] = 6;
		TetrisView.board[top - 2][4] = 7;
		// With top 20 this cell ends on row 2, with top 19 on row 3.
		TetrisView.board[1][12] = 3;
		place(shape, 7, top);
		view.update(500);
		assertEquals(3, TetrisView.board[1 + 21 - top][12]);
		assertEquals(0, TetrisView.board[1][12]);
		assertArrayEquals(new int[] {5, 0, 6, 0}, Arrays.copyOfRange(TetrisView.board[20], 3, 7));
		assertArrayEquals(new int[] {0, 7, 0, 0}, Arrays.copyOfRange(TetrisView.board[19], 3, 7));
		for (int y = 18; y >= top - 2; y--) assertArrayEquals(new int[16 - 6], Arrays.copyOfRange(TetrisView.board[y], 3, 13));
	}

	@Test
	public void fullRowsAreClearedAndTheRowsAboveMoveDownWhole() {
		landInFullRows(I, 20);
		// One line cleared: lines left 10 to 9, score 0 to 1.
		assertEquals(9, TetrisView.linesLeft);
		assertEquals(1, TetrisView.score);

		// initBoard clears the board but not the lines left or the score, which carry on.
		view.initBoard();
		landInFullRows(O, 19);
		// Two lines at once take two from linesLeft yet add 4 to the score, more than two singles.
		assertEquals(7, TetrisView.linesLeft);
		assertEquals(1 + 4, TetrisView.score);
	}

	@Test
	public void aNewPieceThatCannotFallEndsTheGame() throws Exception {
		// Switched on so the test can see the game's end switch it off.
		TetrisView.timerThread.setActive(true);
		StateThread.state = 1;
		// Row 2 is full but for column 3, so the O at (7, 0) locks at once on rows 0 and 1 and the
		// next O, starting in that spot, cannot fall.
		fillRow(2, 3);
		GameBoard.pieces.set(1, O);
		place(O, 7, 0);
		view.update(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(TetrisView.gameOver);
		assertEquals("Game Over!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StateThread.state);
		// active is private, so reflection reads it.
		Field active = CountdownThread.class.getDeclaredField("active");
		active.setAccessible(true);
		assertFalse(active.getBoolean(TetrisView.timerThread));
	}

	/** The last clear takes two lines when one is left; the next landing ends the round. */
	@Test
	public void noLinesLeftAtALandingShowsTheScoreAndEndsTheRound() {
		StateThread.state = 1;
		TetrisView.linesLeft = 1;
		TetrisView.score = 7;
		// Rows 19 and 20 are full but for columns 7 and 8, so the O at (7, 19) clears both and
		// scores 4: 7 + 4 = 11.
		fillRow(19, 7, 8);
		fillRow(20, 7, 8);
		place(O, 7, 19);
		view.update(500);
		place(O, 7, 19);
		view.update(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Score: 11", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(TetrisView.gameOver);
		assertEquals(0, StateThread.state);
		// One more update after the end must leave row 20, column 7 empty.
		view.update(500);
		assertEquals(0, TetrisView.board[20][7]);
	}

	@Test
	public void aRoundStartsRunsPausesAndResumesWithTheSurfaceAndEndsWhenTheClockReachesZero() throws Exception {
		// Robolectric's fake holder keeps TetrisView's callback, so calling it plays the surface
		// appearing and going away.
		SurfaceHolder.Callback callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
		callback.surfaceCreated(view.getHolder());
		waitFor(() -> StateThread.state == 1 && GameDrawThread.secondsLeft > 0);
		// The round has just begun, so under three of its 180 seconds have run.
		assertTrue(GameDrawThread.secondsLeft > StateThread.ROUND_SECONDS - 3);
		waitFor(() -> logic.pieceY > 0 && GameDrawThread.secondsLeft < StateThread.ROUND_SECONDS);

		// Destroying the surface must empty the queue and freeze both threads: over 1.2 s, more
		// than two 500 ms ticks, neither the piece nor the clock moves.
		callback.surfaceDestroyed(view.getHolder());
		assertTrue(GameBoard.pieces.isEmpty());
		float y = logic.pieceY;
		int seconds = GameDrawThread.secondsLeft;
		Thread.sleep(1200);
		assertEquals(y, logic.pieceY, 0f);
		assertEquals(seconds, GameDrawThread.secondsLeft);
		callback.surfaceCreated(view.getHolder());
		waitFor(() -> TetrisView.drawThread.isAlive() && logic.pieceY > 0);

		// With one second left and the countdown on, the clock runs out and the round ends, state
		// 0.
		GameDrawThread.secondsLeft = 1;
		TetrisView.timerThread.setActive(true);
		waitFor(() -> StateThread.state == 0);
		assertTrue(TetrisView.gameOver);
		Thread.sleep(1200);
		// 1.2 s later the clock reads -1, so it stopped soon after the round ended.
		assertEquals(-1, GameDrawThread.secondsLeft);
	}
}
