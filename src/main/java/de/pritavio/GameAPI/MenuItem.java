/*
 * A menu label drawn centred in a bold monospace font with a one-pixel black shadow, in
 * selectedColor or normalColor, with a rounded bar behind it when selected and a highlight colour
 * was given. paintAt records where it was last drawn in x and y, and fire hands the item to its
 * GameScreen listener.
 */
package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuItem {
	/**
	 * Static, so each init overwrites it and every highlight bar uses the last font created.
	 */
	public static int fontHeight=0;
	public boolean selected;
	private GameScreen listener;
	public String label;
	private boolean enabled =false;
	private int fontSize;
	public int selectedColor;
	public int normalColor;
	/**
	 * -1 means no bar; only the five-argument constructor sets another value.
	 */
	private int highlightColor=-1;
	public int x;
	public int y;
	
	Font font;
	
	public MenuItem(String aLabel,int aSelectedColor, int aNormalColor, int aFontSize) {
		super();
		init(aLabel,aSelectedColor,aNormalColor,aFontSize);
	}
	
	public MenuItem () {}
	
	public MenuItem(String aLabel,int aSelectedColor, int aNormalColor,int aHighlightColor, int aFontSize) {
		super();
		highlightColor=aHighlightColor;
		init(aLabel,aSelectedColor,aNormalColor,aFontSize);
	}

	public int getWidth() {
		return font.stringWidth(label);
	}

	private void init(String aLabel, int aSelectedColor, int aNormalColor, int aFontSize) {
		font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,aFontSize);
		fontHeight = font.getHeight();
		selectedColor = aSelectedColor;
		normalColor = aNormalColor;
		fontSize = aFontSize;
		label = aLabel;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setListener(GameScreen aListener) {
		listener = aListener;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void toggleSelected() {
		selected = !selected;
	}

	public void fire() {		
		listener.onItemSelected(this);
	}	
	
	public void paint(Graphics g, int y, int minWidth) {
		paintAt(g, g.getClipWidth()/2, y, minWidth);
	}

	public void paintAt(Graphics g, int aX, int aY, int minWidth) {
		int anchor = Graphics.TOP | Graphics.HCENTER;
		x= aX;
		y = aY;
		if (selected) {
			if (highlightColor!=-1) {
				g.setColor(highlightColor);
				// The bar spans minWidth centred on x, e.g. x 88 and minWidth 60 gives 58 to 118;
				// arcs of the font height round its ends.
				g.fillRoundRect(x-minWidth/2, y-1, minWidth,fontHeight , fontHeight, fontHeight); 
			}
			drawShadowedString(g, label, x,y, selectedColor, anchor);
		} else {
			drawShadowedString(g, label, x, y, normalColor, anchor);
		}
	}

	public static void drawShadowedString(Graphics g, String str, int x, int y,
			int color, int anchor) {
		// The black copy goes first, one pixel down and right, so the coloured text covers it;
		// color stays set afterwards.
		g.setColor(0x000000);
		g.drawString(str, x+1, y+1, anchor);
		g.setColor(color);
		g.drawString(str, x, y, anchor);
		
	}
}
