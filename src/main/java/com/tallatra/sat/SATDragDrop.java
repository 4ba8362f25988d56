/*
 * Runs the puzzle screen as a three-tab activity (Game, Settings, About) whose settings live in
 * the SettingsManager singleton. onCreate copies the saved preferences into SettingsManager, turns
 * them into widget states and loads the word list through WordManager. It then sets the CustomView
 * up with item 0 and wires the next/previous buttons, the two spinners, the checkboxes and the
 * volume bar. The buttons keep each visited board's piece layout and move count in two parallel
 * lists, so returning to a word restores its progress. A spinner change marks the listed boards
 * invalid and rebuilds the current board without losing progress, and onDestroy writes the six
 * settings back under the same keys onCreate reads.
 */
package com.tallatra.sat;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Iterator;

public class SATDragDrop extends TabActivity {

	private CustomView customView;
	
	/**
	 * Only the board returned after the first setUp in onCreate is ever added, and both spinner
	 * listeners set invalid on every entry.
	 */
	private ArrayList<Board> boards; //boards to invalidate when the settings change
	/**
	 * Parallel to numMoves: entry k holds the state of word item k. Entries are filled from 0
	 * upward, so while board k is shown the list size is at least k.
	 */
	private ArrayList<Point[][]> shufflings; //hold all the shufflings the user has played
	private ArrayList<Integer> numMoves; //hold all the moves counter the user has played 
	/**
	 * Index of the word item on screen; it starts at 0 and is the key into shufflings and
	 * numMoves.
	 */
	private int currentIndex;
	
	private Spinner colorSelectorSpinner;
	private Spinner backgroundImageSelector;
	
	private SeekBar soundLevelBar;
	
	private SettingsView settingsView;
	
