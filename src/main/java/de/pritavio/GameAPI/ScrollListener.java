/*
 * Told by ScrollingStrip of signed pixel moves and each frame wrap.
 */
package de.pritavio.GameAPI;

public interface ScrollListener {
	public void onScroll(int aPixels);
	public void onWrap(ScrollingStrip aStrip);
}
