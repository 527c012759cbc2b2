/*
 * Draws an integer as a row of digit tiles cut from one image strip. The draw method zero-pads the
 * value and then blits one tile per character, moving right by one digit width each time.
 */
import de.pritavio.GameAPI.TileSheet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitDisplay 
{
	public int value;
	public int digitCount;
	public int digitWidth;
	
	public Image digitImage;
	
	private TileSheet digitRenderer;
	
	/*---------------------------------------------------
	 * Constructor...
	 *---------------------------------------------------*/
	
	public DigitDisplay(Image digitImage, int digitCount, int startValue)
	{
		this.digitImage= digitImage;
		this.digitCount= digitCount;
		digitRenderer= new TileSheet(digitImage);
		// The strip holds ten equal glyphs, so a 100 px wide image gives 10 px per digit.
		digitWidth= digitImage.getWidth() / 10;
		value= startValue;
	}
	
	/*---------------------------------------------------
	 * Method draw...
	 *---------------------------------------------------*/
	
	public void draw(Graphics graphics, int x, int y)
	{
		/* Draw the digits using the tile sheet... */
		
		StringBuffer valueString= new StringBuffer(Integer.toString(value));
		
		/* Ensure correct length... */
		
		while (valueString.length() <= digitCount)
			valueString.insert(0, "0");
		
		// Padding leaves digitCount+1 characters, so digitCount 4 with value 42 draws "00042".
		for (int i= 0; i <= digitCount; i++)	
		{
			// Subtracting '0' turns the character into a tile index from 0 to 9.
			int digit= valueString.charAt(i) - '0';
			digitRenderer.drawTile(graphics, x, y, digit, 0, digitWidth, digitImage.getHeight());
			x+= digitWidth;
		}
	}
}
