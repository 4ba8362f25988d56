/*
 * Reads the raw word list line by line and checks that WordManager, after a launch, holds one
 * entry per distinct line, each rebuilt as its word, a $ sign and its description, and then walks
 * its next and previous stepping.
 */
package com.tallatra.sat;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WordManagerTest {

	@Test
	public void everyLineOfTheWordListIsReadAndSteppedThrough() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Set<String> lines = new HashSet<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.words55)));
		for(String line; (line = reader.readLine()) != null; )
			lines.add(line);

		TestApp.launch();
		WordManager words = WordManager.getInstance();
		assertEquals(lines.size(), words.getWordListLength());
		Set<String> read = new HashSet<String>();
		for(int i = 0; i < words.getWordListLength(); i++)
			read.add(words.getItemAt(i).word + "$" + words.getItemAt(i).description);
		assertEquals(lines, read);

		int last = words.getWordListLength() - 1;
		// Each call returns the word at the current index and then steps once, stopping at the
		// ends: from 0, previous stays at 0, next gives 0 and then 1, and previous then gives 2
		// and then 1.
		assertEquals(words.getItemAt(0).word, words.getPreviousItem());
		assertEquals(words.getItemAt(0).word, words.getNextItem());
		assertEquals(words.getItemAt(1).word, words.getNextItem());
		assertEquals(words.getItemAt(2).word, words.getPreviousItem());
		assertEquals(words.getItemAt(1).word, words.getPreviousItem());
		// With the index set straight to the last word, next keeps returning that word.
		words.index = last;
		assertEquals(words.getItemAt(last).word, words.getNextItem());
		assertEquals(words.getItemAt(last).word, words.getNextItem());
	}
}
