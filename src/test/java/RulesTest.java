/*
 * Checks the game's classes one at a time on small cases traced by hand, from fixed-point motion
 * and hit boxes to scrolling, animation, text layout, the store's key flow and the runner's
 * physics. Drawing results are checked by painting into one shared off-screen image and reading
 * pixels back to compare them with the source images. Each drawing test clears the image or sets
 * its own clip first, because every test shares the same image and Graphics.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import de.pritavio.GameAPI.AnimatedSprite;
import de.pritavio.GameAPI.AnimationListener;
import de.pritavio.GameAPI.ScreenListener;
import de.pritavio.GameAPI.ScrollListener;
import de.pritavio.GameAPI.ScrollingStrip;
import de.pritavio.GameAPI.ScrollingText;
import de.pritavio.GameAPI.SmsSender;
import de.pritavio.GameAPI.SmsUnlockScreen;
import de.pritavio.GameAPI.TextScrollListener;
import de.pritavio.GameAPI.TileSheet;

/**
 * The rules the jobs rest on, class by class. Images and fonts need the emulator, so the MIDlet is
 * started and its game loop stopped on the title screen, which leaves its canvas and runner still.
 */
public class RulesTest {

	/**
	 * A 132 by 176 image that every drawing test paints into through g and reads back with pixel.
	 */
	static Image screen;

	static Graphics g;

	@BeforeClass
	public static void startAndStill() {
		Phone.start();
		assertTrue(Phone.waitFor(5000, () -> Game.menu != null && SoundPlayer.player != null));
		// With the loop stopped, the shared canvas and its runner change only when a test changes
		// them.
		Game.menu.stopLoop();
		Phone.sleep(100);
		screen = Image.createImage(132, 176);
		g = screen.getGraphics();
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masks off alpha so a drawn pixel and the source image compare by colour alone.
		return rgb[0] & 0xffffff;
	}

	static void clear() {
		g.setClip(0, 0, 132, 176);
		g.setColor(0xffffff);
		// White background, so a pixel that is still white means nothing was drawn there.
		g.fillRect(0, 0, 132, 176);
	}

	@Test
	public void motionStepsInFixedPointTruncatesAndResetsToItsLastPosition() {
		// Position is held in thousandths, so 103 px is 103000. One step with velocity -7800 and
		// acceleration 400 leaves between 95200 and 95600, which reads as 95.
		Motion m = new Motion(1000 * 103, -7800, 400);
		m.step();
		assertEquals(95, m.getPosition());
		// Truncation goes toward zero: -1500 reads as -1, not -2.
		assertEquals(-1, new Motion(-1500, 0, 0).getPosition());
		m.setPosition(53);
		m.step();
		// reset goes back to the position last set and to the starting velocity, so the next step
		// gives -7800 + 400 = -7400 again.
		m.reset();
		assertEquals(53, m.getPosition());
		m.step();
		assertEquals(-7400, m.velocity);
		// damp reverses the velocity and scales it by a percentage: 100 keeps the full size, and
		// 50 turns 7400 into -3700.
		m.damp(100);
		assertEquals(7400, m.velocity);
		m.damp(50);
		assertEquals(-3700, m.velocity);
	}

	@Test
	public void tonesAndStopGoOnWithNoPlayerYet() {
		Player music = SoundPlayer.player;
		SoundPlayer.player = null;
		try {
			// With no player, tones and stopMusic must return without throwing; finally puts the
			// music back for the other tests.
			Resources.playToneHigh();
			Resources.playToneLow();
			Resources.stopMusic();
		} finally {
			SoundPlayer.player = music;
		}
	}

	@Test
	public void spriteBoxesIncludeTheirEdgesAndCollideByCorners() {
		Sprite box = new Enemy(0, 0, 0, Game.menu.lowerElements);
		box.x = 10;
		box.y = 10;
		// hit box 3,5,12,12: x 13..25, y 15..27
		assertTrue(box.contains(25, 27));
		assertTrue(box.contains(13, 15));
		assertFalse(box.contains(26, 20));
		assertFalse(box.contains(20, 14));
		RunnerLevel runner = new RunnerLevel(0, 0, 20, 27);
		// hit box 9,6,4,19: its top left corner on the enemy's bottom right corner
		runner.x = 25 - 9;
		runner.y = 27 - 6;
		// Sharing a single corner pixel is enough to collide; one step right and the boxes no
		// longer share a pixel.
		assertTrue(box.collidesWith(runner));
		runner.x++;
		assertFalse(box.collidesWith(runner));
		// crossing through the middle with no corner inside does not count
		runner.x = 18 - 9;
		runner.y = 10 - 6;
		assertFalse(box.collidesWith(runner));
	}

