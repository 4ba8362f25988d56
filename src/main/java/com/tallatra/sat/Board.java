package com.tallatra.sat;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.Random;

//This class represent a board of puzzle (2d array of Piece objects)
public class Board {
	public int width; // the size of puzzle board in x
	public int height; // the size of puzzle board in y
	public int cellWidth;
	public int cellHeight;
	public Piece[][] pieces; 
	public boolean invalid;	
	public Bitmap goalBitmap;
	public Bitmap animationBitmap;
	public String wordDescription;	
	public int savedEmptyCellX;
	public int savedEmptyCellY;	
	
	private int numberOfMoves;
	
	public Board(int x, int y) {
		cellWidth=50;
		cellHeight=50;
		
		width = x;
		height = y;

		// Indexed [x][y], the reverse of the [row][column] tile bitmap grid in CustomView.
		pieces = new Piece[width][height];
	}

	//initialize board with random pieces shuffling
	public void InitRandom() {
		Random rnd = new Random(System.currentTimeMillis());		
		
		// Each round tries 30 random one-step moves. Only moves into the empty cell succeed, and
		// movePiece rejects the rest. Rounds repeat until isDifficultEnough, so a board with no
		// empty cell never leaves this loop.
		do {		
			// random perturbations
			for (int i=0; i<30; i++) {
				//randomly select initial position
				int x = rnd.nextInt(width);
				int y = rnd.nextInt(height);	
				
				int nx = rnd.nextInt(3); //generate new x
				int ny = rnd.nextInt(3); //generate new y
				// nextInt(3) yields 0..2, so mapping 2 to -1 gives an offset of -1, 0 or 1 on each
				// axis.
				if(nx==2) nx=-1;
				if(ny==2) ny=-1;
				
				movePiece(x, y, x+nx, y+ny);
			}
								
		}
		while(!isDifficultEnough());
	}
	
	//is a desired move allowed?
	public boolean isMoveAllowed(int fromX, int fromY, int toX, int toY) {
		//board bounds check
		if(toX>=width || toX<0 || toY>=height || toY<0)
			return false; //desired move is out of bounds
		
		//only adjacent moves are allowed (note that diagonal adjacent pieces are not allowed)
		if(!(Math.abs(fromX-toX)<=1 && Math.abs(fromY-toY)<=1))
			return false;
		
		//diagonal piece adjacence is not allowed too
		if(Math.abs(fromX-toX)==1 && Math.abs(fromY-toY)==1)
			return false;
		
		//the same position is not allowed too
		if(Math.abs(fromX-toX)==0 && Math.abs(fromY-toY)==0)
			return false;
		
		//there must not be any existing piece in the desired place
		Piece p = pieces[toX][toY];
		// Only the empty cell is a valid target, so every move swaps a piece with the hole. This
		// relies on there being one empty cell: with two, a move between them would make movePiece
		// call setLocation on null.
		if(p==null)
			return true;
		else
			return false;
	}
	
	//try to desired move
	public boolean movePiece(int fromX, int fromY, int toX, int toY) {
		// numberOfMoves is not changed here, so shuffle moves are never counted.
		if(!isMoveAllowed(fromX, fromY, toX, toY))
			return false; //no move, invalid move request
		
		//execute requested move
		pieces[toX][toY] = pieces[fromX][fromY];
		pieces[fromX][fromY] = null;	
		pieces[toX][toY].setLocation(toX, toY); //update location of the piece object
		
		return true;
	}
	
	//check for good enough inverstion in the board
	public boolean isDifficultEnough() {
		//find max distance between obj/current and obj/original
		int MaxDistance = 0;
		for(int i=0; i<width; i++) {
			for(int j=0; j<height; j++) {
				if(this.pieces[i][j]!=null) {
					// Manhattan distance. A piece from (0,0) now at (1,1) scores 2, which is
					// enough to pass.
					int Distance = Math.abs(pieces[i][j].currentX-pieces[i][j].originalX)+Math.abs(pieces[i][j].currentY-pieces[i][j].originalY);
					if(MaxDistance<Distance)
						MaxDistance = Distance;
				}
			}
		}
		
		return (MaxDistance >= 2);
	}
	
	public void setPieceAt(Piece p, int x, int y) {
		pieces[x][y] = p;
	}
		
	public Piece getPieceAt(int x, int y) {
		return pieces[x][y];
	}
	
	/**
	 * Scans column by column and returns the first empty cell, or null when none exists.
	 */
	public Point WhereIsNull() {
		for(int i=0; i<width; i++) {
			for(int j=0; j<height; j++) {
				if(pieces[i][j]==null) {
					return new Point(i, j);
				}
			}
		}
		
		return null; //something is wrong
	}
	
	public void setMovesNumber(int newNum) {
		this.numberOfMoves=newNum;
	}
	
	public int getMovesNumber() {
		return this.numberOfMoves;
	}
	
	public boolean isCompleted() {
		for(int i=0; i<width; i++) {
			for(int j=0; j<height; j++) {
				// The hole is skipped, so the board counts as completed wherever the empty cell
				// ends up.
				if(pieces[i][j]==null) continue; //empty cell
				
				if(pieces[i][j].originalX!=i || pieces[i][j].originalY!=j) {
					return false; //not in the original position
				}
			}
		}
		
		return true;
	}
}
