package com.tallatra.sat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a new process would, and drags on its board as a finger does.
 */
class TestApp {

	static ActivityController<SATDragDrop> launch() throws Exception {
		for(Class<?> singleton : new Class<?>[]{WordManager.class, SettingsManager.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		return Robolectric.buildActivity(SATDragDrop.class).setup();
	}

	static CustomView board(SATDragDrop activity) {
		return (CustomView) activity.findViewById(R.id.game_view);
	}

	/** A neighbour of the empty cell that lies on the board. */
	static Point tileNextTo(Point empty) {
		return empty.x > 0 ? new Point(empty.x - 1, empty.y) : new Point(empty.x + 1, empty.y);
	}

	/** Drags a tile next to the empty cell into it: the board's first move. */
	static CustomView playOneMove(SATDragDrop activity) {
		CustomView view = board(activity);
		Point empty = view.getBoard().WhereIsNull();
		Point tile = tileNextTo(empty);
		drag(view, tile.x, tile.y, empty.x, empty.y);
		assertEquals(1, view.getMovesNumber());
		return view;
	}

	/**
	 * Draws the board as the screen does, then presses at the centre of cell (fromX, fromY),
	 * moves to the centre of (toX, toY) and lifts.
	 */
	static void drag(CustomView view, int fromX, int fromY, int toX, int toY) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Board board = view.getBoard();
		int startX = (view.getWidth() - board.width * board.cellWidth) / 2;
		int startY = 40;
		long now = SystemClock.uptimeMillis();
		float[][] points = {
				{startX + (fromX + 0.5f) * board.cellWidth, startY + (fromY + 0.5f) * board.cellHeight},
				{startX + (toX + 0.5f) * board.cellWidth, startY + (toY + 0.5f) * board.cellHeight}};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for(int i = 0; i < actions.length; i++) {
			float[] p = points[Math.min(i, 1)];
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], p[0], p[1], 0));
		}
	}

	static ShadowSoundPool sounds(CustomView view) throws Exception {
		Field soundPool = CustomView.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		return shadowOf((android.media.SoundPool) soundPool.get(view));
	}
}
