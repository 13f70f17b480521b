/*
 * Holds the falling piece: a shared queue of random shapes whose head is in play, the current
 * shape as it is turned now, its position and its landing spot, and draws both. The queue and
 * current shape are static, so TetrisView and the tests read and set them directly. rotatedShape
 * builds a new array without touching currentPiece, so a caller can check the turned shape against
 * the board before rotateLeft or rotateRight swaps it in. draw reads piece for the preview and
 * pieceX and pieceY for the piece, and other code must keep them current.
 */
package com.prisarex.game.tetris;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

/**
 * The falling piece and the queue of pieces. A piece is its unturned shape: rows of cells that
 * hold its colour number 1 to 7, or 0 where it is empty. The queue's head is the current piece.
 */
public class GameBoard {

	public enum MoveType { Down, Left, Right, RotateR, RotateL }

	private static final int[][][] SHAPES = {
		{{1, 1, 1, 1}},
		{{2, 2}, {2, 2}},
		{{0, 3, 0}, {3, 3, 3}},
		{{4, 0, 0}, {4, 4, 4}},
		{{0, 0, 5}, {5, 5, 5}},
		{{0, 6, 6}, {6, 6, 0}},
		{{7, 7, 0}, {0, 7, 7}},
	};
	private static final Random random = new Random();

	/**
	 * Static, so it is shared by every GameBoard and outlives any one TetrisView.
	 */
	static ArrayList<int[][]> pieces = new ArrayList<int[][]>();
	static boolean running;
	/** The current piece's shape as it is turned now. */
	static int[][] currentPiece;

	/** The falling piece's board column and row, those of its shape's top-left cell. */
	float pieceX, pieceY;
	/** The column and row where the falling piece would land. */
	Point piece = new Point();
	Point position;
	Paint[] pieceFills = new Paint[7];
	/** Draws the landing preview faintly; made once rather than each frame. */
	private final Paint faint = new Paint();
	{
		// Alpha 80 of 255 leaves the preview about a third opaque.
		faint.setAlpha(80);
	}

	/** Appends one random piece of the seven to the queue. */
	void spawnPiece() {
		// nextInt(7) gives 0 to 6, each as likely; the SHAPES array itself is queued, not a copy,
		// so turning must build new arrays rather than edit it.
		pieces.add(SHAPES[random.nextInt(SHAPES.length)]);
	}

	static int[][] currentShape() {
		return currentPiece;
	}

	static int[][] shapeFor(int[][] piece) {
		return piece;
	}

	/** The current shape turned a quarter left or right; the current piece stays as it is. */
	int[][] rotatedShape(boolean left) {
		int rows = currentPiece.length, columns = currentPiece[0].length;
		int[][] turned = new int[columns][rows];
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				if (left) {
					// Left turn: cell (x, y) goes to row columns-1-x, column y; for I, with 4
					// columns, the cell at x 0 lands in row 3.
					turned[columns - 1 - x][y] = currentPiece[y][x];
				} else {
					// Right turn: cell (x, y) goes to row x, column rows-1-y; the T
					// {{0,3,0},{3,3,3}}, with 2 rows, becomes {{3,0},{3,3},{3,0}}.
					turned[x][rows - 1 - y] = currentPiece[y][x];
				}
			}
		}
		return turned;
	}

	void rotateLeft() {
		currentPiece = rotatedShape(true);
	}

	void rotateRight() {
		currentPiece = rotatedShape(false);
	}

	/** Draws the falling piece, and the same shape faintly where it would land. */
	void draw(Canvas c, ArrayList<Bitmap> sprites) {
		int[][] shape = currentShape();
		int size = TetrisView.tileSize;
		for (int y = 0; y < shape.length; y++) {
			for (int x = 0; x < shape[y].length; x++) {
				if (shape[y][x] != 0) {
					// Colour numbers 1 to 7 index sprites 0 to 6, so sprites must hold all seven.
					Bitmap sprite = sprites.get(shape[y][x] - 1);
					// The preview is drawn first so that the piece covers it where the two
					// overlap, as when the piece already rests on its landing row.
					c.drawBitmap(sprite, size * (piece.x + x), size * (piece.y + y), faint);
					c.drawBitmap(sprite, size * (pieceX + x), size * (pieceY + y), null);
				}
			}
		}
	}
}
