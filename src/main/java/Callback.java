/**
 * Told when a screen has finished; SplashScreen reports its end through it.
 */
public interface Callback {

	void onFinish();
}
