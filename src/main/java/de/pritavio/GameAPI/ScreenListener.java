/*
 * Callback through which a screen reports an integer result code when it finishes.
 */
package de.pritavio.GameAPI;

public interface ScreenListener {

	/**
	 * SmsUnlockScreen passes 3 when the offer is declined, and 4 after its SMS or thanks page.
	 */
	public void onResult(int action);
}
