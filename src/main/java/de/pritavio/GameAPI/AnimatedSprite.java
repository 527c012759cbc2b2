package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated sprite.
 */
public class AnimatedSprite extends TileSheet
{
	// Sprite modes.
	public static final int FORWARD = 1;
	public static final int BACKWARD = 2;
	public static final int PING_PONG = 3;
	public static final int INFINITE = -1;

	private boolean finished = false; // Flag for animation finished.

	public int currentFrame = 0; // Current frame in animation.
	public int lastFrame; // Last frame in animation.
	public int x; // The x position of the sprite on screen.
	public int y; // The y position of the sprite on screen.
	public int state; // Current state of the sprite.
	public int loopsLeft; // Loops remaining in animation.
	int mode; // Mode this sprite runs in.
	int frameWidth; // Frame width.
	int frameHeight; // Frame height.
	int startLoops; // Loop count restored on reset.
	AnimationListener listener;
	public char currentChar;
	
	/**
	 * Constructor.
	 */
	public AnimatedSprite(Image anImage, int aFrameWidth, int aMode, int aLoops, int anX, int aY)
	{
		super(anImage);
		frameWidth = aFrameWidth;
		frameHeight = anImage.getHeight();
		// Frames lie side by side: a 96-pixel image with 16-pixel frames gives lastFrame 5.
		lastFrame = anImage.getWidth() / aFrameWidth - 1;
		if (aMode == FORWARD || aMode == PING_PONG)
			currentFrame = 0;
		else
			currentFrame = lastFrame;
		mode = aMode;
		state = mode;
		loopsLeft = aLoops;
		startLoops = aLoops;
		x = anX;
		y = aY;
	}

	/**
	 * Set number of loops.
	 */
	public void setLoops(int aLoops)
	{
		loopsLeft = aLoops;
		startLoops = aLoops;
	}

	/**
	 * Set the mode.
	 */
	public void setMode(int aMode)
	{
		mode = aMode;
		state = mode;
	}

	/**
	 * Restart the animation.
	 */
	public void reset()
	{
		state = mode;
		// PING_PONG also restarts at frame 0, rising.
		if (mode == BACKWARD)
			currentFrame = lastFrame;
		else
			currentFrame = 0;
		loopsLeft = startLoops;
		finished = false;
	}

	/**
	 * Draw at the default position.
	 */
	public void draw(Graphics g)
	{
		super.drawTile(g, x, y, currentFrame, 0, frameWidth, image.getHeight());
		notifyIfOffscreen(g);
	}
	
	/**
	 * Draw using a given tile row and height.
	 */
	public void drawAt(Graphics g, int aRow,int aHeight)
	{
		super.drawTile(g, x, y, currentFrame, aRow, frameWidth, aHeight);
		notifyIfOffscreen(g);
	}

	/**
	 * Draw a given frame using a given tile row and height.
	 */
	public void drawAtFrame(Graphics g, int aRow,int aHeight, int aFrame)
	{
		super.drawTile(g, x, y, aFrame, aRow, frameWidth, aHeight);
		notifyIfOffscreen(g);
	}

	/**
	 * Fires when the sprite lies wholly outside the clip size; it is checked on every draw, so it
	 * can fire repeatedly.
	 */
	private void notifyIfOffscreen(Graphics g) {
		if (listener!=null) 
			if (x < -frameWidth || x > g.getClipWidth() || y < -frameHeight || y > g.getClipHeight()){
				listener.onOffscreen(this);
			}
	}

	public void setListener(AnimationListener aListener) {
		listener=aListener;
	}
	
	
	/**
	 * Advance to the next frame of animation.
	 */
	public void advance()
	{
		currentFrame=nextFrame(currentFrame);
	}
	
	public int nextFrameWithChar(int aFrame, char aChar) {
		currentChar = aChar;
		return nextFrame(aFrame);
	}
	
	/**
	 * Returns the next frame without storing it; advance stores it. Once finished, onFinished
	 * fires on every later call until reset.
	 */
	public int nextFrame(int aFrame) {
		switch (state)
		{
			case FORWARD:
			{
				aFrame++;
				if (aFrame > lastFrame)
				{
					// INFINITE loops never count down; otherwise the last loop stops on lastFrame.
					if (loopsLeft != INFINITE)
					{		
						loopsLeft--;

						if (loopsLeft <= 0)
						{
							finished = true;
							aFrame = lastFrame;
							loopsLeft = 0;
						}
						else
						{
							aFrame = 0;
						}
					}
					else
					{
						aFrame = 0;
					}
				}
				break;
			}
			case BACKWARD:
			{
				aFrame--;
				if (aFrame < 0)
				{
					// A ping-pong sprite bounces here and resumes at frame 1, so one loop is
					// counted per full back-and-forth.
					if (mode == PING_PONG)
					{
						aFrame = 1;
						state = PING_PONG;
					}
					else
						aFrame = lastFrame;

					if (loopsLeft != INFINITE)
					{
						loopsLeft--;

						if (loopsLeft <= 0)
						{
							finished = true;
							aFrame = 0;
							loopsLeft = 0;
							// A finished ping-pong stays descending, so it stops on frame 0.
							state = BACKWARD;
						}
					}
				}
				break;
			}
			case PING_PONG:
			{
				aFrame++;

				if (aFrame > lastFrame)
				{
					// The top frame is returned twice before descending.
					aFrame = lastFrame;
					state = BACKWARD;
				}
				break;
			}
		}
		if (finished && listener!=null) {
			listener.onFinished(this);
		}
		return aFrame;
	}
}
