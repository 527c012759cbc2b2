package de.pritavio.GameAPI;

public interface AnimationListener {
	/**
	 * Called on a draw that leaves the sprite wholly outside the clip.
	 */
	public void onOffscreen(AnimatedSprite aSprite);
	/**
	 * Called on every frame step once the sprite's loops have run out.
	 */
	public void onFinished(AnimatedSprite aSprite);
}
