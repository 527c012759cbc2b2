/*
 * Plays sound through one shared MIDP Player, where each play method loads a MIDI resource and
 * replaces the current player. Nothing plays when PimperManCanvas.soundOn is false. The tone
 * methods use Manager.playTone but stay silent while the player is started, so tones do not
 * overlap music. The constructor stores the instance whose class loads resources, so an instance
 * must exist before any play call.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer extends LevelData{

	static Player player=null;
	static SoundPlayer instance;
	public SoundPlayer() {
		instance=this;
	}
	
	public static void stopMusic() {
		try {
			if (player!=null) player.stop();
		} catch (MediaException e) {
		}
	}

	public static void playFall() {
		startPlayer("/fall.mid","audio/midi",1);		
	}

	public static void playFound() {
		startPlayer("/found.mid","audio/midi",1);
		
	}

	public static void playStart() {
		startPlayer("/start.mid","audio/midi",1);
		
	}

	public static void playWin() {
		startPlayer("/win.mid","audio/midi",1);
		
	}

	public static void playTitle() {
		// The title loops 100 times; the other sounds play once.
		startPlayer("/titel.mid","audio/midi",100);		
	}


	public static void playToneHigh() {
		if (player!=null && player.getState()==Player.STARTED) return;
		try {
			// Arguments are MIDI note, duration in milliseconds and volume 0 to 100.
			Manager.playTone(96, 150, 50);
		} catch (MediaException e) {

		}
	}
	
	public static void playToneLow() {
		if (player!=null && player.getState()==Player.STARTED) return;
		try {
			Manager.playTone(59, 200, 80);
		} catch (MediaException e) {

		}
	}

	public static void stop() {
		stopMusic();
		
	}
	
	private static void startPlayer(String res, String mime, int loopCount) {
		if (PimperManCanvas.soundOn==false) return;
		try {
			// The previous player is closed before it is replaced, so only one player holds
			// audio resources, and a failed create leaves no closed player behind.
			if (player!=null) player.close();
			player = null;
			player = Manager.createPlayer(instance.getClass().getResourceAsStream(res),mime);
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
