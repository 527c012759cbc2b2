/*
 * Drives the started MIDlet through its jobs by sending key codes to Game.menu through Phone, then
 * polling the game's static state with Phone.waitFor until the expected screen, state, label or
 * value appears. Every test changes the one running game, so each must leave it where the next one
 * expects it, usually on the title screen with the main menu active. Console output is captured
 * for the whole run, so the store tests can read what its listener printed. openMain and
 * startLevelOne hold the key paths that several tests share.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test a job of the game (../shared/JOBS.md), each through the MIDlet Game as started in the
 * emulator. They share the started MIDlet and follow one another, so they run in name order:
 * jobs 1-5, 7, 6, 8, 11, 9, 10, 12 and 13. The last two close the MIDlet, so the last starts it anew.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {

	/**
	 * Never cleared, so a later test also sees lines printed by earlier ones; t12 and t13 search
	 * it for the store listener's reports.
	 */
	static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void startGame() {
		// Set before Phone.start so output from startup on is caught; autoflush makes each println
		// reach the buffer at once.
		System.setOut(new PrintStream(printed, true));
		Phone.start();
	}

	/**
	 * Read on each call because t13 starts the MIDlet again, and after that Game.menu is a new
	 * canvas.
	 */
	static PimperManCanvas screen() {
		return Game.menu;
	}

	static void openMain(int index) {
		// Six LEFT presses reach the first of the six main items from any selection, since t02
		// shows the menu stops at its ends. Then index RIGHT presses pick the item: openMain(4)
		// selects "Buy", and FIRE opens it.
		Phone.keys(Phone.LEFT, 6);
		Phone.keys(Phone.RIGHT, index);
		Phone.key(Phone.FIRE);
	}

	static void startLevelOne() {
		openMain(0);
		// The first FIRE opens the level menu and this one starts its selected level, which the
		// callers expect to be level one; play begins only after the ready phase.
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(4000, () -> PimperManCanvas.state == PimperManCanvas.STATE_PLAYING));
	}

	@Test
	public void t01_start() {
		assertTrue(Phone.waitFor(2000, () -> Game.display.getCurrent() instanceof SplashScreen));
		assertTrue(Phone.waitFor(4000, () -> Game.menu != null));
		PimperManCanvas title = Game.menu;
		assertEquals(PimperManCanvas.STATE_TITLE, PimperManCanvas.state);
		assertEquals("Start", title.mainMenu.selectedItem.label);
		// STATE_STARTED shows the title music is really playing, not just that a player exists.
		assertTrue(Phone.waitFor(1000, () -> SoundPlayer.player != null && SoundPlayer.player.getState() == Player.STARTED));
		// The runner moves on the title with no key pressed, so a change in x from this sample is
		// enough.
		int x = title.runner.x;
		assertTrue(Phone.waitFor(1000, () -> title.runner.x != x));
		// current first becomes runnerRight and later runnerLeft, so the title runner turns at
		// least once each way within twelve seconds.
		assertTrue(Phone.waitFor(6000, () -> RunnerLevel.current == RunnerLevel.runnerRight));
		assertTrue(Phone.waitFor(6000, () -> RunnerLevel.current == RunnerLevel.runnerLeft));
		assertSame(title, Game.menu);
	}

	@Test
	public void t02_mainMenuStepsAndStopsAtBothEnds() {
		String[] labels = { "Start", "Options", "Help", "About", "Buy", "EXIT" };
		for (int i = 1; i <= 6; i++) {
			Phone.key(Phone.RIGHT);
			// Math.min clamps the index: the sixth RIGHT leaves "EXIT" (index 5) selected, which
			// shows the menu does not wrap.
			assertEquals(labels[Math.min(i, 5)], screen().mainMenu.selectedItem.label);
		}
		Phone.keys(Phone.LEFT, 6);
		assertEquals("Start", screen().mainMenu.selectedItem.label);
	}

	@Test
	public void t03_optionsTurnSoundOffAndOn() {
		openMain(1);
		assertTrue(screen().optionsMenu.isActive());
		// FIRE on the first options item toggles sound; the player leaves STARTED when sound is
		// off and starts again when it is on.
		Phone.key(Phone.FIRE);
		assertEquals("Sound OFF", screen().soundItem.label);
		assertNotEquals(Player.STARTED, SoundPlayer.player.getState());
		Phone.key(Phone.FIRE);
		assertEquals("Sound ON", screen().soundItem.label);
		assertEquals(Player.STARTED, SoundPlayer.player.getState());
		// The second options item returns to the main menu.
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertTrue(screen().mainMenu.isActive());
		assertFalse(screen().optionsMenu.isActive());
	}

	@Test
	public void t04_helpScrollsAndReturnsOnAKey() {
		openMain(2);
		assertEquals(PimperManCanvas.STATE_CREDITS, PimperManCanvas.state);
		int offset = screen().messageBox.offset;
		// A falling offset means the help text scrolls upward without any key.
		assertTrue(Phone.waitFor(1000, () -> screen().messageBox.offset < offset));
		// UP lowers the scroll speed and DOWN raises it one step per press: from 0, three DOWN
		// presses give 3.
		Phone.keys(Phone.UP, 2);
		assertEquals(0, screen().messageBox.speed);
		Phone.keys(Phone.DOWN, 3);
		assertEquals(3, screen().messageBox.speed);
		// Any key, here LEFT, leaves the help text at once.
		Phone.key(Phone.LEFT);
		assertEquals(PimperManCanvas.STATE_TITLE, PimperManCanvas.state);
		assertTrue(screen().mainMenu.isActive());
	}

	@Test
	public void t05_aboutScrollsToItsEndAndReturns() {
		openMain(3);
		assertEquals(PimperManCanvas.STATE_CREDITS, PimperManCanvas.state);
		// Checking a known line shows that the About text was loaded, not the Help text.
		assertEquals("(c) 2006 by", screen().messageBox.lines[1]);
		// Twenty DOWN presses speed the scroll up so the text runs out within three seconds, and
		// reaching its end returns to the title by itself.
		Phone.keys(Phone.DOWN, 20);
		assertTrue(Phone.waitFor(3000, () -> PimperManCanvas.state == PimperManCanvas.STATE_TITLE));
		assertTrue(screen().mainMenu.isActive());
	}

	@Test
	public void t06_levelsTwoToFiveShowTheSharewareAlertAndDoNotStart() {
		openMain(0);
		for (int level = 2; level <= 5; level++) {
			// Each pass moves the level selection one step right, so the loop tries levels 2, 3, 4
			// and 5 in turn.
			Phone.key(Phone.RIGHT);
			Phone.key(Phone.FIRE);
			assertTrue(Phone.waitFor(2000, () -> Game.display.getCurrent() instanceof Alert));
			Alert alert = (Alert) Game.display.getCurrent();
			assertEquals("Shareware", alert.getTitle());
			assertEquals("Please buy the registered Version for only 3 EUR!", alert.getString());
			// Dismisses the alert through the emulator as the user would, then checks that the
			// canvas is shown again with the level menu still active. The next RIGHT therefore
			// moves on from the same place, and the loop ends with level five selected.
			MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
			assertTrue(Phone.waitFor(2000, () -> Game.display.getCurrent() == screen()));
			assertEquals(PimperManCanvas.STATE_TITLE, PimperManCanvas.state);
			assertTrue(screen().levelMenu.isActive());
		}
	}

	@Test
	public void t07_levelOneStartsReady() {
		// t06 left level five selected, so four LEFT presses return to level one.
		Phone.keys(Phone.LEFT, 4);
		Phone.key(Phone.FIRE);
		// FIRE enters the ready state at once, before any play, with a score of 0 and three lives.
		assertEquals(PimperManCanvas.STATE_READY, PimperManCanvas.state);
		assertEquals(0, PimperManCanvas.scoreDisplay.value);
		assertEquals(3, PimperManCanvas.livesDisplay.value);
		assertTrue(Phone.waitFor(3000, () -> PimperManCanvas.state == PimperManCanvas.STATE_PLAYING));
	}

	@Test
	public void t08_playWalksScrollsJumpsAndPicksUp() {
		PimperManCanvas s = screen();
		RunnerLevel runner = s.runner;
		int x = runner.x;
		// Pressed and not released, so the runner keeps walking right while the waits below run.
		s.keyPressed(Phone.RIGHT);
		assertTrue(Phone.waitFor(1000, () -> runner.x > x));
		int frame = s.lowerElements.currentFrame;
		// Both element rows move away from their starting frame, which shows the level scrolls as
		// the runner walks.
		assertTrue(Phone.waitFor(3000, () -> s.lowerElements.currentFrame != frame && s.upperElements.currentFrame != frame));
		assertTrue(Phone.waitFor(5000, runner::isInvincible));
		assertTrue(Phone.waitFor(5000, () -> PimperManCanvas.scoreDisplay.value >= 10));
		// Releasing the key and waiting lets the running loop settle before score and backdrop are
		// compared.
		s.keyReleased(Phone.RIGHT);
		Phone.sleep(100);
		int uncovered = 0;
		// Each picked piece uncovers one of the 16 backdrop cells and is worth 10 points. For
		// example, a score of 30 must give a mode sum of 3 and 13 remaining tiles.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				uncovered += PimperManCanvas.backdrop.cells[i][j].mode;
		assertEquals(PimperManCanvas.scoreDisplay.value / 10, uncovered);
		assertEquals(PimperManCanvas.scoreDisplay.value / 10, 16 - PimperManCanvas.remainingTiles);
		// UP starts the jump in the same call, so the state is checked with no wait.
		Phone.key(Phone.UP);
		assertEquals(RunnerLevel.STATE_JUMP, runner.state);
		assertTrue(Phone.waitFor(3000, () -> runner.state == RunnerLevel.STATE_RUN));
		// The runner ends on the ground at y 103 or on a platform at y 53, depending on where it
		// lands.
		assertTrue(runner.y == 103 || runner.y == 53);
	}

	@Test
	public void t09_pauseStopsPlayUntilContinueAndBackLeavesForTheTitle() {
		PimperManCanvas s = screen();
		RunnerLevel runner = s.runner;
		Phone.key(Phone.UP);
		// SOFT_LEFT pauses in mid-jump; an unchanged y after 300 ms shows the loop is frozen.
		Phone.key(Phone.SOFT_LEFT);
		assertTrue(s.pauseMenu.isActive());
		int y = runner.y;
		Phone.sleep(300);
		assertEquals(y, runner.y);
		assertEquals(RunnerLevel.STATE_JUMP, runner.state);
		// FIRE on the pause menu's first item resumes play, and the interrupted jump then
		// finishes.
		Phone.key(Phone.FIRE);
		assertFalse(s.pauseMenu.isActive());
		assertTrue(Phone.waitFor(3000, () -> runner.state == RunnerLevel.STATE_RUN));
		// SOFT_RIGHT, then RIGHT to the second item and FIRE, leaves the level and returns to the
		// title in the same call.
		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertEquals(PimperManCanvas.STATE_TITLE, PimperManCanvas.state);
		assertTrue(s.mainMenu.isActive());
	}

	@Test
	public void t10_losingEachLifeRestartsTheLevelUntilGameOver() {
		startLevelOne();
		PimperManCanvas s = screen();
		// lives is the count expected after each loss: 2, then 1, then 0.
		for (int lives = 2; lives >= 0; lives--) {
			// Holding LEFT walks the runner into a gap where it sinks; the key is never released,
			// so each pass presses it again.
			s.keyPressed(Phone.LEFT);
			assertTrue(Phone.waitFor(4000, () -> s.runner.state == RunnerLevel.STATE_SINK));
			int expected = lives == 0 ? PimperManCanvas.STATE_GAME_OVER : PimperManCanvas.STATE_LIFE_LOST;
			assertTrue(Phone.waitFor(6000, () -> PimperManCanvas.state == expected));
			assertEquals(lives, PimperManCanvas.livesDisplay.value);
			assertEquals(lives == 0 ? Banner.KIND_GAME_OVER : Banner.KIND_LOST_LIVE, PimperManCanvas.transition.kind);
			// FIRE is sent only after the banner has finished its transition.
			assertTrue(Phone.waitFor(4000, PimperManCanvas.transition::isFinished));
			Phone.key(Phone.FIRE);
			int next = lives == 0 ? PimperManCanvas.STATE_TITLE : PimperManCanvas.STATE_PLAYING;
			// After the last life the game returns to the title with the main menu active; after
			// the earlier losses play resumes instead.
			assertTrue(Phone.waitFor(7000, () -> PimperManCanvas.state == next && (next != PimperManCanvas.STATE_TITLE || s.mainMenu.isActive())));
		}
	}

	@Test
	public void t11_collectingAllSixteenPiecesWins() {
		startLevelOne();
		PimperManCanvas s = screen();
		// Holding RIGHT alone has to collect all the pieces: 16 pieces at 10 points each give the
		// 160 checked below.
		s.keyPressed(Phone.RIGHT);
		assertTrue(Phone.waitFor(30000, () -> PimperManCanvas.state == PimperManCanvas.STATE_WON));
		assertEquals(160, PimperManCanvas.scoreDisplay.value);
		assertTrue(PimperManCanvas.backdrop.isFull());
		assertEquals(Banner.KIND_NEXT_LEVEL, PimperManCanvas.transition.kind);
		assertTrue(Phone.waitFor(4000, PimperManCanvas.transition::isFinished));
		// Once the next-level banner ends, FIRE returns to the title, not to level two.
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(4000, () -> PimperManCanvas.state == PimperManCanvas.STATE_TITLE && s.mainMenu.isActive()));
	}

	@Test
	public void t12_buySendsThroughTheMessagingPackageAndReportsTheFailure() {
		openMain(4);
		assertEquals(PimperManCanvas.STATE_STORE, PimperManCanvas.state);
		// The purchase dialog is an SmsSender, so confirming a country really sends through the
		// messaging package.
		de.pritavio.GameAPI.SmsUnlockScreen store = screen().purchaseDialog;
		assertTrue(store instanceof de.pritavio.GameAPI.SmsSender);
		// SOFT_LEFT leaves the intro for the country list, and FIRE on a country sends.
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(de.pritavio.GameAPI.SmsUnlockScreen.STATE_COUNTRY, store.state);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(2000, () -> store.state == de.pritavio.GameAPI.SmsUnlockScreen.STATE_SMS_SENT));
		assertTrue(printed.toString().contains("Buyer Listener state=2"));
		// Confirming the sent page reports state 4 and closes the MIDlet, so Game is no longer
		// current.
		Phone.key(Phone.FIRE);
		assertTrue(printed.toString().contains("Buyer Listener state=4"));
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Game);
	}

	@Test
	public void t13_exitOpensTheStoreAndItsRightSoftKeyClosesTheMIDlet() {
		// Kept so the test can show that starting again builds a new canvas.
		PimperManCanvas closed = screen();
		// Phone.start launches again only because t12 closed the MIDlet.
		Phone.start();
		assertTrue(Phone.waitFor(2000, () -> Game.display.getCurrent() instanceof SplashScreen));
		((SplashScreen) Game.display.getCurrent()).keyPressed(Phone.FIRE);
		assertNotSame(closed, screen());
		// EXIT also opens the store; its right soft key reports state 3 and closes the MIDlet.
		openMain(5);
		assertEquals(PimperManCanvas.STATE_STORE, PimperManCanvas.state);
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(printed.toString().contains("Buyer Listener state=3"));
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Game);
	}
}
