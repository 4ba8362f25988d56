/*
 * Checks the Board's rules without any view: which steps into the empty cell are legal, how a move
 * swaps a tile with the empty cell, when a board counts as solved, and that shuffling leaves an
 * unsolved board with exactly one gap.
 */
package com.tallatra.sat;

import android.graphics.Point;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BoardTest {

	/** A solved 4x3 board with its empty cell at (emptyX, emptyY). */
	private static Board solvedBoard(int emptyX, int emptyY) {
		// Every tile is created at its home cell, so the board starts solved, and only (emptyX,
		// emptyY) is left null.
		Board board = new Board(4, 3);
		for(int x = 0; x < 4; x++)
			for(int y = 0; y < 3; y++)
				if(x != emptyX || y != emptyY)
					board.setPieceAt(new Piece(x, y, null), x, y);
		return board;
	}

	@Test
	public void onlyAStepIntoTheEmptyCellIsAllowed() {
		Board board = solvedBoard(1, 1);
		assertTrue(board.isMoveAllowed(0, 1, 1, 1));
		assertTrue(board.isMoveAllowed(1, 2, 1, 1));
		// A 4 by 3 board has x in 0..3 and y in 0..2, so (4, 2) and (0, -1) lie outside it.
		assertFalse("off the board", board.isMoveAllowed(3, 2, 4, 2));
		assertFalse("off the board", board.isMoveAllowed(0, 0, 0, -1));
		assertFalse("diagonal", board.isMoveAllowed(0, 0, 1, 1));
		assertFalse("too far", board.isMoveAllowed(3, 1, 1, 1));
		assertFalse("same cell", board.isMoveAllowed(1, 1, 1, 1));
		assertFalse("onto a tile", board.isMoveAllowed(0, 0, 1, 0));
	}

	@Test
	public void movePieceSwapsATileWithTheEmptyCell() {
		Board board = solvedBoard(1, 1);
		Piece piece = board.getPieceAt(0, 1);
		assertTrue(board.movePiece(0, 1, 1, 1));
		assertSame(piece, board.getPieceAt(1, 1));
		assertNull(board.getPieceAt(0, 1));
		assertEquals(1, piece.currentX);
		assertEquals(1, piece.currentY);
		assertEquals(new Point(0, 1), board.WhereIsNull());
		// A direct movePiece leaves the board's own move count at 0.
		assertEquals(0, board.getMovesNumber());

		// A refused move returns false and leaves the empty cell where it was.
		assertFalse(board.movePiece(0, 0, 1, 0));
		assertEquals(new Point(0, 1), board.WhereIsNull());
	}

	@Test
	public void aBoardIsCompletedWhenEveryTileIsHomeWhereverTheEmptyCellIs() {
		// Solved means every tile is home, wherever the gap is, so the corners (3, 2) and (0, 0)
		// both pass.
		assertTrue(solvedBoard(3, 2).isCompleted());
		assertTrue(solvedBoard(0, 0).isCompleted());
		Board board = solvedBoard(3, 2);
		board.movePiece(3, 1, 3, 2);
		assertFalse(board.isCompleted());
	}

	@Test
	public void initRandomShufflesEnoughAndKeepsOneEmptyCell() {
		Board board = solvedBoard(3, 2);
		board.InitRandom();
		assertTrue(board.isDifficultEnough());
		assertFalse(board.isCompleted());
		int empty = 0;
		for(int x = 0; x < 4; x++)
			for(int y = 0; y < 3; y++)
				if(board.getPieceAt(x, y) == null)
					empty++;
		assertEquals(1, empty);
	}
}
