package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip containing a sequence of tiles, which it can paint without scrolling.
 */
public class TileSheet {

	public Image image;

	/**
	 * Constructor.
	 */
	public TileSheet(Image aImage)
	{
		image = aImage;
	}

	/**
	 * Return an individual tile.
	 */
	public Image getTile(int aHoriz, int aVert, int aWidth, int aHeight)
	{
		Image result = Image.createImage(aWidth, aHeight);
		Graphics g = result.getGraphics();
		// The sheet is a grid of equal cells; shifting it by column and row places the wanted cell
		// at the origin.
		int x = -(aHoriz * aWidth);
		int y = -(aVert * aHeight);
		g.drawImage(image, x, y, 0);
		return result;
	}
	
	/**
	 * Draws an individual tile onto the screen.
	 */
	public void drawTile(Graphics aG, int aX, int aY, int aHoriz, int aVert, int aWidth, int aHeight)
	{
	
		drawTileWithAnchor(aG, aX, aY, aHoriz, aVert, aWidth, aHeight, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Draws an individual tile onto the screen.
	 */
	public void drawTileWithAnchor(Graphics aG, int aX, int aY, int aHoriz,
			int aVert, int aWidth, int aHeight, int aAnchor) {
		// The anchor places the tile, not the whole sheet, so the tile's top left is found first.
		if ((aAnchor & Graphics.HCENTER) != 0) aX -= aWidth / 2;
		else if ((aAnchor & Graphics.RIGHT) != 0) aX -= aWidth;
		if ((aAnchor & Graphics.VCENTER) != 0) aY -= aHeight / 2;
		else if ((aAnchor & Graphics.BOTTOM) != 0) aY -= aHeight;
		int cX = aG.getClipX();
		int cY = aG.getClipY();
		int w = aG.getClipWidth();
		int h = aG.getClipHeight();
		// setClip replaces the clip, so the caller's clip is saved and restored; column 3 of
		// 16-pixel tiles draws the sheet at aX-48.
		aG.setClip(aX, aY, aWidth, aHeight);
		int x = aX - (aHoriz * aWidth);
		int y = aY - (aVert * aHeight);
		aG.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
		aG.setClip(cX, cY, w, h);
	}
}
