package com.tallatra.sat;

import android.graphics.Bitmap;

//This class represent piece for the puzzle board
//originalX,Y - initial location of the piece
//currentX,Y - current location of the piece
public class Piece {
	/**
	 * The original position never changes after construction. Board.isCompleted compares it with
	 * the grid index.
	 */
	public int originalX, originalY;
	public int currentX, currentY;
	public Bitmap bm;

	public Piece(int x, int y, Bitmap b) {
		this.originalX = x;
		this.originalY = y;
		this.currentX = x;
		this.currentY = y;
		this.bm = b;
	}

	//set new location - this piece is being moved to a new location
	public void setLocation(int x, int y) {
		// Board.movePiece keeps this in step with the grid, and isDifficultEnough reads it.
		this.currentX = x;
		this.currentY = y;
	}
}
