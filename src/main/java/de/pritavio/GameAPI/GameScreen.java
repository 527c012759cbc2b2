package de.pritavio.GameAPI;

/**
 * A screen that reacts to the item chosen in one of its menus.
 */
public interface GameScreen {

	public void onItemSelected(MenuItem aItem);
}
