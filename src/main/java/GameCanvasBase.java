/*
 * Base for full-screen game canvases that run their own loop thread; subclasses supply run and may
 * override beginFrame, render and tick.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

abstract class GameCanvasBase extends GameCanvas implements Runnable {

	protected Thread thread;

	public GameCanvasBase() {
		// false keeps key events delivered to the canvas.
		super(false);
		setFullScreenMode(true);
	}

	public void startLoop() {

		// A new thread starts only when the field is null; stopLoop clears it so startLoop can
		// start another.
		if (thread == null) {
			thread = new Thread(this);
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
		}
	}

	public void stopLoop() {
		thread = null;
	}

	public void onStop() {
	}

	public abstract void run();

	public Graphics beginFrame(Graphics g) {
		return g;
	}

	/**
	 * Override to add your own rendering code.
	 */
	public void render(Graphics g) {
	}

	/**
	 * Override to define animation, cycle, etc.
	 */
	public void tick() {
	}

}
