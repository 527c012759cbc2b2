/*
 * Told by ScrollingText when its text has scrolled past its end.
 */
package de.pritavio.GameAPI;

public interface TextScrollListener { 
	public void onEnd(ScrollingText aText);
}
