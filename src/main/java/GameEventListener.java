/**
 * Receives a Banner on each animation tick and at its end.
 */
public interface GameEventListener {

	void onAnimationEnd(Banner banner);

	void onAnimationTick(Banner banner);
	
}