	@Test
	public void stripCarriesTheRemainderWrapsAndReadsPastEitherEnd() {
		final Vector moves = new Vector();
		ScrollingStrip strip = new ScrollingStrip("/elements.png", 132, 30, new int[] { 1, 2, 3, 4 }, ScrollingStrip.HORIZONTAL, true);
		strip.setListener(new ScrollListener() {
			public void onScroll(int pixels) {
				moves.addElement(new Integer(pixels));
			}

			public void onWrap(ScrollingStrip s) {
				moves.addElement("wrap");
			}
		});
		// Scroll amounts are in hundredths of a pixel. 250 moves 2 px and keeps 50; the next 250
		// adds up to 300 and moves 3, so the offset is -5.
		strip.scroll(250);
		strip.scroll(250);
		assertEquals(-5, strip.offset);
		assertEquals("[2, 3]", moves.toString());
		strip.reset(new int[] { 1, 2, 3, 4 });
		// Scrolling back from the start wraps to the last frame, index 3, at offset -30, and
		// reports onWrap.
		strip.scroll(-100);
		assertEquals(3, strip.currentFrame);
		assertEquals(-30, strip.offset);
		assertTrue(moves.contains("wrap"));
		// frame 3 starts at -30, so x 40 lies in frame 3 + 70/30 = 5, past the end: frame 1
		assertEquals(2, strip.frameAt(40));
		// x 10 lies in frame 3 + 40/30 = 4, one past the end, so it wraps to index 0, whose value
		// is 1.
		assertEquals(1, strip.frameAt(10));
		// setFrameAt writes the same slot that frameAt reads: x 40 is index 1.
		strip.setFrameAt(9, 40);
		assertEquals(9, strip.frames[1]);
		// a negative x counts back from the strip's length, 120
		assertEquals(strip.frameAt(100), strip.frameAt(-20));
		ScrollingStrip column = new ScrollingStrip("/elements.png", 60, 30, new int[] { 1, 2, 3, 4 }, ScrollingStrip.VERTICAL, true);
		clear();
		column.paint(g, 0);
		// tiles 10 px high lie one under another: y 15 is in the second, tile 2
		assertEquals(pixel(column.tiles.image, 60, 5), pixel(screen, 0, column.frameHeight + 5));
	}

	@Test
	public void spritesLoopForwardBackwardAndPingPong() {
		Image frames = Image.createImage(30, 10);
		final int[] finished = new int[1];
		// Three 10 px frames, looping twice. After the second pass the frame stays at 2, and only
		// that sixth step calls onFinished.
		AnimatedSprite forward = new AnimatedSprite(frames, 10, AnimatedSprite.FORWARD, 2, 0, 0);
		forward.setListener(new AnimationListener() {
			public void onOffscreen(AnimatedSprite s) {
			}

			public void onFinished(AnimatedSprite s) {
				finished[0]++;
			}
		});
		assertEquals("1 2 0 1 2 2", steps(forward, 6));
		assertEquals(1, finished[0]);
		forward.reset();
		assertEquals(0, forward.currentFrame);
		// A loop count of -1 never finishes, so the frames keep cycling.
		assertEquals("1 0 2 1 0", steps(new AnimatedSprite(frames, 10, AnimatedSprite.BACKWARD, -1, 0, 0), 5));
		// Ping-pong repeats the end frame at each turn. With one loop it stops on frame 0 after
		// going there and back once.
		assertEquals("1 2 2 1 0 1 2", steps(new AnimatedSprite(frames, 10, AnimatedSprite.PING_PONG, -1, 0, 0), 7));
		assertEquals("1 2 2 1 0 0 0", steps(new AnimatedSprite(frames, 10, AnimatedSprite.PING_PONG, 1, 0, 0), 7));
	}

