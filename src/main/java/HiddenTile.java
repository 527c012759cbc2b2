/*
 * Draws one covered cell of a board grid at its column and row, scaled by the cell size of
 * hidden.png.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HiddenTile {
    public static final int MODE_IMAGE = 0;
    public static final int MODE_SPRITE = 1;
    int mode;
    public static Image hiddenImage;
    static int imageWidth;
    static int imageHeight;
    int column, row;
    
    public HiddenTile(int column, int row) {
        this.column = column;
        this.row = row;
        mode = MODE_IMAGE;
        
        // The image and its size are static, so the first tile loads them and every later tile
        // reuses them. If loading fails, the field stays null and the next constructor tries
        // again.
        if( hiddenImage == null ) {
        	try {            
                hiddenImage = Image.createImage("/hidden.png");
                imageWidth = hiddenImage.getWidth();
                imageHeight= hiddenImage.getHeight();
                
            } catch (IOException e) {}
        }

        
    }
    
    public void draw(Graphics graphics ) {
    	switch(mode) {
    	  case MODE_IMAGE:
    		  // Pixel position is the grid index times the cell size; for example, column 3, row 2
    		  // with a 10 by 10 image lands at (30, 20).
    		  graphics.drawImage(hiddenImage, column * imageWidth, row * imageHeight, Graphics.TOP|Graphics.LEFT);
    		  break;
    	  case MODE_SPRITE:
    		  // Draws the tile of Animation.boardSprite at the same column and row, so that sheet must
    		  // use the same cell size as hidden.png.
    		  Animation.boardSprite.drawTile(graphics, column * imageWidth, row * imageHeight, column, row, imageWidth, imageHeight);
    		  break;
    	  
    	}
    }
}// class HiddenTile
