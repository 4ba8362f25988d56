/*
 * Holds the game's word items in a lazily created singleton. Initialize reads the raw words
 * resource line by line, splits each line at '$' into the two fields of an Item, appends it and
 * then shuffles the whole list. Callers then read items by index or step through them with the
 * cursor field index.
 */
package com.tallatra.sat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class WordManager {

	 private ArrayList<Item> words;
	 private static WordManager instance;
	 public int index;
	 public boolean isInitialized;

	 private WordManager()
	 {
		 words = new ArrayList<Item>();
	 }
	 
	 public static WordManager getInstance()
	 {
		 if(instance == null)
		 {
			 instance = new WordManager();
		 }
		 
		 return instance;
	 }
	 
	 /**
	  * Each call appends to the existing list without clearing it, then sets isInitialized.
	  */
	 public void Initialize(Context context)
	 {
		 readFileFromLocal(context);
		 
		 isInitialized = true;
	 }
	 
	 /**
	  * Returns the word at the cursor and then advances it; at the last item the cursor stays put.
	  * With an empty list, words.get throws.
	  */
	 public String getNextItem()
	 {
		 String word;
		 
		 if (index == words.size() - 1) 
		 {
			 word = words.get(index).word;
		 }
		 else
		 {
			 Item result = words.get(index);
			 index++;
			 word = result.word;
		 }
		 
		 return word;
	 }  
	 
	 /**
	  * Returns the word at the cursor before moving it back, so from index 2 it returns word 2 and
	  * leaves index at 1; at 0 it returns the first word.
	  */
	 public String getPreviousItem()
	 {
		 String word;
		 
		 if (index == 0) 
		 {
			 word = words.get(0).word;
		 }
		 else
		 {
			 Item result = words.get(index);
			 index--;
			 word = result.word;
		 }
		 
		 return word;
	 }
	 
	 public Item getItemAt(int index)
	 {
		 return words.get(index);
	 }
	 
	 public int getWordListLength()
	 {
		 return words.size();
	 }
	 
	 public void readFileFromLocal(Context context) 
	    {
	    	InputStream is = null;
			try
			{
				is = context.getResources().openRawResource(R.raw.words55);
		    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    	String text;
		        
		    	while ((text = reader.readLine()) != null)
		    	{
		    		// A line with no '$' makes result[1] throw. The exception ends the reading
		    		// loop, and the items added before it are kept.
		    		String[] result = text.split("\\$");
		    		words.add(new Item(result[0], result[1]));
		    	}
			}
	    	catch(Exception e)
	    	{

	    	}
	    	finally
	    	{
	    		try { if(is != null) is.close(); } catch(Exception e) {}
	    	}
	    	
	    	// The shuffle runs even when reading failed, so it acts on whatever was loaded.
	    	shuffleWords();
	    }
	 
	 	private void shuffleWords()
	 	{
	 		Collections.shuffle(words);
	 	}
}
