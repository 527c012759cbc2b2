import javax.microedition.lcdui.Font;

/**
 * Reached through the chain LevelData, SoundPlayer, Resources, so it carries the tile constants,
 * the sounds and the layout values.
 */
public class Resources extends SoundPlayer{

	/** Display width in pixels. */
	public static final int screenWidth = 132;

	/** Display height in pixels. */
	public static final int screenHeight = 176;

	/** Vertical offscreen offset in pixels. */
	public static final int offscreenY = -200 * 39;

	/**
	 * screenWidth minus 1, the last pixel column.
	 */
	public static final int maxX = 131;

	public static final int cellSize = 20;

	public static final int rowHeight = 27;

	public static final int cellPadding = 9;

	public static final int smallGap = 6;

	public static final int tinyGap = 4;

	/**
	 * Matches the 19 px enemy width passed to Sprite in Enemy.
	 */
	public static final int spriteWidth = 19;

	/** Width of the enemy sprite. */
	public static final int enemyWidth = 19;

	/**
	 * Matches the 30 px enemy height used in Enemy and ElementRow.
	 */
	public static final int spriteHeight = 30;

	/** Tile index of a puzzle piece. */
	public static final int tileDot = 3;

	/** Tile index of a condom. */
	public static final int tileCoin = 5;

	public static final int halfSize = 12;

	public static final int boxSize = 12;

	/** Height of the enemy sprite. */
	public static final int enemyHeight = 30;

	public static final int iconSize = 12;

	public static final int moveStep = 5;

	public static final int borderWidth = 4;

	public static final int borderHeight = 4;

	public static final int menuGap = 10;

	public static final int menuTop = 48;

	public static final int buttonY = 112;

	public static final int buttonBottom = 118;

	public static final int noSelection = -1;

	public static final int scrollStep = -4;
	
	/** Bold monospace font, medium size. */
	public static Font mediumFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
	/** Bold monospace font, small size. */
	public static Font smallFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
	
	/** Size of the medium font. */
	public static int fontSize=mediumFont.getSize();
	
	public static final int hudY = screenHeight - 19; // 157

	public static final int centerX = 80;

	public static final int centerY = 80;

	/**
	 * 176 - 46 = 130.
	 */
	public static final int playBottom = screenHeight - 46;

	public static final boolean debugMode = true;

	public static final String versionString = "sw 9185504";

	public static final String gameTitle = "PimperMan";

	/**
	 * Depends on the device font, so it is fixed only when the class initialises.
	 */
	public static final int titleHeight = menuTop + smallFont.getHeight();
	
	
	public static void pauseAndGc()
	{
		// Blocks the calling thread for a full second. Do not call it from painting or the game
		// loop.
		System.gc();
		try {
			// An interrupt ends the wait early without any report.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			
		}
	}

	
}
