/*
 * Checks what a fresh launch shows: the three tab titles in order, a board holding the first word
 * with no moves that is shuffled so it is not solved and has exactly one empty cell, and the About
 * tab showing its text from the string resource.
 */
package com.tallatra.sat;

import android.graphics.Point;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsThreeTabsAndTheFirstWordShuffled() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		TabWidget tabs = activity.getTabHost().getTabWidget();
		String[] names = {"Game", "Settings", "About"};
		assertEquals(names.length, tabs.getTabCount());
		for(int i = 0; i < names.length; i++) {
			// Each tab indicator shows its title in a TextView with the framework's title id.
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(names[i], title.getText().toString());
		}

		CustomView view = TestApp.board(activity);
		assertEquals(WordManager.getInstance().getItemAt(0).description, view.getBoard().wordDescription);
		assertEquals(0, view.getMovesNumber());
		assertFalse(view.getBoard().isCompleted());
		int empty = 0;
		// A null in the shuffling marks the empty cell.
		for(Point[] column : view.getShuffling())
			for(Point original : column)
				if(original == null)
					empty++;
		assertEquals(1, empty);
	}

	@Test
	public void aboutTabShowsTheAboutText() throws Exception {
		SATDragDrop activity = TestApp.launch().get();
		activity.getTabHost().setCurrentTab(2);
		TextView about = (TextView) activity.findViewById(R.id.view3);
		assertEquals(activity.getString(R.string.about_description_string), about.getText().toString());
		assertEquals(View.VISIBLE, about.getVisibility());
	}
}
