/*
 * Checks the Settings tab's controls against the shared settings: the colour scheme and background
 * spinners set text colour, tile picture and background picture without disturbing the game in
 * progress, the sound box and volume bar set sound on or off and its level, the highlight box
 * toggles highlighting, and every choice survives a full relaunch. Controls are driven through
 * widget calls or touch events, and the main looper is idled so the callbacks they post run before
 * the settings are read.
 */
package com.tallatra.sat;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Idling the main looper lets the spinner's selection listener run before the test reads the
	 * settings.
	 */
	private static void select(SATDragDrop activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		shadowOf(activity.getMainLooper()).idle();
	}

	/** Drags the volume bar's thumb to the given level and lets go. */
	private static void dragVolumeBar(SATDragDrop activity, int level) {
		// The bar lives on tab 1, which is shown first so the bar has a laid-out width to aim at.
		activity.getTabHost().setCurrentTab(1);
		shadowOf(activity.getMainLooper()).idle();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sound_volume_bar);
		float y = bar.getHeight() / 2f;
		// The target x is the left padding plus level/10 of the track between the paddings; for
		// level 8 on a 200-pixel track with 16 pixels of left padding it is 16 + 160 = 176.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * level / 10f;
		long now = SystemClock.uptimeMillis();
		// Pressing at the middle, then moving to x before lifting, sets the level the way a finger
		// drag does.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void colourSchemeSetsTextColourAndTilesAndKeepsProgress() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		CustomView view = TestApp.playOneMove(activity);
		Point[][] tiles = view.getShuffling();
		// Each row pairs the text colour with the tile picture expected for that spinner position.
		int[][] schemes = {{0xfffaf9f9, R.drawable.piece_faf9f9}, {0xff50dc13, R.drawable.piece_50dc13},
				{0xffff6600, R.drawable.blue_background}};
		// Positions run 1, 2 and then back to 0, so every choice, the default included, is applied
		// as a change.
		for(int position : new int[]{1, 2, 0}) {
			select(activity, R.id.color_style_selector, position);
			int[] scheme = schemes[position];
			assertEquals(scheme[0], SettingsManager.getInstance().currentTextColorID);
			assertEquals(scheme[1], SettingsManager.getInstance().currentPieceImageID);
			// Changing the look must keep the tiles where they are and the one move already made.
			assertArrayEquals(tiles, view.getShuffling());
			assertEquals(1, view.getMovesNumber());
		}
	}

	@Test
	public void backgroundSetsThePictureAndKeepsProgress() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		CustomView view = TestApp.playOneMove(activity);
		Point[][] tiles = view.getShuffling();
		// The background picture expected for spinner positions 0, 1 and 2.
		int[] pictures = {R.drawable.background_picture, R.drawable.leaves, R.drawable.butterfly};
		for(int position : new int[]{1, 2, 0}) {
			select(activity, R.id.background_image_selector, position);
			assertEquals(pictures[position], SettingsManager.getInstance().currentBackgroundImageID);
			assertArrayEquals(tiles, view.getShuffling());
			assertEquals(1, view.getMovesNumber());
		}
	}

	@Test
	public void soundOffSilencesMovesAndTheBarSetsTheLevel() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sound_volume_bar);
		dragVolumeBar(activity, 8);
		assertEquals(8, SettingsManager.getInstance().soundLevel);

		activity.findViewById(R.id.turn_sound_off_cb).performClick();
		assertFalse(SettingsManager.getInstance().isSoundOn);
		// Turning sound off also disables the volume bar, and a move made afterwards plays
		// nothing.
		assertFalse(bar.isEnabled());
		CustomView view = TestApp.playOneMove(activity);
		assertFalse(TestApp.sounds(view).wasResourcePlayed(R.raw.sound));

		activity.findViewById(R.id.turn_sound_off_cb).performClick();
		// Turning sound back on enables the bar again.
		assertTrue(bar.isEnabled());
	}

	@Test
	public void highlightBoxSetsAndClearsHighlighting() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		CheckBox box = (CheckBox) activity.findViewById(R.id.animation_highlight_cb);
		box.performClick();
		assertFalse(SettingsManager.getInstance().isSolvedWordHighlighted);
		box.performClick();
		assertTrue(SettingsManager.getInstance().isSolvedWordHighlighted);
	}

	@Test
	public void settingsComeBackAtTheNextLaunch() throws Exception {
		ActivityController<SATDragDrop> first = TestApp.launch();
		select(first.get(), R.id.color_style_selector, 2);
		select(first.get(), R.id.background_image_selector, 1);
		dragVolumeBar(first.get(), 3);
		first.get().findViewById(R.id.turn_sound_off_cb).performClick();
		// The first activity goes through pause, stop and destroy, so whatever it does on shutdown
		// is finished before the next launch.
		first.pause().stop().destroy();

		// launch clears the shared singletons, so the values checked below cannot come from memory
		// and must be read back from what was saved.
		SATDragDrop activity = TestApp.launch().get();
		assertEquals(2, ((Spinner) activity.findViewById(R.id.color_style_selector)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.background_image_selector)).getSelectedItemPosition());
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sound_volume_bar);
		assertEquals(3, bar.getProgress());
		assertFalse(bar.isEnabled());
		// After one click the box reads unchecked while sound is off, so its checked state follows
		// sound being on.
		assertFalse(((CheckBox) activity.findViewById(R.id.turn_sound_off_cb)).isChecked());
		SettingsManager settings = SettingsManager.getInstance();
		// Colour position 2 stands for text colour 0xffff6600 with the blue_background tile
		// picture, and background position 1 for leaves.
		assertEquals(0xffff6600, settings.currentTextColorID);
		assertEquals(R.drawable.blue_background, settings.currentPieceImageID);
		assertEquals(R.drawable.leaves, settings.currentBackgroundImageID);
		assertEquals(3, settings.soundLevel);
		assertFalse(settings.isSoundOn);
	}
}
