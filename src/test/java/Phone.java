import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Game once in MicroEmulator, on the stand-in phone, inside the test JVM, and
 * gives keys to its screen with the phone's key codes.
 */
class Phone {
	static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, FIRE = -26;

	interface Condition {
		boolean holds();
	}

	static void start() {
		if (!(MIDletBridge.getCurrentMIDlet() instanceof Game))
			Headless.main(new String[] { "--device", "org/microemu/device/default/phone.xml", "--rms", "memory",
					"--appclassloader", "system", "Game" });
	}

	static void key(int code) {
		Game.menu.keyPressed(code);
		Game.menu.keyReleased(code);
	}

	static void keys(int code, int times) {
		for (int i = 0; i < times; i++)
			key(code);
	}

	/** Waits up to millis for the condition, and tells whether it came. */
	static boolean waitFor(long millis, Condition c) {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				return false;
			sleep(20);
		}
		return true;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
