/*
 * Keeps the game's look and sound choices in one shared, lazily created instance whose public
 * fields are read and written directly, starting from the defaults below.
 */
package com.tallatra.sat;

/**
 * Shared settings of the game: colour scheme, background, sound and highlighting.
 */
public class SettingsManager {

	private static SettingsManager instance;

	public int currentBackgroundImageID = R.drawable.background_picture;
	public int currentPieceImageID = R.drawable.piece_faf9f9;
	public int currentTextColorID = 0xfffaf9f9;
	public boolean isSoundOn = true;
	public int soundLevel = 5;
	public boolean isSolvedWordHighlighted = true;

	public static SettingsManager getInstance()
	{
		if(instance == null)
		{
			instance = new SettingsManager();
		}

		return instance;
	}
}
