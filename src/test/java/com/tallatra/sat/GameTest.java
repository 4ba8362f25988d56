/*
 * Drives the whole app under Robolectric with touch drags and button clicks, and checks what the
 * board view records: which original tile sits in each cell, how many moves were made, the sound
 * played, the highlight when the word is solved, and how each word's board is kept and brought
 * back when stepping between words. Every test starts from a fresh launch, which also resets the
 * shared word and settings singletons.
 */
package com.tallatra.sat;

import android.graphics.Point;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void dragMovesATileIntoTheEmptyCellOnly() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		CustomView view = TestApp.board(activity);
		ShadowSoundPool sounds = TestApp.sounds(view);
		Board board = view.getBoard();

		Point empty = board.WhereIsNull();
		Point tile = TestApp.tileNextTo(empty);
		// getShuffling maps each cell [x][y] to the home cell of the tile now in it, with null for
		// the empty cell, so a moved tile is followed by its home point.
		Point original = view.getShuffling()[tile.x][tile.y];
		TestApp.drag(view, tile.x, tile.y, empty.x, empty.y);
		assertEquals(original, view.getShuffling()[empty.x][empty.y]);
		assertEquals(null, view.getShuffling()[tile.x][tile.y]);
		assertEquals(1, view.getMovesNumber());
		ShadowSoundPool.Playback played = sounds.getResourcePlaybacks(R.raw.sound).get(0);
		// With the default sound level of 5, a move is expected to play at volume 0.5 on both
		// channels.
		assertEquals(0.5f, played.leftVolume, 0.001f);
		assertEquals(0.5f, played.rightVolume, 0.001f);

		// A diagonal drag and a press on the empty cell move nothing.
		empty = tile;
		// After the drag the gap is where the tile was, so that cell is now the empty one.
		Point[][] before = view.getShuffling();
		// Stepping back one cell where possible, else forward, keeps the diagonal cell on the
		// board; for an empty cell at (0, 2) it picks (1, 1).
		int diagonalX = empty.x > 0 ? empty.x - 1 : empty.x + 1;
		int diagonalY = empty.y > 0 ? empty.y - 1 : empty.y + 1;
		TestApp.drag(view, diagonalX, diagonalY, empty.x, empty.y);
		// A drag that starts on the empty cell itself must change nothing either, so the move
		// count stays at 1.
		TestApp.drag(view, empty.x, empty.y, TestApp.tileNextTo(empty).x, TestApp.tileNextTo(empty).y);
		assertArrayEquals(before, view.getShuffling());
		assertEquals(1, view.getMovesNumber());
	}

	@Test
	public void theLastMoveCompletesTheBoardAndHighlightsTheWord() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		CustomView view = TestApp.board(activity);
		// Every tile home but the one at (3, 1), which stands in the empty corner (3, 2).
		Point[][] locations = new Point[4][3];
		for(int x = 0; x < 4; x++)
			for(int y = 0; y < 3; y++)
				locations[x][y] = new Point(x, y);
		// Clearing (3, 1) and putting its tile in the corner leaves one move to a solved board:
		// dragging (3, 2) up into (3, 1).
		locations[3][1] = null;
		locations[3][2] = new Point(3, 1);
		view.loadShuffling(locations);
		assertFalse(view.getBoard().isCompleted());

		TestApp.drag(view, 3, 2, 3, 1);
		assertTrue(view.getBoard().isCompleted());
		// With highlighting on by default, the solved word shows as an animation set on the image
		// view.
		assertNotNull(activity.findViewById(R.id.test_image_view).getAnimation());
	}

	@Test
	public void nextAndPrevBringEachWordBackAsItWasLeft() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		// The first word gets one move before leaving it, so its board can be told from a fresh
		// one by the move count.
		CustomView view = TestApp.playOneMove(activity);
		View next = activity.findViewById(R.id.button_next);
		View prev = activity.findViewById(R.id.button_prev);
		Point[][] first = view.getShuffling();

		// Prev on the first word does nothing.
		prev.performClick();
		assertArrayEquals(first, view.getShuffling());
		assertEquals(WordManager.getInstance().getItemAt(0).description, view.getBoard().wordDescription);

		next.performClick();
		assertEquals(WordManager.getInstance().getItemAt(1).description, view.getBoard().wordDescription);
		// A word not seen before starts with a new board and no moves.
		assertEquals(0, view.getMovesNumber());
		Point[][] second = view.getShuffling();

		prev.performClick();
		assertEquals(WordManager.getInstance().getItemAt(0).description, view.getBoard().wordDescription);
		// Going back restores the first word's exact layout and its move count of 1.
		assertArrayEquals(first, view.getShuffling());
		assertEquals(1, view.getMovesNumber());

		// Every tile next to the empty cell of a board brought back can be dragged into it.
		Point empty = view.getBoard().WhereIsNull();
		// The restored board's saved empty cell must match the null in its layout, so the drags
		// below start from a gap both agree on.
		assertEquals(empty, new Point(view.getBoard().savedEmptyCellX, view.getBoard().savedEmptyCellY));
		int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
		int moves = 1;
		// Each neighbour on the board is dragged into the gap and back out, which counts two moves
		// per neighbour; neighbours off the 4 by 3 board are skipped.
		for(int[] step : steps) {
			int x = empty.x + step[0], y = empty.y + step[1];
			if(x < 0 || x >= 4 || y < 0 || y >= 3)
				continue;
			TestApp.drag(view, x, y, empty.x, empty.y);
			TestApp.drag(view, empty.x, empty.y, x, y);
			moves += 2;
			assertEquals(moves, view.getMovesNumber());
		}

		next.performClick();
		// Moving on brings back the second word's board as it was left.
		assertArrayEquals(second, view.getShuffling());

		// Next on the last word does nothing.
		int last = WordManager.getInstance().getWordListLength() - 1;
		// The view is on word 1 here, so last - 1 clicks reach the last word.
		for(int i = 1; i < last; i++)
			next.performClick();
		Point[][] lastShuffling = view.getShuffling();
		next.performClick();
		assertEquals(WordManager.getInstance().getItemAt(last).description, view.getBoard().wordDescription);
		assertArrayEquals(lastShuffling, view.getShuffling());
	}
}
