/*
 * Shows a row or column of tiles from a tile sheet in the order given by frames, and scrolls it
 * endlessly. scroll moves offset in hundredths of a pixel; once a whole tile has passed, offset
 * jumps back one tile and currentFrame steps one place along frames, wrapping at either end.
 * Buffered, the tiles from currentFrame on are painted into an off-screen image one tile longer
 * than length, which paint copies at offset; unbuffered, paint draws every tile each time.
 */
package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollingStrip {

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;

	public int orientation;
	public int[] frames;
	public TileSheet tiles;
	public int frameSize;
	public int frameHeight;
	public Image buffer;
	public int offset;
	public int currentFrame;
	/**
	 * Carried hundredths of a pixel; stays from 0 to 99 between scroll calls, as at most 99 is
	 * added per call and 100 is taken off once it reaches 100.
	 */
	int remainder;
	public int length;
	public ScrollListener listener;

	/**
	 * Constructor.
	 */
	public ScrollingStrip(String aTileSheet, int aLength,int aFrameSize, int[] aFrames, int aOrientation,boolean aUnbuffered)
	{
		frameSize = aFrameSize;
		orientation = aOrientation;
		length = aLength;
		try {
			tiles = new TileSheet(Image.createImage(aTileSheet));
			frameHeight = tiles.image.getHeight();
			
			// The extra tile along the scroll axis covers what an offset of up to one tile
			// reveals.
			if (!aUnbuffered) {
				if (orientation == HORIZONTAL)
					buffer = Image.createImage(aLength + aFrameSize, frameHeight);
				else
					buffer = Image.createImage(aFrameSize, aLength + frameHeight);
			}
			reset(aFrames);
			// currentFrame is 0 after reset and a direction of 0 keeps it, so the first tile drawn
			// is frames[0].
			if (buffer!=null)
				currentFrame = paintStrip(buffer.getGraphics(),currentFrame,0);
			else
				currentFrame=nextFrame(currentFrame,0);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	public void setListener(ScrollListener aListener) {
		listener = aListener;
	}

	/**
	 * Sets the sequence of tiles for the strip.
	 */
	public void setFrames(int[] aFrames)
 {
		// Copied, so later changes to the caller's array do not reach the strip.
		frames = new int[aFrames.length];
		for (int i = 0; i < aFrames.length; i++)
		{
			frames[i] = aFrames[i];
		}
	}

	/**
	 * Draw the tiles.
	 */
	public void paint(Graphics aG,int anOtherOffset)
 {
		if (buffer == null) {
			int i = currentFrame;
			// Starts at offset, which is zero or negative, and steps one tile until length;
			// running past the end of frames restarts at index 0.
			for(int pos=offset;pos<length;pos += (orientation == HORIZONTAL ? frameSize : frameHeight)) {
				try
				{
					if (orientation == HORIZONTAL)
						tiles.drawTile(aG, pos, anOtherOffset, frames[i], 0, frameSize, frameHeight);
					else
						tiles.drawTile(aG, anOtherOffset, pos, frames[i], 0, frameSize, frameHeight);					
					i++;
				} catch (ArrayIndexOutOfBoundsException e) {
					System.out.println("**************************Array of of Bouns i="+i+" x="+pos);
					i=0;
					if (orientation == HORIZONTAL)
						tiles.drawTile(aG, pos, anOtherOffset, frames[i], 0, frameSize, frameHeight);
					else
						tiles.drawTile(aG, anOtherOffset, pos, frames[i], 0, frameSize, frameHeight);
					i++;					
				}
			}
		} else {
			
			if (orientation == HORIZONTAL)
				aG.drawImage(buffer, offset, anOtherOffset, Graphics.LEFT | Graphics.TOP);
			else 
				aG.drawImage(buffer, anOtherOffset, offset, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Returns the index of the frame at a given position.
	 */
	public int frameAt(int aPos)
 {
		// Positions fold into one period of frames.length*frameSize, e.g. with 4 frames of 16, -10
		// becomes 54; with currentFrame 3 and offset -5 that gives index 3+59/16 = 6, read as
		// frames[2].
		if (aPos < 0) aPos = (aPos%(frames.length*frameSize))+frames.length*frameSize;
		if (aPos > frames.length*frameSize) aPos = aPos % (frames.length*frameSize);
		int i = currentFrame + (aPos - offset) / frameSize;
		try {
			return frames[i];
		} catch (ArrayIndexOutOfBoundsException e) {
			return frames[i-frames.length];
		}
	}

	/**
	 * Overrides the frame at a given position.
	 */
	public void setFrameAt(int aFrame, int aPos)
 {
		// In buffered mode the change shows only once scroll repaints the buffer.
		if (aPos < 0) aPos = (aPos%(frames.length*frameSize))+frames.length*frameSize;
		if (aPos > frames.length*frameSize) aPos = aPos % (frames.length*frameSize);
		int i = currentFrame + (aPos - offset) / frameSize;
		try {
			frames[i] = aFrame;
		} catch (ArrayIndexOutOfBoundsException e) {
			frames[i-frames.length] = aFrame;
		}
	}
	
	/**
	 * Scrolls the strip by an increment amount.
	 */
	public void scroll(int anIncrement)
 {
		// Whole pixels move at once and the rest carries, so an increment of 150 given twice moves
		// 1 pixel, then 2.
		int i = anIncrement/100;
		remainder += Math.abs(anIncrement%100);
		
		// A positive increment lowers offset; onScroll gets the pixel count with the increment's
		// sign.
		if (anIncrement > 0)
		{
			offset -= i + (remainder/100);
			if ((listener != null) && (i + (remainder/100) > 0)) {
				listener.onScroll(i+(remainder/100));
			}
		}
		else
		{
			offset += -i + (remainder/100);
			if ((listener != null) && (-i + (remainder/100) > 0)) {
				listener.onScroll(i-(remainder/100));
			}
		}
		
		if (remainder/100 > 0)
			remainder -= 100;

		if (orientation == HORIZONTAL)
 {
			// After a whole tile the offset snaps back and the frame steps, so offset stays within
			// one tile of 0.
			if (anIncrement > 0 && -offset >= frameSize)
			{
				offset = 0;
				if (buffer!=null) {					
					currentFrame=paintStrip(buffer.getGraphics(),currentFrame,anIncrement);
				} else {
					currentFrame = nextFrame(currentFrame, anIncrement);
				}
			}
			else if (anIncrement < 0 && offset >= 0)
			{
				offset = -frameSize;
				if (buffer!=null) {					
					currentFrame=paintStrip(buffer.getGraphics(),currentFrame,anIncrement);
				} else {
					currentFrame = nextFrame(currentFrame, anIncrement);
				}
			}
		}
		else
		{
			if (anIncrement > 0 && -offset >= frameHeight)
			{
				offset = 0;
				if (buffer!=null) 
					currentFrame=paintStrip(buffer.getGraphics(),currentFrame,anIncrement);
				else
					currentFrame = nextFrame(currentFrame, anIncrement);
			}
			else if (anIncrement < 0 && offset >= 0)
			{
				offset = -frameHeight;
				if (buffer!=null)
					currentFrame=paintStrip(buffer.getGraphics(),currentFrame,anIncrement);
				else
					currentFrame = nextFrame(currentFrame, anIncrement);
			}
		}
	}

	/**
	 * Resets the scrolling strip.
	 */
	public void reset(int[] frames)
 {
		offset = 0;
		currentFrame = 0;
		remainder = 0;
		setFrames(frames);
	}

	/**
	 * Paint the strip onto its off-screen buffer.
	 */
	private int paintStrip(Graphics g, int aFramePos, int aDir)
 {
		// The stepped frame is returned as the new currentFrame and fills the buffer onward, e.g.
		// length 64 and size 16 give width 80 and tiles at 0 to 80.
		int i = nextFrame( aFramePos, aDir);
		int frame = i;
		int x = 0;
		
		if (orientation == HORIZONTAL)
 {
			while (x <= buffer.getWidth())
			{
				try {
					tiles.drawTile(g, x, 0, frames[i], 0, frameSize, frameHeight);
				} catch (ArrayIndexOutOfBoundsException e) {
					i = 0;
					tiles.drawTile(g, x, 0, frames[i], 0, frameSize, frameHeight);					
				}
				x += frameSize;
				i++;
			}
		}
		else
		{
			while (x <= buffer.getHeight())
			{
				try {
					tiles.drawTile(g, 0, x, frames[i], 0, frameSize, frameHeight);
				} catch (ArrayIndexOutOfBoundsException e) {
					i = 0;
					tiles.drawTile(g, 0, x, frames[i], 0, frameSize, frameHeight);					
				}
				x += frameHeight;
				i++;
			}
		}
		return frame;
	}


	/**
	 * Steps one place by the direction's sign, wrapping and calling onWrap at either end; 0
	 * returns the frame unchanged.
	 */
	private int nextFrame(int frame, int aDir) {
		if (aDir > 0)
		{	

			int newFrame = frame + 1;
			if (newFrame >= frames.length)
			{
				newFrame = 0;
				if (listener!=null)
					listener.onWrap(this);
			}
			frame = newFrame;
		}
		else if (aDir < 0)
		{
			int newFrame = frame - 1;
			if (newFrame < 0)
			{
				newFrame = frames.length - 1;
				if (listener!=null)
					listener.onWrap(this);
		
			}
			frame = newFrame;
		}
		return frame;
	}
}
