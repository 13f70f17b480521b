package com.prisarex.game.tetris;

import android.view.SurfaceHolder;

/**
 * While active, lowers GameDrawThread.secondsLeft by one each second. When the value reaches
 * zero it ends the game and pauses itself.
 */
public class CountdownThread extends Thread {
	
	private SurfaceHolder holder;
	private GameLoop listener;
	private volatile boolean active=false;
	static boolean running=true;
	
	public CountdownThread(SurfaceHolder holder, GameLoop listener) {
		this.listener=listener;
		this.holder=holder;
	}
	
	public void setActive(boolean active) {
		this.active=active;
	}

	@Override
	public void run() {
		
		while(true){
			if(active){
				// The zero check comes before the decrement, so the counter is left at -1 when the
				// game ends.
				if(GameDrawThread.secondsLeft ==0){
					TetrisView.gameOver=true;
					TetrisView.moveThread.setRunning(false);
					TetrisView.timerThread.setActive(false);
					StateThread.state =0;
				}
				
				GameDrawThread.secondsLeft--;
				
				try {
					sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
