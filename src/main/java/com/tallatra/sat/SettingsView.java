/*
 * Draws a small preview of the current look: the chosen background scaled to a 4-by-2 grid of
 * 50-pixel pieces, eight semi-transparent piece tiles over it, and the word "Example" centered in
 * the text color. The update methods clear the cached bitmaps and paints and call invalidate, and
 * onDraw calls loadResources, which rebuilds whatever was cleared from SettingsManager's current
 * values.
 */
package com.tallatra.sat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SettingsView extends View {
	
	private Bitmap backgroundPicture;
	private Bitmap piecePicture;
	private Paint iconPaint;
	private Paint wordPaint;
	/**
	 * Tile edge in pixels, so the preview measures 200 by 100.
	 */
	private int pieceSize = 50;
	private Rect textBounds;
	

	public SettingsView(Context context)
	{
		super(context);
	}
	
	public SettingsView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SettingsView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void updateBackground()
	{
		backgroundPicture = null;
		this.invalidate();
	}
	
	/**
	 * Clearing wordPaint also makes loadResources measure textBounds again with the new paint.
	 */
	public void updateColorScheme()
	{
		iconPaint = null;
		wordPaint = null;
		piecePicture = null;
		this.invalidate();
	}
	
	public void updateAll()
	{
		backgroundPicture = null;
		iconPaint = null;
		wordPaint = null;
		piecePicture = null;
		this.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		loadResources();
		
		// Centers the grid in the view; for example, a view 400 pixels wide gives startX = (400 -
		// 200) / 2 = 100.
		int startX = (getWidth() - (pieceSize * 4)) / 2;
		int startY = (getHeight() - (pieceSize * 2)) / 2;
		
		canvas.drawBitmap(backgroundPicture, startX, startY, null);
		
		for(int i = 0; i < 4; i++)
		{
			for(int j = 0; j < 2; j++)
			{
				canvas.drawBitmap(piecePicture, startX + (pieceSize *i), startY + (pieceSize * j), iconPaint);
			}
		}
		
		canvas.drawText( "Example", 
						(getWidth() - textBounds.width()) / 2,
		 				(getHeight() + textBounds.height()) / 2,
		 				wordPaint);
	}
	
	private void loadResources()
	{
		if(backgroundPicture == null)
		{
			backgroundPicture = BitmapFactory.decodeResource(getResources(), SettingsManager.getInstance().currentBackgroundImageID);
			backgroundPicture = Bitmap.createScaledBitmap(backgroundPicture, pieceSize * 4, pieceSize * 2, true);
		}
		
		if(piecePicture == null)
		{
			piecePicture = BitmapFactory.decodeResource(getResources(), SettingsManager.getInstance().currentPieceImageID);
			piecePicture = Bitmap.createScaledBitmap(piecePicture, pieceSize, pieceSize, true);
		}
		
		if(iconPaint == null)
		{
			iconPaint = new Paint();
			// Alpha 200 out of 255 lets the background show through the tiles.
			iconPaint.setAlpha(200);
		}
		
		if(wordPaint == null)
		{
			wordPaint = new Paint();
			wordPaint.setColor(SettingsManager.getInstance().currentTextColorID);
			
			wordPaint.setAntiAlias(true);
			wordPaint.setTextSize(60);
			wordPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			wordPaint.setTextScaleX(0.7f);
			
			textBounds = new Rect();
			wordPaint.getTextBounds("Example", 0, "Example".length(), textBounds);
			// Widens the measured text by 5 pixels before it is used for horizontal centering in
			// onDraw.
			textBounds.right += 5;
		}
	}  
}
