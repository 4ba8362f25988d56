/*
 * Runs a sliding-word puzzle on a fixed 4 by 3 grid. setUp stores an Item's word and description,
 * then init draws the word over a tiled background into an offscreen bitmap, cuts it into cell
 * bitmaps, wraps them as Pieces in a new Board with the bottom-right cell empty, and shuffles that
 * board. onDraw shows a half-size preview of the word, the pieces, the move count and the
 * description. Touch events drag one piece a cell at a time into the empty cell through
 * Board.movePiece. getBoard/loadBoard and getShuffling/loadShuffling save and restore that state,
 * and drawing and touch handling need myBoard and resizedBitmap to be set before they run.
 */
package com.tallatra.sat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class CustomView extends View {
	private String currentWord;
	private String currentDescription;
	private int num_cells_x = 4;
	private int num_cells_y = 3;
	private int cell_width = 50;
	private int cell_height = 50;
	private int startX = 20;
	private int startY = 40;
	private int selectedCellX = 0;
	private int selectedCellY = 0;
	private float currentX = 0;
	private float currentY = 0;
	private boolean pressedOnSquare = false;
	private Paint paint;
	private Paint animationPaint;
	/**
	 * Cell bitmaps indexed [row][column], the reverse of Board.pieces, which is indexed [x][y].
	 */
	private Bitmap [][] pieces;
	private Bitmap bitmap = null;
	/**
	 * Half-size copy of the rendered word, drawn below the board as the goal picture.
	 */
	private Bitmap resizedBitmap = null;
	private Bitmap animationBitmap;
	private Canvas invisibleCanvas = null;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private Board myBoard = null;
	/**
	 * Cell that holds the dragged piece; it advances to the new cell after each successful move,
	 * so one drag can slide the same piece several times.
	 */
	private int from_selectedCellX = 0;
	private int from_selectedCellY = 0;
	
	private Animation animation;
	public ImageView animationView;
	
	public CustomView(Context context) {
		super(context);
	}
	
	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * Each call rebuilds the bitmaps and starts a new shuffled board, so any earlier progress is
	 * replaced.
	 */
	public void setUp(Item item) {
		currentWord = item.word;
		currentDescription = item.description;
		
		init();
		invalidate();
	}
	
	/**
	 * Copies the view's cell size, bitmaps and description into the board, so the board alone
	 * carries what loadBoard needs to redraw it.
	 */
	public Board getBoard() {
		myBoard.cellWidth = cell_width;
		myBoard.cellHeight = cell_height;
		
		myBoard.goalBitmap = resizedBitmap;
		myBoard.animationBitmap = animationBitmap;
		myBoard.wordDescription = currentDescription;
		
		return myBoard;
	}
	
	/**
	 * Takes the piece bitmaps from the board's pieces instead of cutting new ones; num_cells_x and
	 * num_cells_y stay 4 and 3.
	 */
	public void loadBoard(Board newBoard) {
		myBoard = newBoard;
				
		cell_width = myBoard.cellWidth;
		cell_height = myBoard.cellHeight;
		
		resizedBitmap = myBoard.goalBitmap;
		animationBitmap = myBoard.animationBitmap;
		currentDescription = myBoard.wordDescription;
		
		invalidate();
	}
	
	/**
	 * The first loop recycles the previous cell bitmaps. Cells are cut row by row, and the piece
	 * at column j, row i gets original position (j, i), so a 4 by 3 grid gives 12 pieces before
	 * one is removed.
	 */
	private void CreatePieces(Board _Board) {
		if (pieces != null) {
			for (int i=0; i<num_cells_y; i++) {
				for (int j=0; j<num_cells_x; j++) {
					if (pieces[i][j] != null) {
						pieces[i][j].recycle();
					}
				}
			}
		}
		
		pieces = new Bitmap[num_cells_y][num_cells_x];
		for (int i=0; i<num_cells_y; i++) {
			for (int j=0; j<num_cells_x; j++) {
				pieces[i][j] = Bitmap.createBitmap(bitmap, cell_width*j, cell_height*i, cell_width, cell_height);				
				Piece p = new Piece(j,i,pieces[i][j]);		
				_Board.setPieceAt(p, j, i);
			}
		}
		//missing one cell, at the bottom right corner
		_Board.setPieceAt(null, num_cells_x-1, num_cells_y-1);
	}
	
	private void init() {
		// set the paint text attributes
		paint = new Paint();
		paint.setColor(0xFFFF9C01); //orange color
		paint.setAntiAlias(true);
		paint.setTextSize(15);
		
		setFocusableInTouchMode(true);
		
		cell_width = 50;
		cell_height = 50;
		// Longer words get wider cells, 5 percent per letter over 8. For example, 12 letters give
		// 1 + 4*5/100 = 1.2, so cells are 60 wide and the board is 240.
		if(currentWord.length()>8) {
			float piece_scaling_factor = 1.0f+(float)(currentWord.length()-8)*5.0f/100;
			cell_width = (int) (cell_width*piece_scaling_factor);
		}
		
		invisibleCanvas = new Canvas();	        
		if(bitmap!=null) bitmap.recycle();
        // With the default 50 pixel cells, this is 200 by 150.
        bitmap = Bitmap.createBitmap(num_cells_x*cell_width, num_cells_y*cell_height, Bitmap.Config.ARGB_8888);
        invisibleCanvas.setBitmap(bitmap);
        
        // The tiles are drawn first so that the word text lands on top of them.
        this.DrawBackgrounds(currentWord.length());
        
        Paint paint_word = new Paint();
        paint_word.setColor(SettingsManager.getInstance().currentTextColorID);
		paint_word.setAntiAlias(true);
		// Text height is first set to the full board height, then its width is scaled to fit.
		paint_word.setTextSize(num_cells_y*cell_height);
		
		Rect r = new Rect();
		paint_word.getTextBounds(currentWord, 0, currentWord.length(), r);
		r.right += 20;
		// Fits the padded text width to the board width. For example, bounds 380 wide become 400,
		// and 200/400 gives a horizontal scale of 0.5.
		float scaling_factor = (float)(num_cells_x*cell_width)/r.width();
		paint_word.setTextScaleX(scaling_factor);

		invisibleCanvas.drawText(""+currentWord, 0, 133, paint_word);
		
		// The glow layer is a transparent bitmap the size of the board, with the word drawn in
		// blurred white at the same baseline of 133.
		Canvas animationCanvas = new Canvas();			
		if(animationBitmap==null) {
			animationBitmap = Bitmap.createBitmap(num_cells_x*cell_width, num_cells_y*cell_height, Bitmap.Config.ARGB_8888);				
		}
		else {				
			animationBitmap = Bitmap.createBitmap(num_cells_x*cell_width, num_cells_y*cell_height, Bitmap.Config.ARGB_8888);
		}
	
		animationCanvas.setBitmap(animationBitmap);
		animationCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		// Copying paint_word keeps its text size and horizontal scale, so the glow lines up with
		// the word in the pieces.
		animationPaint = new Paint(paint_word);
		animationPaint.setColor(Color.WHITE);
		animationPaint.setFilterBitmap(true);
		animationPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		animationCanvas.drawText(""+currentWord, 0, 133, animationPaint);

		if(resizedBitmap!=null) resizedBitmap.recycle();
	    // The cast truncates before multiplying. With 50 pixel cells the preview is 100 wide and
	    // 3*(int)(22.7) = 66 high.
	    resizedBitmap = Bitmap.createScaledBitmap(bitmap, (num_cells_x*cell_width)/2, num_cells_y*(int)(cell_height/2.2), true);
        
		myBoard = new Board(num_cells_x, num_cells_y);
		
		// Pieces must exist before InitRandom, which only moves pieces already on the board.
		CreatePieces(myBoard);
		myBoard.InitRandom();//fills gamingBoard with random pieces
		// The empty cell is recorded because onTouchEvent refuses drags that start on it.
		myBoard.savedEmptyCellX = myBoard.WhereIsNull().x;
		myBoard.savedEmptyCellY = myBoard.WhereIsNull().y;
        
        // Fades from opaque to transparent; its duration is set in runAnimation.
        animation = new AlphaAnimation(1.f, 0.0f);
        
        // The pool is made only once per view and reused by later setUp calls; the map turns a
        // resource id into the sample id returned by load.
        if(soundPool==null) {
	        soundPool = new SoundPool(150, AudioManager.STREAM_MUSIC, 100);
	        soundPoolMap = new HashMap<Integer, Integer>();
	        soundPoolMap.put(R.raw.sound, soundPool.load(this.getContext(), R.raw.sound, 1));
        }
        
        System.gc();
	}	
	
	/**
	 * Scales the piece icon to one cell and the background picture to the whole board, then draws
	 * each cell's slice of the picture with the icon over it.
	 */
	private void DrawBackgrounds(int word_length) {
		Bitmap backgroundIcon = BitmapFactory.decodeResource(this.getResources(), 
				SettingsManager.getInstance().currentPieceImageID);
		
		int width = backgroundIcon.getWidth();
		int height = backgroundIcon.getHeight();
		int newWidth = cell_width;
		int newHeight = cell_height;
		
		// For example, a 100 by 100 icon scaled to 50 by 50 cells gives factors of 0.5.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		backgroundIcon = Bitmap.createBitmap(backgroundIcon, 0, 0, width, height, matrix, true);
		
		Bitmap backgroundPicture = BitmapFactory.decodeResource(this.getResources(), 
				SettingsManager.getInstance().currentBackgroundImageID);
		
		backgroundPicture = Bitmap.createScaledBitmap(backgroundPicture, num_cells_x*cell_width, 
				num_cells_y*cell_height, true);
		
		Paint p = new Paint();
		int alpha = 200;
		// Alpha 200 of 255 lets the background picture show through the icon.
		p.setAlpha(alpha); //semi-transparent icon layer
		
	    Bitmap PieceOfPicture; //portion of initial picture
        for(int i=0;i<num_cells_y;i++) {
        	for(int j=0;j<num_cells_x;j++) {
        		PieceOfPicture = Bitmap.createBitmap(backgroundPicture, cell_width*j, 
        				cell_height*i, cell_width, cell_height);
		
        		// The picture slice has to go down before the icon, or the icon would be hidden.
        		invisibleCanvas.drawBitmap(PieceOfPicture, cell_width*j, cell_height*i, null);
        		
	            invisibleCanvas.drawBitmap(backgroundIcon, cell_width*j, cell_height*i, p);
	            PieceOfPicture.recycle();
	        }
        }
        
        backgroundPicture.recycle();
        backgroundIcon.recycle();
	}		

	// called when the view should render itself.
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Centers the board on each draw, so touches map to cells using the current width. For
		// example, width 320 and board 200 give 60.
		startX = (this.getWidth() - num_cells_x*cell_width)/2;
		
		int resizedBitmapX = (canvas.getWidth() - resizedBitmap.getWidth())/2;
		//draw resized bitmap with original word
		canvas.drawBitmap(resizedBitmap, resizedBitmapX, 240, paint);
		
		//pieces
		drawPieces(canvas);
		
		//statistics
		drawStatistics(canvas);		
		
		// draw word description
		Rect r = new Rect();
        paint.getTextBounds(currentDescription, 0, currentDescription.length(), r);        
        int textWidth = r.width();
        
        // If the description is wider than the canvas, it is split on whitespace into two centered
        // lines.
        if(textWidth>=canvas.getWidth()) {
        	StringTokenizer st = new StringTokenizer(currentDescription);
        	ArrayList<String> tokens = new ArrayList<String>();
        	while(st.hasMoreTokens())
        		tokens.add(st.nextToken());
        	
        	// The first line takes tokens 0 to splitIndex inclusive. For example, 5 words give
        	// splitIndex 2, so there are 3 words on the first line and 2 on the second. A single
        	// word leaves the second line empty.
        	int splitIndex = tokens.size()/2;        	
        	String firstStr = "";
        	String secondStr = "";
        	for(int i=0; i<=splitIndex; i++) {
        		if(firstStr.equals(""))
        			firstStr+=tokens.get(i);
        		else
        			firstStr+=" "+tokens.get(i);
        	}
        	for(int i=splitIndex+1; i<tokens.size(); i++) {
        		if(secondStr.equals(""))
        			secondStr+=tokens.get(i);
        		else
        			secondStr+=" "+tokens.get(i);
        	}
        	
        	// draw 1-st line
        	Rect r1 = new Rect();
            paint.getTextBounds(firstStr, 0, firstStr.length(), r1);               
            int textWidth1 = r1.width();            
            // Baselines 210 and 230 put the two lines around the single-line baseline of 220.
            canvas.drawText(firstStr, (canvas.getWidth()-textWidth1)/2, 210, paint);
            
            // draw 2-nd line
            Rect r2 = new Rect();
            paint.getTextBounds(secondStr, 0, secondStr.length(), r2);               
            int textWidth2 = r2.width();            
            canvas.drawText(secondStr, (canvas.getWidth()-textWidth2)/2, 230, paint);
        }
        else
        	canvas.drawText(currentDescription, (canvas.getWidth()-textWidth)/2, 220, paint);
    }
    
    /**
     * Board is read as (column, row). The empty cell is skipped, so the view's background shows
     * there.
     */
    private void drawPieces(Canvas canvas) {
    	for (int i=0; i<num_cells_y; i++) {
			for (int j=0; j<num_cells_x; j++) {
				//draw visible pieces except empty cell
				Piece p = myBoard.getPieceAt(j, i);
				if(p!=null) {					
					canvas.drawBitmap(p.bm,startX+cell_width*j, startY+cell_height*i, paint);					
				}				
			}
		}
    }
 
    private void drawStatistics(Canvas canvas) {
    	canvas.drawText("Moves: "+myBoard.getMovesNumber(), 10, 265, paint);
    	if(myBoard!=null && myBoard.isCompleted()) {
    		canvas.drawText("Done!", 260, 265, paint);    	
    	}
    }
    
    /**
     * Returns 0 before any board exists.
     */
    public int getMovesNumber() {
    	if(myBoard==null) return 0;
    	
    	return myBoard.getMovesNumber();
    }
    
    public void setMovesNumber(int movesNum) {
    	myBoard.setMovesNumber(movesNum);
    }
    
    // for storing game state
    // returns a matrix of Points (positions)
    public Point[][] getShuffling() {
    	// result[x][y] holds the original position of the piece now at (x, y), and stays null at
    	// the empty cell.
    	Point[][] result = new Point[num_cells_x][num_cells_y];
    	
    	for(int i=0; i<num_cells_x; i++) {
    		for(int j=0; j<num_cells_y; j++) {
    			Piece p = myBoard.getPieceAt(i, j);
    			if(p!=null) {
    				result[i][j] = new Point(p.originalX,p.originalY);
    			}
    		}
    	}
    	
    	return result;
    }
    
    /**
     * For each saved cell, looks through the current pieces for the one with matching original
     * coordinates and puts it there. For example, locations[1][0] = (0,0) places the piece first
     * cut from (0,0) at (1,0). Every original position has to be present among the current pieces.
     */
    public void loadShuffling(Point[][] locations) {    	
    	Piece[][] savedPieces = myBoard.pieces;    	
    	myBoard.pieces = null;
    	
    	myBoard.pieces = new Piece[num_cells_x][num_cells_y];
        
        for(int i=0; i<num_cells_x; i++) {
        	for(int j=0; j<num_cells_y; j++) {
        		Piece newP = null;
        		Point currentLocation = locations[i][j];
        		if(currentLocation!=null) {
        			for(int k=0; k<num_cells_x; k++) {
        				for(int l=0; l<num_cells_y; l++) {
        					if(savedPieces[k][l]!=null) {
        						if(savedPieces[k][l].originalX==currentLocation.x && savedPieces[k][l].originalY==currentLocation.y)
        							newP = savedPieces[k][l];
        					}
        				}
        			}
        			
        			myBoard.setPieceAt(newP, i, j);
        		}
        	}
        }
        // The empty cell is found again because the restored layout decides where it is.
        myBoard.savedEmptyCellX = myBoard.WhereIsNull().x;
        myBoard.savedEmptyCellY = myBoard.WhereIsNull().y;
    }
    
    // called when the user touch the screen
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
				
		float newX = event.getX();
		float newY = event.getY();
		
		//board piece drag'n'drop
		int action = event.getAction();
		
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				//this piece is at newX and newY coordinates
				//locate cell position of the given piece				
				selectedCellX = (int) ((newX-startX)/cell_width);
				selectedCellY = (int) ((newY-startY)/cell_height);
				
				if((selectedCellX<0)||(selectedCellX>=num_cells_x)|| 
						(selectedCellY<0)||(selectedCellY>=num_cells_y)) {
					//something is wrong!!! or player touched outside of board area
					break;
				}
				else {
					//mark this piece as selected because player pressed down on this square
					if(selectedCellX==myBoard.savedEmptyCellX && selectedCellY==myBoard.savedEmptyCellY) {
						//nothing to do, player dragged the empty cell, invalid move request
					}
					else {
						pressedOnSquare = true;
						from_selectedCellX = selectedCellX;
						from_selectedCellY = selectedCellY;
					}				
				}
				
				break;
			case MotionEvent.ACTION_UP:
				pressedOnSquare = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves the selected cell at most one step per axis toward the finger, staying
				// inside the board.
				if(pressedOnSquare) {
					//if the x position is under or above the square it is above, but if
					//you have dragged under, to above, or right to left, then make sure 
					//you don't let it go out of the board you will get a out of bounds exception
					if(newX<startX+selectedCellX*cell_width && selectedCellX>0)
						selectedCellX--;
					if(newX>startX+(selectedCellX+1)*cell_width && selectedCellX<(num_cells_x-1))
						selectedCellX++;
				
					if(newY<startY+selectedCellY*cell_height && selectedCellY>0)
						selectedCellY--;
					if(newY>startY+(selectedCellY+1)*cell_height && selectedCellY<(num_cells_y-1))
						selectedCellY++;
					
					currentX = event.getX();
					currentY = event.getY();
					
					// movePiece refuses out-of-bounds, diagonal, same-cell and occupied targets.
					// On success the old cell becomes the empty one.
					if(myBoard.movePiece(from_selectedCellX, from_selectedCellY, selectedCellX, selectedCellY)) {
						myBoard.savedEmptyCellX = from_selectedCellX;
			    		myBoard.savedEmptyCellY = from_selectedCellY;
			    		
			    		from_selectedCellX = selectedCellX;
						from_selectedCellY = selectedCellY;
				    	
				    	myBoard.setMovesNumber(myBoard.getMovesNumber()+1);
				    	
				    	playSound();
				    	runAnimation();
					}
				    
				    // Redraws on every move event while dragging, whether or not a piece moved.
				    invalidate();
				}
				break;
		}
		
		// Returning true keeps the move and up events coming for this gesture.
		return true;
	}
	
    private void runAnimation() {
		// Runs only after the solving move and only with highlighting enabled. animationView must
		// be assigned before then. The top padding is startY, so the glow sits over the board.
		if(myBoard!=null && myBoard.isCompleted() && 
				SettingsManager.getInstance().isSolvedWordHighlighted) {
			animationView.setVisibility(View.VISIBLE);
			animation.setDuration(2000);					
			// The left padding centers the glow the same way startX centers the board. For
			// example, width 320 and a 200 wide bitmap give 60.
			animationView.setPadding((getWidth() - animationBitmap.getWidth())/2, startY, 0, 0);
			animationView.setImageBitmap(animationBitmap);
			animationView.setAnimation(animation);
			animation.startNow();						
			animationView.setVisibility(View.INVISIBLE);
		}
    }
    
	private void playSound() {
		int selectedSoundId = R.raw.sound;
		float VOLUME = 0;
	    if (SettingsManager.getInstance().isSoundOn) {
	    	// The level runs 0 to 10 and SoundPool takes 0.0 to 1.0.
	    	VOLUME = SettingsManager.getInstance().soundLevel / 10f;
	    	// For example, level 7 plays at 0.7 on both channels, once (loop 0) at normal rate.
	    	soundPool.play(soundPoolMap.get(selectedSoundId), VOLUME, VOLUME, 1, 0, 1f);
	    }	
	}

	// The view leaves its window when the activity is destroyed; its sound pool goes with it.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(soundPool!=null) soundPool.release();
	}
}