	static String steps(AnimatedSprite sprite, int count) {
		String seen = "";
		for (int i = 0; i < count; i++) {
			sprite.advance();
			// Records the frame after each advance, not before it.
			seen += (i == 0 ? "" : " ") + sprite.currentFrame;
		}
		return seen;
	}

	/**
	 * The timeout fails the test instead of hanging if wrapping never ends.
	 */
	@Test(timeout = 10000)
	public void wrappedLinesFitTheBoxKeepEveryWordAndBreakAtNewlines() {
		WrappedText intro = new WrappedText(Texts.TEXT_INTRO, Resources.smallFont, 10, 48, 112, 118);
		String joined = "";
		for (int i = 0; i < intro.lines.length; i++) {
			// Each line must stay narrower than the 112 px box by more than 5 px.
			assertTrue(intro.lines[i], Resources.smallFont.stringWidth(intro.lines[i]) + 5 < 112);
			joined += intro.lines[i];
		}
		// Joining the lines gives back the text without its newlines, so no word or space is lost;
		// the space before a broken word stays at the start of the next line.
		assertEquals(Texts.TEXT_INTRO.replace("\n", ""), joined);
		assertEquals("one two", new WrappedText("one two\nthree four", Resources.smallFont, 10, 48, 112, 118).lines[0]);
		assertArrayEquals(new String[] { "aa", "bb cc", "dd" }, new WrappedText("aa\nbb cc\ndd", Resources.smallFont, 10, 48, 112, 118).lines);
		// a word wider than the box gets a line of its own
		String word = "Averyveryverylongwordthatdoesnotfit";
		assertArrayEquals(new String[] { word, " short" }, new WrappedText(word + " short", Resources.smallFont, 10, 48, 112, 118).lines);
	}

	@Test
	public void digitsArePaddedWithLeadingZeros() throws Exception {
		Image segments = Image.createImage("/segment.png");
		// Value 7 is drawn as four zeros and then a 7. The glyph for digit n is taken from x n ×
		// digitWidth in the segment image, and nothing is drawn after the fifth digit.
		DigitDisplay score = new DigitDisplay(segments, 4, 7);
		clear();
		score.draw(g, 0, 0);
		int w = score.digitWidth;
		for (int i = 0; i < 4; i++)
			assertEquals(pixel(segments, 1, 1), pixel(screen, i * w + 1, 1));
		assertEquals(pixel(segments, 7 * w + 1, 1), pixel(screen, 4 * w + 1, 1));
		assertEquals(0xffffff, pixel(screen, 5 * w + 1, 1));
	}

	@Test
	public void anchoredTilesArePlacedByTheTileNotTheSheet() throws Exception {
		Image sheet = Image.createImage("/elements.png");
		int h = sheet.getHeight();
		clear();
		new TileSheet(sheet).drawTileWithAnchor(g, 60, 40, 2, 0, 30, h, Graphics.HCENTER | Graphics.BOTTOM);
		// tile 2 (x 60..89 of the sheet) lies on x 45..74, y 40-h..39
		assertEquals(pixel(sheet, 60, h - 1), pixel(screen, 45, 39));
		assertEquals(pixel(sheet, 89, 0), pixel(screen, 74, 40 - h));
		// One pixel outside the tile on each side stays white, so no other part of the sheet was
		// drawn.
		assertEquals(0xffffff, pixel(screen, 44, 39));
		assertEquals(0xffffff, pixel(screen, 75, 39));
	}

	@Test
	public void scrollingTextStopsAndReportsOnceItsLinesHavePassed() {
		final int[] ends = new int[1];
		ScrollingText text = new ScrollingText(new String[] { "a", "b" }, 112, 10, ScrollingText.UP);
		text.setListener(new TextScrollListener() {
			public void onEnd(ScrollingText t) {
				ends[0]++;
			}
		});
		g.setClip(10, 48, 112, 118);
		int paints = 0;
		// Paints until onEnd fires; the cap of 1000 paints stops the loop if it never does.
		while (ends[0] == 0 && paints++ < 1000)
			text.paint(g);
		int offset = text.offset;
		// The text has moved up by more than two line heights, so both lines have passed out of
		// view.
		assertTrue(offset < -2 * g.getFont().getHeight());
		text.paint(g);
		assertEquals(offset, text.offset);
		// The extra paint no longer moves the text, but it calls the listener again, so the count
		// is 2.
		assertEquals(2, ends[0]);
	}

