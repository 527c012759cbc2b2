/*
 * MIDlet entry point: startApp shows a splash image, and its callback onFinish creates the
 * PimperManCanvas, shows it and starts the title music. When the splash image fails to load,
 * onFinish runs at once. The static menu and display are shared with other classes, such as
 * ElementRow reading Game.menu.runner.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet implements Callback {

	private static Game instance;
	public static PimperManCanvas menu;
	public static Display display=null;
	public Resources config;
	public Game() {
		super();
		// Stored so the static quit can reach this MIDlet.
		instance=this;
		config=new Resources();
	}
	
	public void startApp() {			
		display = Display.getDisplay(this);
		try {
			SplashScreen splash = new SplashScreen(Image.createImage("/splash.png"), LevelData.colorRed);
			splash.setCallback(this);
			splash.show();
		} catch (IOException ioe) {
			onFinish();
		}
		
	}
	
	public void pauseApp() {
		
	}
	public void destroyApp(boolean b) {
		
	}

	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance=null;
	}

	public void onFinish() {
		menu = new PimperManCanvas();	
		Game.display.setCurrent(menu);
		Resources.playTitle();
			
	}

}
