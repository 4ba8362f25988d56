/*
 * Holds a word and its description, and orders items by word length only, so words of equal length
 * compare equal.
 */
package com.tallatra.sat;

public class Item implements Comparable<Item> {	
	public String word;
	public String description;
	
	public Item(String w, String d) {
		this.word = w;
		this.description = d;
	}
		
	public int compareTo(Item compItem) {
		if(word.length()==compItem.word.length()) return 0;
		return word.length()>compItem.word.length()? 1 : -1;
	}
}
