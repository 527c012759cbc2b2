/*
 * Scrolls a block of centred text lines vertically by speed pixels on each paint. UP starts at
 * startOffset and moves up; DOWN starts above the clip and moves down. Once past the end, each
 * paint calls onEnd instead of moving; without a listener it keeps moving.
 */
package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollingText {
	
	public static final int UP = 1;
	public static final int DOWN = 2;
	public String[] lines;
	public int speed=1;
	private int width;
	private int startOffset;
	public int direction;
	private TextScrollListener listener;
	public int offset;
	private int totalHeight;	
	/**
	 * Used only by setLines to measure totalHeight; paint uses the Graphics' own font.
	 */
	Font font;
	
	public ScrollingText(String[] aLines, int aWidth,int aStartOffset,int aDirection) {
		super();
		init(aLines, aWidth, aStartOffset, aDirection);
		totalHeight = lines.length * (Font.getDefaultFont().getHeight()+2);
		font= Font.getDefaultFont();
	}
	
	public ScrollingText(String[] aLines, int aWidth, int aStartOffset, int aDirection,Font aFont) {
		super();
		init(aLines, aWidth, aStartOffset, aDirection);
		font = aFont;
		totalHeight = lines.length * (Font.getDefaultFont().getHeight()+2);
	}

	private void init(String[] aLines, int aWidth, int aStartOffset,
			int aDirection) {
		lines = aLines;
		width = aWidth;
		startOffset = aStartOffset;
		direction = aDirection;
		// DOWN starts one height per line above the top, e.g. 5 lines of 14 pixels give -70.
		if (direction == UP)
			offset = aStartOffset;
		else
			offset = -lines.length*Font.getDefaultFont().getHeight();
	}
	
	public void setLines(String[] aLines) {
		lines=aLines;
		totalHeight = lines.length * (font.getHeight()+2);		
	}
	
	public void reset() {
		if (direction == ScrollingText.UP)
			offset = startOffset;
		else
			offset = -lines.length*Font.getDefaultFont().getHeight();
		speed = 1;		
	}

	public void setListener(TextScrollListener aListener) {
		listener = aListener;
	}
	
	public void paint(Graphics g) {
		int y = offset+g.getClipY(); 
		for (int i=0;i<lines.length;i++) {
			// Lines whose top is a full font height or more above the clip are skipped, e.g. clip
			// top 0, height 14: y -14 skipped, y 2 drawn.
			if (y >  g.getClipY()-g.getFont().getHeight()) 
				g.drawString(lines[i], width/2 + g.getClipX(), y, Graphics.HCENTER | Graphics.TOP);
			y += g.getFont().getHeight()+2;
			if (y > (g.getClipY()+g.getClipHeight())) 
				break;
		}
		if (direction == ScrollingText.UP) {
			if (offset < -totalHeight && listener !=null )
				listener.onEnd(this);
			else
				offset -= speed;
		} else {
			if (offset > (0) && listener!=null)
				listener.onEnd(this);
			else {
				offset += speed;
			}
		}
	}

}