	/**
	 * Name of the private preferences file; the keys below are shared by onCreate (reads) and
	 * onDestroy (writes).
	 */
	protected static final String PREFERENCES = "SlideItPreferences";
	public static final String SOUND_ON_OFF = "SOUND ON OFF";
	public static final String SOUND_LEVEL = "SOUND_LEVEL";
	public static final String SELECTED_BACKGROUND_IMAGE = "SELECTED_BACKGROUND_IMAGE";
	public static final String SELECTED_PIECE_IMAGE = "SELECTED_PIECE_IMAGE";
	public static final String SELECTED_TEXT_COLOR = "SELECTED_TEXT_COLOR";
	public static final String SOLVED_WORD_HIGHLIGHTED = "SOLVED_WORD_HIGHLIGHTED";
	
	
	/**
	 * commit() writes synchronously, so the values are stored before this method returns.
	 */
	@Override    
	protected void onDestroy() 
	{
		super.onDestroy();
		SharedPreferences preferences = getSharedPreferences( PREFERENCES, MODE_PRIVATE );
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(SELECTED_BACKGROUND_IMAGE, SettingsManager.getInstance().currentBackgroundImageID);
		editor.putBoolean(SOUND_ON_OFF, SettingsManager.getInstance().isSoundOn);
		editor.putInt(SOUND_LEVEL, SettingsManager.getInstance().soundLevel);
		editor.putInt(SELECTED_PIECE_IMAGE, SettingsManager.getInstance().currentPieceImageID); 
		editor.putInt(SELECTED_TEXT_COLOR, SettingsManager.getInstance().currentTextColorID); 
		editor.putBoolean(SOLVED_WORD_HIGHLIGHTED, SettingsManager.getInstance().isSolvedWordHighlighted);
		editor.commit();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
        
        boards = new ArrayList<Board>();
        shufflings = new ArrayList<Point[][]>(); 
        numMoves = new ArrayList<Integer>();
        
        LayoutInflater.from(this).inflate(R.layout.tab_layout, 
    			tabHost.getTabContentView(), true);

    	tabHost.addTab(tabHost.newTabSpec("tab1")
    			.setIndicator("Game")
    			.setContent(R.id.game_view_linear));
    	tabHost.addTab(tabHost.newTabSpec("tab2")
    			.setIndicator("Settings")
    			.setContent(R.id.view2));
    	tabHost.addTab(tabHost.newTabSpec("tab3")
    			.setIndicator("About")
    			.setContent(R.id.view3));
    	
    	
		// Portrait is forced here, after the tab contents are inflated but before the views are
		// looked up.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		settingsView = (SettingsView) findViewById(R.id.settings_view);
		
		SharedPreferences preferences = getSharedPreferences( PREFERENCES, MODE_PRIVATE );
		// Each stored value falls back to SettingsManager's current value, so on a first run
		// without saved preferences the singleton's initial values stay in place.
		SettingsManager.getInstance().currentBackgroundImageID = preferences.getInt(SELECTED_BACKGROUND_IMAGE, SettingsManager.getInstance().currentBackgroundImageID);
		SettingsManager.getInstance().isSoundOn = preferences.getBoolean(SOUND_ON_OFF, SettingsManager.getInstance().isSoundOn);
		SettingsManager.getInstance().soundLevel = preferences.getInt(SOUND_LEVEL, SettingsManager.getInstance().soundLevel);
		SettingsManager.getInstance().currentPieceImageID = preferences.getInt(SELECTED_PIECE_IMAGE, SettingsManager.getInstance().currentPieceImageID);
		SettingsManager.getInstance().currentTextColorID = preferences.getInt(SELECTED_TEXT_COLOR, SettingsManager.getInstance().currentTextColorID);
		SettingsManager.getInstance().isSolvedWordHighlighted = preferences.getBoolean(SOLVED_WORD_HIGHLIGHTED, SettingsManager.getInstance().isSolvedWordHighlighted);

		// Maps the background resource ID to a spinner position in the order Zebra, Leaves,
		// Butterfly: background_picture gives 0, leaves gives 1 and any other ID gives 2.
		int SavedBackGroundPosition;
		if(preferences == null)
		{
			SavedBackGroundPosition = 0;
		}
		else
		{
			if(SettingsManager.getInstance().currentBackgroundImageID == R.drawable.background_picture)
				SavedBackGroundPosition = 0;
			else if(SettingsManager.getInstance().currentBackgroundImageID == R.drawable.leaves)
				SavedBackGroundPosition = 1;
			else
				SavedBackGroundPosition = 2;
		}
		
		// The bar's range is 0 to 10; this starts it at the loaded level.
		int savedSoundLevel;
		if(preferences == null)
		{
			savedSoundLevel = 5;
		}
		else
		{
			savedSoundLevel = SettingsManager.getInstance().soundLevel;
		}
		
		// Maps the piece image to a position in the order Calm, Energetic, Intense:
		// blue_background gives 2, piece_faf9f9 gives 0 and any other image gives 1.
		int colorSchemePosition;
		if(preferences == null)
		{
			colorSchemePosition = 0;
		}
		else
		{
			if(SettingsManager.getInstance().currentPieceImageID == R.drawable.blue_background)
				colorSchemePosition = 2;
			else if(SettingsManager.getInstance().currentPieceImageID == R.drawable.piece_faf9f9)
				colorSchemePosition = 0;
			else
				colorSchemePosition = 1;
		}
		
		boolean soundOn;
		if(preferences == null)
		{
			soundOn = true;
		}
		else
		{
			if(SettingsManager.getInstance().isSoundOn)
				soundOn = true;
			else
				soundOn = false;
		}
		
		boolean wordHighlighted;
		if(preferences == null)
		{
			wordHighlighted = true;
		}
		else
		{
			if(SettingsManager.getInstance().isSolvedWordHighlighted)
				wordHighlighted = true;
			else
				wordHighlighted = false;
		}
		
		
		// The words are loaded and shuffled before item 0 is read, so the first board shows
		// whichever word the shuffle put first.
		WordManager.getInstance().Initialize(this);
		
		customView = (CustomView)findViewById(R.id.game_view);
		customView.setUp(WordManager.getInstance().getItemAt(0));
		boards.add(customView.getBoard());
		
		Button nextButton = (Button)findViewById(R.id.button_next);
		Button previousButton = (Button)findViewById(R.id.button_prev);
		
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// At the last word the press does nothing.
				int newBoardIndex = currentIndex + 1;
				if(newBoardIndex == WordManager.getInstance().getWordListLength())
					return;
				// If an entry already exists for this board it is replaced, which keeps both lists
				// in step with board indices. If the list ends right at currentIndex, a new entry
				// is appended.
				if(shufflings.size() > currentIndex)
				{
					shufflings.remove(currentIndex);
					shufflings.add(currentIndex, customView.getShuffling());
					
					numMoves.remove(currentIndex);
					numMoves.add(currentIndex, customView.getMovesNumber());
				}
				else if(shufflings.size() == currentIndex)
				{
					shufflings.add(currentIndex, customView.getShuffling());
					numMoves.add(currentIndex, customView.getMovesNumber());
				}
				// The next board is set up fresh and is restored only if it was visited before.
				// For example, on the first press from word 0 the lists have size 1, which is not
				// greater than 1, so board 1 starts new.
				customView.setUp(WordManager.getInstance().getItemAt(newBoardIndex));
				
				if(shufflings.size() > newBoardIndex)
				{
					customView.loadShuffling(shufflings.get(newBoardIndex));
					customView.setMovesNumber(numMoves.get(newBoardIndex));
				}
					
				currentIndex++;
			}
		});
		
		previousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// At word 0 the press does nothing.
				int newBoardIndex = currentIndex - 1;
				if(newBoardIndex < 0)
					return;
				
				// Removing and then inserting at currentIndex replaces the saved state. When the
				// list size equals currentIndex, the insert appends instead.
				if(shufflings.size() > currentIndex)
				{
					shufflings.remove(currentIndex);
					numMoves.remove(currentIndex);
				}

				shufflings.add(currentIndex,customView.getShuffling());
				numMoves.add(currentIndex, customView.getMovesNumber());

				customView.setUp(WordManager.getInstance().getItemAt(newBoardIndex));
				
				// Entry currentIndex-1 always exists, because moving forward saved every board
				// before it. For example, going back from 1 reloads the entry that the next button
				// stored for board 0.
				customView.loadShuffling(shufflings.get(currentIndex-1));
				customView.setMovesNumber(numMoves.get(currentIndex-1));

				currentIndex--;
			}
		});
		
        colorSelectorSpinner = (Spinner)findViewById(R.id.color_style_selector);
        //Setup the spinner, then put its choices in the array adapter's menu 
        ArrayAdapter<CharSequence> spinnerArrayAdapter = 
        new ArrayAdapter<CharSequence>(this,
           android.R.layout.simple_spinner_item,
           new String[]{"Calm","Energetic", "Intense"});
        spinnerArrayAdapter.setDropDownViewResource(
           android.R.layout.simple_spinner_dropdown_item);
        colorSelectorSpinner.setAdapter(spinnerArrayAdapter);
        colorSelectorSpinner.setSelection(colorSchemePosition);
        colorSelectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				
				// The position is read from the spinner rather than from the callback argument.
				// Each scheme sets a text color value (used directly as a paint color by
				// SettingsView) together with a matching piece image, then refreshes the preview.
				int pos = colorSelectorSpinner.getSelectedItemPosition();
				if(pos == 0)
				{
					SettingsManager.getInstance().currentTextColorID = 0xfffaf9f9;
					SettingsManager.getInstance().currentPieceImageID = R.drawable.piece_faf9f9;
					settingsView.updateColorScheme();
				}
				else if(pos == 1)
				{
					SettingsManager.getInstance().currentTextColorID = 0xff50dc13;
					SettingsManager.getInstance().currentPieceImageID = R.drawable.piece_50dc13;
					settingsView.updateColorScheme();
				}
				else if(pos == 2)
				{
					SettingsManager.getInstance().currentTextColorID = 0xffff6600;
					SettingsManager.getInstance().currentPieceImageID = R.drawable.blue_background;
					settingsView.updateColorScheme();
				}
				
				// Marks the boards as invalid before updateCustomView rebuilds the board on
				// screen.
				for(Board board : boards)
				{
					board.invalid = true;
				}

				updateCustomView();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});   
		
	    backgroundImageSelector = (Spinner)findViewById(R.id.background_image_selector);
	    //Setup the spinner, then put its choices in the array adapter's menu 
	    ArrayAdapter<CharSequence> imSelArrayAdapter = 
	    new ArrayAdapter<CharSequence>(this,
	       android.R.layout.simple_spinner_item,
	       new String[]{"Zebra","Leaves", "Butterfly"});
	    imSelArrayAdapter.setDropDownViewResource(
	       android.R.layout.simple_spinner_dropdown_item);
        backgroundImageSelector.setAdapter(imSelArrayAdapter);
        
        backgroundImageSelector.setSelection(SavedBackGroundPosition);
        
        backgroundImageSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				
				// The same pattern as the color spinner: store the background resource, refresh
				// the preview, invalidate the boards and rebuild the current board.
				int pos = backgroundImageSelector.getSelectedItemPosition();
				if(pos == 0)
				{
					SettingsManager.getInstance().currentBackgroundImageID = R.drawable.background_picture;
					settingsView.updateBackground();
				}
				else if(pos == 1)
				{
					SettingsManager.getInstance().currentBackgroundImageID = R.drawable.leaves;
					settingsView.updateBackground();
				}
				else if(pos == 2)
				{
					SettingsManager.getInstance().currentBackgroundImageID = R.drawable.butterfly;
					settingsView.updateBackground();
				}

				for(Board board : boards)
				{
					board.invalid = true;
				}
				
				updateCustomView();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});   
        
        
        final CheckBox animationCheckBox = (CheckBox) findViewById(R.id.animation_highlight_cb);
        animationCheckBox.setChecked(wordHighlighted);
        animationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		if(isChecked)
        			SettingsManager.getInstance().isSolvedWordHighlighted = true;
        		else
        			SettingsManager.getInstance().isSolvedWordHighlighted = false;
        	}
        });
        
        final CheckBox soundCheckBox = (CheckBox) findViewById(R.id.turn_sound_off_cb);
        // setChecked runs before the listener is attached, so the listener is not triggered here.
        // This matters because the listener uses soundLevelBar, which is assigned only further
        // down.
        soundCheckBox.setChecked(soundOn);
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		// Disabling the bar when sound is off stops its level from being changed while the
        		// sound is muted.
        		if(isChecked)
        		{
        			SettingsManager.getInstance().isSoundOn = true;
        			soundLevelBar.setEnabled(true);
        		}
        		else
        		{
        			SettingsManager.getInstance().isSoundOn = false;
        			soundLevelBar.setEnabled(false);
        		}
        	}
        });
        
        soundLevelBar = (SeekBar) findViewById(R.id.sound_volume_bar);
        // The level is kept as an integer from 0 to 10.
        soundLevelBar.setMax(10);  
        soundLevelBar.setProgress(savedSoundLevel);
        if(!soundCheckBox.isChecked())
        	soundLevelBar.setEnabled(false);
        
        soundLevelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The level is stored only when a drag ends, not on each step of progress.
				SettingsManager.getInstance().soundLevel = seekBar.getProgress();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
        
        // The image starts fully opaque but hidden and is handed to the CustomView as its
        // animationView.
        ImageView animationImageView = (ImageView) findViewById(R.id.test_image_view);

        animationImageView.setAlpha(255);
        animationImageView.setVisibility(View.INVISIBLE);
        customView.animationView = animationImageView;
    }

	/**
	 * Rebuilds the board for currentIndex so that changed settings take effect while the player's
	 * layout and move count are kept.
	 */
	private void updateCustomView() 
	{

		// The moves and layout are read before setUp, so the values restored afterwards are those
		// of the board that was on screen.
		int movesNumber = customView.getMovesNumber();
		Point[][] piecesLocations = customView.getShuffling();
		customView.setUp(WordManager.getInstance().getItemAt(currentIndex));
		customView.setMovesNumber(movesNumber);
		customView.loadShuffling(piecesLocations);
		customView.invalidate();
	}
}
