/**
 * Told when a LevelPanel has slid out (end) or come to rest (tick).
 */
public interface Listener {

	void onTransitionEnd(LevelPanel panel);

	void onTransitionTick(LevelPanel panel);
}