	@Test
	public void storeKeysLeadThroughCountryToKeywordOrWebAndReportResults() {
		final Vector results = new Vector();
		ScreenListener listener = new ScreenListener() {
			public void onResult(int action) {
				results.addElement(new Integer(action));
			}
		};
		SmsUnlockScreen declined = store(listener);
		// -4 is the right soft key passed to the constructor: on the intro it reports 3 and stays
		// on the intro.
		declined.handleKey(-4, 0);
		assertEquals(SmsUnlockScreen.STATE_INTRO, declined.state);
		SmsUnlockScreen uk = store(listener);
		uk.handleKey(0, Canvas.FIRE);
		assertEquals(SmsUnlockScreen.STATE_COUNTRY, uk.state);
		uk.handleKey(-4, 0);
		// Choosing the country with the right soft key goes straight to the SMS page and reports
		// nothing.
		assertEquals(SmsUnlockScreen.STATE_SMS, uk.state);
		SmsUnlockScreen other = store(listener);
		other.handleKey(-1, 0);
		// Twelve DOWN presses move the country selection to the "other" entry before FIRE confirms
		// it.
		for (int i = 0; i < 12; i++)
			other.handleKey(0, Canvas.DOWN);
		other.handleKey(0, Canvas.FIRE);
		assertEquals(SmsUnlockScreen.STATE_SMS, other.state);
		// the web text of "other" has three lines, the keyword and number five
		assertTrue(lowestLine(other) < lowestLine(uk));
		// UP on that page reports 4, so of the three stores only the declined one and this one
		// reported.
		other.handleKey(Phone.UP, Canvas.UP);
		assertEquals("[3, 4]", results.toString());
	}

	@Test
	public void storeSendsOneSmsThoughSelectIsPressedAgainWhileSending() {
		final Vector results = new Vector();
		SmsSender store = new SmsSender("vendor", "keyword", -1, -4, 20, Game.menu);
		store.setListener(new ScreenListener() {
			public void onResult(int action) {
				results.addElement(new Integer(action));
				// The slow listener keeps the send busy, so the second FIRE arrives while the
				// message is still being sent.
				Phone.sleep(500);
			}
		});
		store.handleKey(-1, 0);
		store.handleKey(0, Canvas.FIRE);
		assertTrue(Phone.waitFor(2000, () -> results.size() == 1));
		store.handleKey(0, Canvas.FIRE);
		assertTrue(Phone.waitFor(2000, () -> store.state == SmsUnlockScreen.STATE_SMS_SENT));
		Phone.sleep(300);
		// Only one result, 2, arrives: the FIRE pressed during the send did not start a second
		// SMS.
		assertEquals("[2]", results.toString());
	}

	static SmsUnlockScreen store(ScreenListener listener) {
		SmsUnlockScreen store = new SmsUnlockScreen("vendor", "keyword", -1, -4, 20, Game.menu);
		store.setListener(listener);
		return store;
	}

	/**
	 * Paints the store over black and scans up from the bottom row, returning the lowest row with
	 * any drawn pixel, or -1 if there is none.
	 */
	static int lowestLine(SmsUnlockScreen store) {
		g.setClip(0, 0, 132, 176);
		g.setColor(0);
		g.fillRect(0, 0, 132, 176);
		store.paint(g);
		for (int y = 175; y >= 0; y--)
			for (int x = 0; x < 132; x++)
				if (pixel(screen, x, y) != 0)
					return y;
		return -1;
	}

