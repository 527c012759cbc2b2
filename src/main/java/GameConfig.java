/*
 * Gathers the game's fixed screen size, physics, layout, timing and font values as static fields
 * that the other classes read, plus a helper that requests garbage collection and then blocks the
 * caller for a second. All values are set once when the class initialises, and the fonts and
 * panelHeight depend on the device's font metrics.
 */
import javax.microedition.lcdui.Font;

public class GameConfig extends SoundPlayer {


    public static final int screenWidth = 176;
    public static final int screenHeight = 208;
    /**
     * RunnerScreen passes the same -8500 to Motion as a literal, so both places must change
     * together.
     */
    public static final int gravity = -8500;
    public static final int groundY = 162;
    public static final int playerWidth = 20;
    public static final int playerHeight = 27;
    public static final int hudSpacingSmall = 9;
    public static final int hudGapTiny = 6;    
	public static final int hudPadding = 4;
    public static final int obstacleWidth = 19;
    public static final int obstacleHeightMin = 19;
    public static final int obstacleHeightMax = 30;
    public static final int lanesCount = 3;
    public static final int frameDelay = 5;
	public static final int fontMarginLarge = 12;
    public static final int fontMarginMedium = 12;
    public static final int spawnInterval = 30;
    public static final int labelSpacing = 12;
    public static final int blinkRate = 5;

    public static final int shadowOffset = 4;
    public static final int shadowSize = 4;
    public static final int iconSize = 12;
    

    public static final int bannerHeight = 55;
    public static final int finishLineY = 152;
    public static final int scoreBoxY = 143;
    public static final int speedStepNegative = -6;
    public static final int speedStep = -7;
    public static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static Font labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Font.getSize returns the size constant (here SIZE_MEDIUM), not a height in pixels.
	 */
	public static int fontSize = font.getSize();
    

    public static final int pauseY = 189;
    public static final int upperStripY = 110;
    public static final int menuHeight = 110;
    public static final int lowerStripY = 172;
    public static final boolean soundEnabled = true;

	public static final String versionTag = "sw 9185515";
    public static  final String appTitle = "PimperMan";
    /**
     * Computed during class initialisation after labelFont, which is declared above it; e.g. a 12
     * px label font gives 55 + 12 = 67.
     */
    public static final int panelHeight = bannerHeight + labelFont.getHeight();

    /**
     * System.gc only requests a collection; the one-second sleep gives it time, and an interrupt
     * just ends the wait early.
     */
    public static void collectGarbageAndWait() {
        System.gc();

        try {
            Thread.sleep(1000L);
        } catch(InterruptedException e) {
            ;
        }
    }
}
