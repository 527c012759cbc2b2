/*
 * Keeps an ordered list of menu items and one current selection, held both as selectedItem and
 * selectedIndex, with each item's selected flag kept in step so the current one draws highlighted.
 * With a spacing given, paintAt stacks every item; the one-argument constructor sets spacing to
 * -1, which shows just the selected item, with arrows toward any earlier or later items. Moving
 * past either end leaves the selection where it is, and notifySelected passes the current item to
 * the GameScreen listener.
 */
package de.pritavio.GameAPI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {
	private Vector items = new Vector();
	public MenuItem selectedItem;
	public int selectedIndex;
	private int spacing;
	public GameScreen listener;
	private boolean active = false;
	public int top;
	/**
	 * Shared by all menus; loaded by the first one-argument constructor that finds them unset.
	 */
	public static Image leftArrow = null;
	public static Image rightArrow = null;
	/**
	 * Widest label seen, which paint uses as the drawing width.
	 */
	public int maxWidth;
	
	public Menu(int aSpacing, int aTop) {
		spacing = aSpacing;
		top = aTop;
	}

	public Menu(int aTop) {
		top = aTop;
		spacing =-1;
		if (leftArrow==null) {
			try {
				leftArrow = Image.createImage("/de/pritavio/GameAPI/left.png");
				rightArrow = Image.createImage("/de/pritavio/GameAPI/right.png");
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}

	public void setListener(GameScreen aListener) {
		listener = aListener;
	}
	
	public void addItem(MenuItem aItem) {
		// The first item added becomes selected; selectedIndex already holds 0 for it.
		if (items.size()==0) { 
			selectedItem = aItem;
			aItem.setSelected(true);
		}
		items.addElement(aItem);
		int width = aItem.getWidth();
		if (width > maxWidth) maxWidth = width; 
	}
	
	public void removeItem(MenuItem aItem) {
		items.removeElement(aItem);
		// The selection keeps its item, or takes the one now in its place; maxWidth is measured anew.
		if (items.contains(selectedItem)) selectedIndex = items.indexOf(selectedItem);
		else if (items.size() > 0) setSelectedIndex(Math.min(selectedIndex, items.size() - 1));
		maxWidth = 0;
		for (int i = 0; i < items.size(); i++)
			maxWidth = Math.max(maxWidth, ((MenuItem) items.elementAt(i)).getWidth());
	}

	
	
	public void notifySelected() {
		listener.onItemSelected(selectedItem);
	}


	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * At index 0, elementAt(-1) throws, and the catch marks the current item selected again, so
	 * the selection stays put; selectNext does the same at the last item.
	 */
	public void selectPrevious() {
		try {
			selectedItem.setSelected(false);
			selectedItem=(MenuItem)items.elementAt(selectedIndex-1);
			selectedIndex--;
			selectedItem.setSelected(true);
		} catch (ArrayIndexOutOfBoundsException e) {
			selectedItem.setSelected(true);
		}
	}

	public void selectNext() {
		try {
			selectedItem.setSelected(false);
			selectedItem=(MenuItem)items.elementAt(selectedIndex+1);
			selectedIndex++;
			selectedItem.setSelected(true);
		} catch (ArrayIndexOutOfBoundsException e) {
			selectedItem.setSelected(true);
		}
	}

	public void moveLeft() {
		selectPrevious();
	}
	
	public void moveRight() {
		selectNext();
	}

	public MenuItem getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(MenuItem aSelectedItem) {
		if (selectedItem!=null)
			selectedItem.setSelected(false);
		selectedItem = aSelectedItem;
		aSelectedItem.selected=true;
		// For an item not in the menu, indexOf gives -1.
		selectedIndex = items.indexOf(aSelectedItem);
	}

	public void setSelectedIndex(int index) {
		if (selectedItem!=null)
			selectedItem.setSelected(false);
		selectedItem = (MenuItem)items.elementAt(index);
		selectedItem.selected =true;
		selectedIndex = index;
	}

	public void paintAt(Graphics g, int x,int minWidth) {
		int y = top;
		int height = g.getFont().getHeight();  
		// Stacked layout: items at top, top+spacing and so on, all given maxWidth; minWidth is not
		// used here.
		if (spacing != -1) {
			for (int i=0;i<items.size();i++) {
				((MenuItem)items.elementAt(i)).paintAt(g, x, y, maxWidth);
				y += spacing; 
			}
		} else {
			// Needs at least one item. Arrows sit 2 pixels outside the width and centre on the
			// font's line, e.g. x 88 and minWidth 60 put the left arrow's right edge at 56 and the
			// right arrow's left edge at 120.
			if (selectedItem != items.firstElement()) {
				g.drawImage(leftArrow, x-minWidth/2 - 2, y +height/2, Graphics.VCENTER | Graphics.RIGHT);
			}
			if (selectedItem != items.lastElement()) {
				g.drawImage(rightArrow, x+minWidth/2 + 2, y +height/2,  Graphics.VCENTER | Graphics.LEFT);
			}
			selectedItem.paintAt(g,x,y,minWidth);
		}
	}
	
	public void paint(Graphics g) {
		paintAt(g,g.getClipWidth()/2,maxWidth);
	}
	


}