	@Test
	public void runnerJumpsLandsOnPlatformsFallsOffThemAndSinksIntoGaps() {
		RunnerLevel runner = new RunnerLevel(56, 103, 20, 27);
		ElementRow platform = new ElementRow("/elements.png", 132, 30, new int[] { 0, 0, 0, 0, 0, 0 }, 1, true, 80);
		runner.jump();
		int paints = 0, top = 103;
		while (runner.state == RunnerLevel.STATE_JUMP && paints++ < 100) {
			runner.paint(g);
			top = Math.min(top, runner.y);
		}
		// An unobstructed jump from ground level 103 lasts 40 paints, peaks at y 30 and lands back
		// on 103.
		assertEquals(40, paints);
		assertEquals(30, top);
		assertEquals(103, runner.y);
		runner.jump();
		while (runner.state == RunnerLevel.STATE_JUMP && paints++ < 200) {
			runner.paint(g);
			if (runner.motion.velocity > 0)
				for (int i = 0; i < 6; i++)
					platform.setTile(1, i);
			runner.handlePlatform(platform, 80);
		}
		assertEquals(RunnerLevel.STATE_RUN, runner.state);
		// It lands with its feet on the platform: 80 - 27 = 53.
		assertEquals(53, runner.y);
		for (int i = 0; i < 6; i++)
			platform.setTile(0, i);
		runner.handlePlatform(platform, 80);
		// Once the platform is cleared, the runner falls from it, taking 17 paints to get back
		// down to 103.
		assertEquals(RunnerLevel.STATE_FALL, runner.state);
		for (paints = 0; runner.state == RunnerLevel.STATE_FALL && paints < 100; paints++)
			runner.paint(g);
		assertEquals(17, paints);
		assertEquals(103, runner.y);
		runner.handlePlatform(platform, 130);
		// An empty row at height 130 is a gap, so the runner sinks into it.
		assertEquals(RunnerLevel.STATE_SINK, runner.state);
		for (paints = 0; runner.state == RunnerLevel.STATE_SINK; paints++)
			runner.paint(g);
		assertEquals(15, paints);
		int y = runner.y;
		runner.paint(g);
		// Sinking takes 15 paints; after that, each paint lowers y by 3.
		assertEquals(y - 3, runner.y);
	}

	@Test
	public void protectionLastsFourHundredFramesBlinkingInTheLastHundred() {
		RunnerLevel runner = new RunnerLevel(56, 103, 20, 27);
		runner.setInvincible(true);
		String shown = "";
		for (int frame = 1; frame <= 401; frame++) {
			clear();
			runner.paint(g);
			// The protected look is detected by matching a pixel against column 27 of the player
			// image.
			boolean overlay = pixel(screen, runner.x + 5, runner.y + 5) == pixel(RunnerLevel.playerImage.image, 27, 5);
			if (frame <= 300)
				assertTrue(overlay);
			else
				shown += overlay ? "+" : "-";
		}
		// The overlay shows for the first 300 frames, then blinks six frames on and six off eight
		// times, shows on frames 397 to 400, and is gone on frame 401.
		assertEquals("++++++------++++++------++++++------++++++------++++++------++++++------++++++------++++++------++++-",
				shown);
		assertFalse(runner.isInvincible());
	}

	@Test
	public void rowsCountEachLevelsPiecesAndAVirusHitsOnlyAnUnprotectedRunner() {
		ElementRow row = new ElementRow("/elements.png", 132, 30, LevelData.levelTypes[0], 1, true, 80);
		// A new row counts no pieces until a level map is loaded.
		assertEquals(0, row.dotCount);
		for (int level = 0; level < 5; level++) {
			row.resetLevel(LevelData.levelMap[level], 130);
			assertEquals(16, row.dotCount);
			assertEquals(5, row.enemies.size());
		}
		ElementRow virus = new ElementRow("/elements.png", 132, 30, new int[] { 1, 4, 1, 1, 1, 1 }, 1, true, 130);
		// Painting a row acts on the canvas's own runner, so that runner is placed over tile 4. It
		// keeps running while protected and sinks when it is not.
		RunnerLevel runner = Game.menu.runner;
		runner.setPosition(25, 103);
		runner.setInvincible(true);
		virus.paint(g, 130);
		assertEquals(RunnerLevel.STATE_RUN, runner.state);
		runner.setInvincible(false);
		virus.paint(g, 130);
		assertEquals(RunnerLevel.STATE_SINK, runner.state);
	}
}
