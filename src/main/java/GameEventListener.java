/**
 * Each callback receives the Banner the event concerns.
 */
public interface GameEventListener {

	void onCollide(Banner banner);

	void onRelease(Banner banner);
	
}
