/*
 * Runs one falling-block round on a 16-column int grid whose walls, marked 9, bound a ten-column
 * well in columns 3 to 12 above floor row 21. The constructor sizes tiles from the screen, loads
 * and scales every sprite into static fields, and creates four worker threads that the surface
 * callbacks start and pause. Play advances through update and step, which lower the piece one row
 * or else lock it, advance the shared piece queue, clear full rows and test for game over. Taps on
 * the strip below row 21 move, rotate or hard-drop the piece. Board, counters, sprites and threads
 * are static, so the threads and other classes read and change them directly.
 */
package com.prisarex.game.tetris;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.prisarex.game.tetris.GameBoard.MoveType;
import com.google.android.gms.internal.gv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class TetrisView extends SurfaceView implements GameLoop {
	
	Context context;
	Paint paint;
	/**
	 * Set by checkGameOver and by the countdown reaching zero; once true, update stops calling
	 * step and touches are ignored.
	 */
	static boolean gameOver;
	/**
	 * Drops by one for each full row cleared; at zero or below, step stops locking pieces and
	 * shows the game-over screen instead.
	 */
	protected static int linesLeft=10;
	/**
	 * Grows by the square of the rows cleared at once: one row adds 1, two add 4, four add 16.
	 */
	static int score;
	protected float touchX,touchY,startX,startY;
	/**
	 * Set by initBoard from the display size; unitSize is also copied into tileSize, and rowCount
	 * is the number of board rows.
	 */
	protected static int screenWidth,screenHeight,unitSize,rowCount;
	/**
	 * Indexed board[row][column]; 0 is empty, 9 marks wall and floor cells, and other values are
	 * copied from the shapes of locked pieces.
	 */
	static int[][] board;

	/**
	 * The 38 is overwritten by initBoard before any bitmap is scaled; it is the pixel size of one
	 * cell and also sets the touch zones.
	 */
	static int tileSize = 38;
	/**
	 * Step per pass of hardDrop, in rows; it grows during one drop and is set back to 0 before the
	 * piece locks.
	 */
	protected float dropOffset=0.0f;
	/**
	 * Created on the thread that builds the view, so runnables posted to it, such as the game-over
	 * toast, run on that thread's looper.
	 */
	Handler handler;
	SurfaceHolder holder;

	/**
	 * Static so other classes reach the board and the threads through TetrisView; every
	 * construction replaces all five.
	 */
	public static GameBoard logic;
	public static GameDrawThread drawThread;
	public static RenderLoopThread moveThread;
	public static CountdownThread timerThread;
	public static StateThread stateThread;
	
	public static Bitmap background;
	public static Bitmap 
	blockImage1,blockImage2,blockImage3,blockImage4,blockImage5,blockImage6,blockImage7,
	smallBlock1,smallBlock2,smallBlock3,smallBlock4,smallBlock5,smallBlock6,smallBlock7,
	holderIdle,holderPressed;
	
	public static Bitmap leftButton,rightButton,rotateLeftButton,rotateRightButton,
	downButton, downEdgeButton;
	
	public static Bitmap timeLabel, lineLabel;
	public static Bitmap digit1,digit2,digit3,digit4,digit5,digit6,digit7,digit8,digit9,digit0,colonImage;
	public static Bitmap
	smallDigit1,smallDigit2,smallDigit3,smallDigit4,smallDigit5,smallDigit6,smallDigit7,smallDigit8,smallDigit9,smallDigit0,smallColon,
	mediumDigit1,mediumDigit2,mediumDigit3,mediumDigit4,mediumDigit5,mediumDigit6,mediumDigit7,mediumDigit8,mediumDigit9,mediumDigit0;
	/**
	 * blockSprites holds the seven block images in order and then the background as an eighth
	 * entry; smallBlockSprites holds only the seven half-size blocks.
	 */
	public static ArrayList<Bitmap>
	blockSprites,smallBlockSprites;
	
	/**
	 * Keyed by digit value 0 to 9; smallDigitBitmaps also maps 10 to the colon, which
	 * mediumDigitBitmaps has no key for.
	 */
	protected static HashMap<Integer, Bitmap> smallDigitBitmaps,mediumDigitBitmaps;
	/**
	 * Read from colour resources in surfaceCreated, so they stay 0 until that callback has run and
	 * onDraw fills with 0 before it.
	 */
	static int bgColor;
	static int fgColor;
	
	protected static int lastScore;

	/**
	 * The threads are built here with this view as their GameLoop, but none is started until the
	 * surface exists.
	 */
	public TetrisView(Context context) {
		super(context);
		this.context=context;
		paint=new Paint();
		gameOver=false;
		handler= new Handler();
		logic=new GameBoard();
		
		holder = getHolder();
		screenWidth=context.getResources().getDisplayMetrics().widthPixels;
		screenHeight=context.getResources().getDisplayMetrics().heightPixels;
		
		// This must run before the bitmaps below are scaled, because it sets tileSize from the
		// screen size and every scaled bitmap uses tileSize.
		initBoard();
		drawThread = new GameDrawThread(holder, this);
		moveThread = new RenderLoopThread(holder, this);
		timerThread = new CountdownThread(holder, this);
		
		stateThread = new StateThread(holder, this);

		background=BitmapFactory.decodeResource(context.getResources(), R.drawable.bg1);
		// Eleven tiles wide by twenty-one high; for tileSize 67 this is 737 × 1407 pixels.
		background=Bitmap.createScaledBitmap(background
				, (int)(tileSize*10*1.1), (int)(tileSize*20*1.05), true);
		holderIdle=BitmapFactory.decodeResource(context.getResources(), R.drawable.brickholder);
		holderPressed=BitmapFactory.decodeResource(context.getResources(), R.drawable.brickholderclicked);
			
		
		leftButton=BitmapFactory.decodeResource(context.getResources(), R.drawable.left);
		leftButton=Bitmap.createScaledBitmap(leftButton, tileSize, tileSize, true);
		rightButton=BitmapFactory.decodeResource(context.getResources(), R.drawable.right);
		rightButton=Bitmap.createScaledBitmap(rightButton, tileSize, tileSize, true);
		rotateLeftButton=BitmapFactory.decodeResource(context.getResources(), R.drawable.l_rotate);
		rotateLeftButton=Bitmap.createScaledBitmap(rotateLeftButton, tileSize, tileSize, true);
		rotateRightButton=BitmapFactory.decodeResource(context.getResources(), R.drawable.r_rotate);
		rotateRightButton=Bitmap.createScaledBitmap(rotateRightButton, tileSize, tileSize, true);
		downButton=BitmapFactory.decodeResource(context.getResources(), R.drawable.down);
		downButton=Bitmap.createScaledBitmap(downButton, tileSize, tileSize, true);
		downEdgeButton = BitmapFactory.decodeResource(context.getResources(), R.drawable.downedge);
		downEdgeButton=Bitmap.createScaledBitmap(downEdgeButton, tileSize, tileSize, true);
		
		
		timeLabel=BitmapFactory.decodeResource(context.getResources(), R.drawable.time);
		timeLabel=Bitmap.createScaledBitmap(timeLabel, tileSize*2,tileSize, true);
		lineLabel=BitmapFactory.decodeResource(context.getResources(), R.drawable.line);
		lineLabel=Bitmap.createScaledBitmap(lineLabel, tileSize,tileSize, true);
		lineLabel=Bitmap.createScaledBitmap(lineLabel, tileSize*2,tileSize, true);
		digit0=BitmapFactory.decodeResource(context.getResources(), R.drawable.num0);
		// Small digits are a third of a tile and medium ones half, by integer division: tileSize
		// 67 gives 22 and 33 pixels.
		smallDigit0=Bitmap.createScaledBitmap(digit0,tileSize/3,tileSize/3, true);
		mediumDigit0=Bitmap.createScaledBitmap(digit0,tileSize/2,tileSize/2, true);
		digit1=BitmapFactory.decodeResource(context.getResources(), R.drawable.num1);
		smallDigit1=Bitmap.createScaledBitmap(digit1,tileSize/3,tileSize/3, true);
		mediumDigit1=Bitmap.createScaledBitmap(digit1,tileSize/2,tileSize/2, true);
		digit2=BitmapFactory.decodeResource(context.getResources(), R.drawable.num2);
		smallDigit2=Bitmap.createScaledBitmap(digit2,tileSize/3,tileSize/3, true);
		mediumDigit2=Bitmap.createScaledBitmap(digit2,tileSize/2,tileSize/2, true);
		digit3=BitmapFactory.decodeResource(context.getResources(), R.drawable.num3);
		smallDigit3=Bitmap.createScaledBitmap(digit3,tileSize/3,tileSize/3, true);
		mediumDigit3=Bitmap.createScaledBitmap(digit3,tileSize/2,tileSize/2, true);
		digit4=BitmapFactory.decodeResource(context.getResources(), R.drawable.num4);
		smallDigit4=Bitmap.createScaledBitmap(digit4,tileSize/3,tileSize/3, true);
		mediumDigit4=Bitmap.createScaledBitmap(digit4,tileSize/2,tileSize/2, true);
		digit5=BitmapFactory.decodeResource(context.getResources(), R.drawable.num5);
		smallDigit5=Bitmap.createScaledBitmap(digit5,tileSize/3,tileSize/3, true);
		mediumDigit5=Bitmap.createScaledBitmap(digit5,tileSize/2,tileSize/2, true);
		digit6=BitmapFactory.decodeResource(context.getResources(), R.drawable.num6);
		smallDigit6=Bitmap.createScaledBitmap(digit6,tileSize/3,tileSize/3, true);
		mediumDigit6=Bitmap.createScaledBitmap(digit6,tileSize/2,tileSize/2, true);
		digit7=BitmapFactory.decodeResource(context.getResources(), R.drawable.num7);
		smallDigit7=Bitmap.createScaledBitmap(digit7,tileSize/3,tileSize/3, true);
		mediumDigit7=Bitmap.createScaledBitmap(digit7,tileSize/2,tileSize/2, true);
		digit8=BitmapFactory.decodeResource(context.getResources(), R.drawable.num8);
		smallDigit8=Bitmap.createScaledBitmap(digit8,tileSize/3,tileSize/3, true);
		mediumDigit8=Bitmap.createScaledBitmap(digit8,tileSize/2,tileSize/2, true);
		digit9=BitmapFactory.decodeResource(context.getResources(), R.drawable.num9);
		smallDigit9=Bitmap.createScaledBitmap(digit9,tileSize/3,tileSize/3, true);
		mediumDigit9=Bitmap.createScaledBitmap(digit9,tileSize/2,tileSize/2, true);
		
		digit0=BitmapFactory.decodeResource(context.getResources(), R.drawable.num0);
		colonImage=BitmapFactory.decodeResource(context.getResources(), R.drawable.colon);
		smallColon=Bitmap.createScaledBitmap(colonImage,tileSize/3,tileSize/3, true);
		
		smallDigitBitmaps=new HashMap<Integer, Bitmap>();
		smallDigitBitmaps.put(1, smallDigit1);
		smallDigitBitmaps.put(2, smallDigit2);
		smallDigitBitmaps.put(3, smallDigit3);
		smallDigitBitmaps.put(4, smallDigit4);
		smallDigitBitmaps.put(5, smallDigit5);
		smallDigitBitmaps.put(6, smallDigit6);
		smallDigitBitmaps.put(7, smallDigit7);
		smallDigitBitmaps.put(8, smallDigit8);
		smallDigitBitmaps.put(9, smallDigit9);
		smallDigitBitmaps.put(0, smallDigit0);
		smallDigitBitmaps.put(10, smallColon);
		
		mediumDigitBitmaps=new HashMap<Integer, Bitmap>();
		mediumDigitBitmaps.put(1, mediumDigit1);
		mediumDigitBitmaps.put(2, mediumDigit2);
		mediumDigitBitmaps.put(3, mediumDigit3);
		mediumDigitBitmaps.put(4, mediumDigit4);
		mediumDigitBitmaps.put(5, mediumDigit5);
		mediumDigitBitmaps.put(6, mediumDigit6);
		mediumDigitBitmaps.put(7, mediumDigit7);
		mediumDigitBitmaps.put(8, mediumDigit8);
		mediumDigitBitmaps.put(9, mediumDigit9);
		mediumDigitBitmaps.put(0, mediumDigit0);

		
		blockImage1=BitmapFactory.decodeResource(context.getResources(), R.drawable.image01);
		blockImage1=Bitmap.createScaledBitmap(blockImage1, tileSize, tileSize, true);
		blockImage2=BitmapFactory.decodeResource(context.getResources(), R.drawable.image02);
		blockImage2=Bitmap.createScaledBitmap(blockImage2, tileSize, tileSize, true);
		blockImage3=BitmapFactory.decodeResource(context.getResources(), R.drawable.image03);
		blockImage3=Bitmap.createScaledBitmap(blockImage3, tileSize, tileSize, true);
		blockImage4=BitmapFactory.decodeResource(context.getResources(), R.drawable.image04);
		blockImage4=Bitmap.createScaledBitmap(blockImage4, tileSize, tileSize, true);
		blockImage5=BitmapFactory.decodeResource(context.getResources(), R.drawable.image05);
		blockImage5=Bitmap.createScaledBitmap(blockImage5, tileSize, tileSize, true);
		blockImage6=BitmapFactory.decodeResource(context.getResources(), R.drawable.image06);
		blockImage6=Bitmap.createScaledBitmap(blockImage6, tileSize, tileSize, true);
		blockImage7=BitmapFactory.decodeResource(context.getResources(), R.drawable.image07);
		blockImage7=Bitmap.createScaledBitmap(blockImage7, tileSize, tileSize, true);
		
		
		// Scaled from the already tile-sized images to half a tile, 33 pixels for tileSize 67.
		smallBlock1=Bitmap.createScaledBitmap(blockImage1, tileSize/2, tileSize/2, true);
		smallBlock2=Bitmap.createScaledBitmap(blockImage2, tileSize/2, tileSize/2, true);
		smallBlock3=Bitmap.createScaledBitmap(blockImage3, tileSize/2, tileSize/2, true);
		smallBlock4=Bitmap.createScaledBitmap(blockImage4, tileSize/2, tileSize/2, true);
		smallBlock5=Bitmap.createScaledBitmap(blockImage5, tileSize/2, tileSize/2, true);
		smallBlock6=Bitmap.createScaledBitmap(blockImage6, tileSize/2, tileSize/2, true);
		smallBlock7=Bitmap.createScaledBitmap(blockImage7, tileSize/2, tileSize/2, true);
		smallBlockSprites=new ArrayList<Bitmap>();
		smallBlockSprites.add(smallBlock1);
		smallBlockSprites.add(smallBlock2);
		smallBlockSprites.add(smallBlock3);
		smallBlockSprites.add(smallBlock4);
		smallBlockSprites.add(smallBlock5);
		smallBlockSprites.add(smallBlock6);
		smallBlockSprites.add(smallBlock7);
		
		blockSprites=new ArrayList<Bitmap>();
		blockSprites.add(blockImage1);
		blockSprites.add(blockImage2);
		blockSprites.add(blockImage3);
		blockSprites.add(blockImage4);
		blockSprites.add(blockImage5);
		blockSprites.add(blockImage6);
		blockSprites.add(blockImage7);
		blockSprites.add(background);
		
		// INIT STATE FOR ANDROID 
		
		holder.addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
				// Only the stored size changes; the board, tileSize and bitmaps keep the values
				// computed in the constructor.
				screenWidth=width;
				screenHeight=height;
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				// Thread.start throws IllegalThreadStateException if the thread was already
				// started. When the surface is created again, the exception is caught and the run
				// flag set just before stays in effect. The draw thread's loop ended with the last
				// surface, so a new one is made; its constructor calls reset(), which refills the
				// queue and sets up a round.
				if (drawThread.getState() == Thread.State.TERMINATED)
					drawThread = new GameDrawThread(holder, TetrisView.this);
				drawThread.setRunning(true);
				try {
					drawThread.start();
				} catch (IllegalThreadStateException e) {
					e.printStackTrace();
				}
				
				moveThread.setRunning(true);
				try {
					moveThread.start();
				} catch (IllegalThreadStateException e) {
					e.printStackTrace();
				}
				
				
				timerThread.setActive(true);
				try {
					timerThread.start();
				} catch (IllegalThreadStateException e) {
					e.printStackTrace();
				}
				
				stateThread.setRunning(true);
				try {
					stateThread.start();
				} catch (IllegalThreadStateException e) {
					e.printStackTrace();
				}
				
				// Both were started above so their threads exist; they are paused again here, so
				// the countdown and movement wait until something reactivates them.
				timerThread.setActive(false);
				moveThread.setRunning(false);
				
				bgColor =getResources().getColor(R.color.bg_color);
				fgColor =getResources().getColor(R.color.fg_color);
			}
			
			

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				// Stops all four loops; the shared piece queue is emptied and reset() spawns
				// pieces again when a new draw thread is built.
				drawThread.setRunning(false);
				moveThread.setRunning(false);
				timerThread.setActive(false);
				stateThread.setRunning(false);
				GameBoard.pieces.clear();
				GameBoard.running=false;
			}
		});
	}
		
	/**
	 * Needs at least 22 rows, which initBoard allocates.
	 */
	private void initBorders() {
		int x,y;
		// Row 21 becomes the floor across all 16 columns, and columns 2 and 13 become walls on
		// every row, leaving columns 3 to 12 open.
		for(x=0 ;x<board[0].length;x++){
			this.board[21][x]=9;
		}
		
		for(y=0;y<board.length;y++){
			this.board[y][2]=9;
			this.board[y][13]=9;
		}
	}
	
	/**
	 * Runs on the thread that delivered the touch and sleeps there 5 ms per pass until the piece
	 * rests, with rendering paused through RenderLoopThread.renderEnabled. If the piece cannot
	 * move down at all, only that flag and holderIdle change.
	 */
	private void hardDrop() {
		RenderLoopThread.renderEnabled = false;
		holderIdle=BitmapFactory.decodeResource(context.getResources(), R.drawable.brickholder);
		if (canMove(MoveType.Down)) {
			
			
			// Each 5 ms pass moves the piece by dropOffset, which grows by 0.03 per pass, but by no
			// more than the one row that canMove tested. After 10 passes the piece has moved
			// 0.03 × (0+1+…+9) = 1.35 rows.
			while (canMove(MoveType.Down)) {
				
				try {
					Thread.sleep(5);
					// pieceY becomes fractional here; canMove and lockPiece truncate it to a row
					// index. The first pass adds 0 because dropOffset starts at 0.
					logic.pieceY+=Math.min(dropOffset, 1.0f);
					dropOffset+=0.03;
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
			// Holds this view's monitor, as step does, so the two never change the piece queue at
			// the same time. Here the head is removed before a new piece is spawned; step spawns
			// first and then removes.
			synchronized (this) {
				dropOffset=0.0f;
				lockPiece();
				logic.pieces.remove(0);
				this.logic.spawnPiece();
			}
			
			// Runs while pieceY still marks the landed piece, because the scan starts from that
			// piece's bottom row.
			clearCompletedLines();
			logic.pieceX=7.0f;
			logic.pieceY=0.0f;
			logic.position.set(8, 0);
			logic.currentPiece=logic.pieces.get(0);
			gameOver = checkGameOver();
			touchX=startX;
			touchY=startY;
		}
		RenderLoopThread.renderEnabled = true;
	}
	
	
	
	/**
	 * Tile size is one sixteenth of the width, or less where the height holds fewer than 22 rows,
	 * and the rows fill the height. For 1080×1920 this gives unitSize 67 and rowCount 28.
	 */
	public void initBoard() {	
		unitSize = Math.min(screenWidth/16, screenHeight/22);
		rowCount = screenHeight/unitSize;
		tileSize=unitSize;
		// Rows past 21 exist only on tall screens and hold just wall cells, since canMove never
		// lets a piece below row 21.
		board = new int[rowCount][16];
		initBorders();
	}


	@Override
	public void update(long elapsedMillis) {
		// elapsedMillis is ignored: each call lowers the piece a whole row, so fall speed depends
		// only on how often the caller invokes update.
		if (!gameOver)
			step();
	}

	
	
	/**
	 * Tests the shape the move would produce at the offset it would reach, cell by cell, and
	 * returns false at the first blocked cell. Rotations test the rotated shape in place: RotateR
	 * asks rotatedShape(false) and RotateL rotatedShape(true), matching rotateRight and rotateLeft
	 * in onTouchEvent.
	 */
	boolean canMove(MoveType moveDirection) {
		final int[][] shape;
		Point direction;
		switch (moveDirection) {
		case Down:
			direction = new Point(0,1);
			shape = logic.currentShape();
			break;
		case Left:
			direction = new Point(-1,0);
			shape = logic.currentShape();
			break;
		case Right:
			direction = new Point(1,0);
			shape = logic.currentShape();
			break;
		case RotateR:
			direction = new Point(0,0);
			shape = logic.rotatedShape(false);
			break;
		case RotateL:
			direction = new Point(0,0);
			shape = logic.rotatedShape(true);
			break;
		default:
			throw new IllegalArgumentException("Unhandled MotionType!");
		}

		for (int y = 0; y < shape.length; y++) {
			for (int x = 0; x < shape[y].length; x++) {
				// The row limit is checked for every cell of the shape, empty ones too, before the
				// board is read.
				if (logic.pieceY + direction.y + y > 21) return false;
				// Float positions are truncated: with pieceY 4.7, a downward test starts at row
				// (int)(4.7 + 1) = 5.
				if (shape[y][x] != 0 && board[(int)(logic.pieceY + direction.y + y)][(int)(logic.pieceX + direction.x + x)] != 0) {
					return false;
				}
			}
		}
		return true;
	}

	

	/**
	 * Puts the piece back at column 7, row 0, queues eight pieces, takes the head as current and
	 * gives each of the seven pieceFills slots a new anti-aliased Paint; StateThread receives
	 * state 2 and mode 1.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void reset() {
		StateThread.state =2;
		StateThread.mode=1;
		logic.pieceX=7.0f;
		logic.pieceY=0.0f;
		logic.position=new Point(8,0);
		
		for(int i=0;i<8;i++) logic.spawnPiece();
		logic.currentPiece=logic.pieces.get(0);
		logic.running=false;
		for(int i=0;i<7;i++){
			logic.pieceFills[i] = new Paint();
			logic.pieceFills[i].setAntiAlias(true);
		}
	}
	
	/**
	 * Lowers the piece one row if it can; otherwise locks it, takes the next queued piece and
	 * resets the spawn position. The order matters: lockPiece reads the shape and pieceY of the
	 * landed piece, and clearCompletedLines reads pieceY before it is reset to 0.
	 */
	void step() {
		// Falling!
		if (canMove(MoveType.Down)) {
			logic.pieceY++;
			return;
		}

		// Break if no linesLeft left!
		if(linesLeft <=0){
			GameOverScreen window=new GameOverScreen();
			window.show(score);
			return;
		}

		// Hmmm. Hit the floor, so blend me in, scotty!
		lockPiece();
		synchronized (this) {
			logic.spawnPiece();
			logic.pieces.remove(0);
		}
		clearCompletedLines();
		logic.pieceX=7.0f;
		logic.pieceY=0.0f;
		logic.position.set(8, 0);
		logic.currentPiece=logic.pieces.get(0);
		// Tested right after the new piece is placed at row 0, so a spawn that is already blocked
		// ends the game at once.
		gameOver = checkGameOver();
		
	}

	/**
	 * Copies each nonzero shape cell into the board at the truncated piece position, overwriting
	 * what is there; empty shape cells leave the board as it was.
	 */
	void lockPiece() {
		int[][] pieceRef=logic.currentShape();
		for (int y = 0; y < pieceRef.length; y++) {
			for (int x = 0; x < pieceRef[y].length; x++) {
				if (pieceRef[y][x] != 0) {
					board[(int)(logic.pieceY + y)][(int)(logic.pieceX + x)] = pieceRef[y][x];
				}
			}
		}
	}
	
	@SuppressLint("ShowToast")
	boolean checkGameOver() {
		int[][] current=logic.currentShape();
		for(int y=0;y<current.length;y++){
			for(int x=0;x<current[y].length;x++){
				
				if(current[y][x]!=0){
					if(board[(int) (logic.pieceY + y + 1)][(int)(logic.pieceX + x)]!=0){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(context, "Game Over!", Toast.LENGTH_LONG).show();
								StateThread.state =0;
							}
						});
						TetrisView.timerThread.setActive(false);
						
						gameOver=true;
						
						gv.a(new Runnable() {
							public void run() {
								if (PlayActivity.interstitial != null)
									if (PlayActivity.interstitial.a())
										PlayActivity.interstitial.b();
							}
						});
						
						
						return true;
					}	
				}
			}
		}
		return false;
	}
	

	
	/**
	 * Scans upward from the bottom row of the locked piece across columns 3 to 12. Each row moves
	 * down by the number of full rows found below it. The scan stops at the first empty row when
	 * no row was full; otherwise it goes on, so the emptied rows are moved down too. Row 0 is
	 * never examined.
	 */
	void clearCompletedLines() {
		// Example: a three-row shape landing at pieceY 18 starts at y = 20; if rows 20 and 19 are
		// full, offset reaches 2, each higher row is copied two rows down until y reaches 1, rows
		// 1 and 2 are emptied and score gains 4.
		int y = (int) ((logic.pieceY + logic.currentShape().length - 1.0f));
		int offset = 0;
		while (y > 0) {
			boolean completed = true;
			boolean empty = true;
			// Columns 3 to board[0].length - 4, that is 3 to 12 for 16 columns; the copy runs
			// before the tests, shifting row y down by the full rows found so far.
			for (int x = 3; x < board[0].length-3; x++) {
				board[y + offset][x] = board[y][x];
				if (board[y][x] != 0) {
					empty = false;
				}
				if (board[y][x] == 0) {
					completed = false;
				}
			}
			if (empty && offset == 0) {
				break;
			}
			if (completed) {
				offset++;
				linesLeft --;
			} 
			y--;
		}
		// The top rows that full rows were taken from are left empty.
		for (y = 1; y <= offset; y++) Arrays.fill(board[y], 3, board[0].length-3, 0);
		score += offset*offset;
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(bgColor);		
	}
	
	/**
	 * Only ACTION_DOWN in the strip below row 21 acts, split by tile column: under 3 moves left,
	 * 3–6 right, 6–10 rotates left, 10–13 hard-drops, over 13 rotates right. Borders are strict,
	 * so a touch exactly at x = 3 × tileSize does nothing. With tileSize 67, a tap at (450, 1500)
	 * is below 1407 and between 402 and 670, so it rotates left.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX=event.getX();
		touchY=event.getY();
		
		if(!gameOver){if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchX < tileSize*3 && touchY>tileSize * 21) {
					if (canMove(MoveType.Left))
					logic.pieceX -= 1.0f;
				}		
				if (touchX>tileSize*3 && touchX<tileSize*6 && touchY>tileSize * 21) {
					if (canMove(MoveType.Right))
					logic.pieceX += 1.0f;
				}
				if (touchX>tileSize*6 && touchX<tileSize*10 && touchY>tileSize * 21) {
					if (canMove(MoveType.RotateL))
					logic.rotateLeft();
					
				}
				if (touchX>tileSize*10 && touchX<tileSize*13 && touchY>tileSize * 21) {
					hardDrop();
				}
				if (touchX>tileSize*13 && touchY>tileSize * 21) {
					if (canMove(MoveType.RotateR))
					logic.rotateRight();
					
				}
			}
		}
		// Returning false from ACTION_DOWN means Android delivers no further events of that
		// gesture to this view, and only ACTION_DOWN is handled.
		return false;
		
	}

}
