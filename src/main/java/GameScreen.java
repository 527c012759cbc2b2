/*
 * Runs a side-scrolling game on a canvas, switching among menu, help, buy, loading, ready, playing
 * and panel screens through the static state field. A loop thread repaints roughly every 35 ms.
 * While playing, paint both draws and advances the game: it moves the runner or scrolls the two
 * element rows, checks the tiles under the runner's edges, then resolves collisions. Key presses
 * drive the menus and movement, and menu, text, panel and purchase callbacks come back here to
 * change state. Image swaps go through loadScreen, which stops the loop thread, replaces the
 * picture and starts the thread again.
 */
import de.pritavio.GameAPI.ScreenListener;
import de.pritavio.GameAPI.ScrollListener;
import de.pritavio.GameAPI.ScrollingStrip;
import de.pritavio.GameAPI.Menu;
import de.pritavio.GameAPI.MenuItem;
import de.pritavio.GameAPI.TextScrollListener;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends LoopCanvas implements de.pritavio.GameAPI.GameScreen, ScrollListener, TextScrollListener, Listener, ScreenListener {

	/**
	 * Distinct state codes, used both for state and as the target state stored in loadingStep.
	 */
	public static final int STATE_MENU = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_HELP = 3;
	public static final int STATE_READY = 4;
	public static final int STATE_WIN = 5;
	public static final int STATE_GAME_OVER = 6;
	public static final int STATE_LOADING = 7;
	public static final int STATE_LIFE_LOST = 8;
	public static final int STATE_BUY = 9;

	/**
	 * Static so that the static collectPiece and loseLife can switch to the win, game over or
	 * lost life screens from strip callbacks.
	 */
	public static int state;
	/**
	 * Target state of the current loadScreen call; paint draws the loading text at y 104 when
	 * heading to the menu and at y 189 otherwise.
	 */
	public static int loadingStep;
	/**
	 * Static so that collectPiece and loseLife can change score and lives; both displays are built
	 * in initMenus from one segment image, with 4 and 1 digits.
	 */
	public static DigitDisplay scoreStrip;
	public static DigitDisplay livesStrip;
	/**
	 * Flipped by the sound menu item, which also starts or stops the title music.
	 */
	public static boolean soundOn = true;

	/**
	 * Current full-screen picture set by loadScreen; it is null while an image loads, and most
	 * paint branches return early when it is null.
	 */
	Image titleImage;
	de.pritavio.GameAPI.ScrollingText textBox;
	/**
	 * Static so collectPiece can reveal part of it per piece and fill it when the level is won.
	 */
	static Animation backdrop;
	/**
	 * Panel that slides up on win, lost life or game over; onTransitionEnd picks the next state
	 * from the current one.
	 */
	static LevelPanel transition;

	/**
	 * keyPressed and paint test the main, level and options menus in that order and act on the
	 * first one that is active.
	 */
	Menu mainMenu = new Menu(189);
	MenuItem startItem = new MenuItem("Start",0xffff00, 0 , GameConfig.fontSize);
	MenuItem optionsItem = new MenuItem("Options",0xffff00, 0 , GameConfig.fontSize);
	MenuItem helpItem = new MenuItem("Help",0xffff00, 0 , GameConfig.fontSize);
	MenuItem aboutItem = new MenuItem("About",0xffff00, 0 , GameConfig.fontSize);
	MenuItem buyItem = new MenuItem("Buy",0xffff00, 0 , GameConfig.fontSize);
	MenuItem exitItem = new MenuItem("EXIT",0xffff00, 0 , GameConfig.fontSize);

	Menu optionsMenu = new Menu(189);
	MenuItem soundItem = new MenuItem("Sound ON", 0xffff00, 0, GameConfig.fontSize);
	MenuItem backItem = new MenuItem("Back",0xffff00, 0 , GameConfig.fontSize);

	Menu levelMenu = new Menu(189);
	MenuItem level1Item = new MenuItem("Level 1",0xffff00, 0 , GameConfig.fontSize);
	MenuItem level2Item = new MenuItem("Level 2",0xffff00, 0 , GameConfig.fontSize);
	MenuItem level3Item = new MenuItem("Level 3",0xffff00, 0 , GameConfig.fontSize);
	MenuItem level4Item = new MenuItem("Level 4",0xffff00, 0 , GameConfig.fontSize);
	MenuItem level5Item = new MenuItem("Level 5",0xffff00, 0 , GameConfig.fontSize);

	/**
	 * Only reachable while playing, through the soft keys; while it is active, paint draws it
	 * instead of the level and game logic pauses.
	 */
	Menu pauseMenu = new Menu(110);
	MenuItem continueItem = new MenuItem("Continue",0xffff00, 0 , GameConfig.fontSize);
	MenuItem pauseBackItem = new MenuItem("Back",0xffff00, 0 , GameConfig.fontSize);

        /**
         * Created anew each time buy or exit is chosen, so it is null before the first such
         * choice.
         */
        de.pritavio.GameAPI.SmsUnlockScreen buyDialog;

	RunnerScreen hero;
	public ElementRow lowerStrip;
	public ElementRow upperStrip;

	/**
	 * Held at -250 or 250 while a direction key is down, and 0 after any key release; its sign
	 * selects the direction in updateSprites.
	 */
	int scrollSpeed;
	/**
	 * Columns last seen under the runner's leading and trailing edges, shared by both rows; set to
	 * -1 at level start so the first column counts as a change.
	 */
	int prevLeft, prevRight;

	/**
	 * Pieces still to collect across both rows; static for collectPiece.
	 */
	static int remainingPieces;
	/**
	 * Zero-based index into the LevelData arrays, so level 1 uses entry 0.
	 */
	int levelIndex;

	public GameScreen() {

		// If menu setup throws, the error is printed and construction continues, so fields
		// assigned after the failing step stay null.
		try {
			initMenus();

		} catch (Exception e) {
			e.printStackTrace();
		}

		hero = new RunnerScreen(78, 145, 20, 27);
		// The lower row is drawn and checked at y 172 and the upper at 110; only the lower row
		// reports scrolls to onScroll.
		lowerStrip = new ElementRow("/elements.png", 176, 30, LevelData.levelMap[0], 1, true, 172);
		lowerStrip.setListener(this);

		upperStrip = new ElementRow("/elements.png", 176, 30, LevelData.levelTypes[0], 1, true, 110);

		// Counts pieces in both rows; the level is won when collectPiece brings this to zero.
		remainingPieces = lowerStrip.dotCount + upperStrip.dotCount;

		backdrop = new Animation();
		hero.setSpeed( -2);
		hero.faceLeft();
		// Puts the runner at the right screen edge at y 135, walking left across the title screen.
		hero.setPosition(176, 205 - 70);

		// Starts the LoopCanvas thread, which runs run below.
		startThread();
	}

	private void initMenus() throws Exception {
		mainMenu.addItem(startItem);
		mainMenu.addItem(optionsItem);
		mainMenu.addItem(helpItem);
		mainMenu.addItem(aboutItem);
		mainMenu.addItem(buyItem);
		mainMenu.addItem(exitItem);
		mainMenu.setListener(this);

		optionsMenu.addItem(soundItem);
		optionsMenu.addItem(backItem);
		optionsMenu.setListener(this);

		levelMenu.addItem(level1Item);
		levelMenu.addItem(level2Item);
		levelMenu.addItem(level3Item);
		levelMenu.addItem(level4Item);
		levelMenu.addItem(level5Item);
		levelMenu.setListener(this);

		pauseMenu.addItem(continueItem);
		pauseMenu.addItem(pauseBackItem);
		pauseMenu.setListener(this);

		// Start on the title screen with the main menu active.
		state = STATE_MENU;
		mainMenu.setActive(true);

		Image img = Image.createImage("/segment.png");
		scoreStrip = new DigitDisplay(img, 4, 0);
		livesStrip = new DigitDisplay(img, 1, 0);

		// Wraps the help text to the 152 by 143 box at (12, 55), the same rectangle paint clips to
		// in the help state.
		WrappedText box = new WrappedText("The little weenie PimperMan, " + "needs to find all the puzzle elements to see " + "the complete sexy pinup girl. But stay away from the viruses " + "or you will lose one of your three lives.\n You can only pass a virus by picking up one of the comdomes!", GameConfig.labelFont, 12, 55, 152, 143);
		textBox = new  de.pritavio.GameAPI.ScrollingText(box.lines, 152, 143 , 1);
		textBox.setListener(this);

		titleImage = Image.createImage("/titel.png");
		transition = new LevelPanel();
		transition.setListener(this);

	}

	/**
	 * Loops until super.thread no longer refers to this thread, which is how stopThread ends it.
	 * In READY it plays the start sound, waits 2 s and then enters PLAYING. On the menu it walks
	 * the runner; all other states only repaint.
	 */
	public void run() {
		Thread thisThread = Thread.currentThread();
		while (super.thread == thisThread) {
			repaint();
			try {
				if (state == STATE_READY) {

					SoundPlayer.playStart();
					thread.sleep(2000);
					state = GameScreen.STATE_PLAYING;
				} else if (state == STATE_MENU) {
					hero.animate();
					hero.applySpeed();
					thread.sleep(35);
				} else
					thread.sleep(35);
			} catch (InterruptedException iexc) {
				iexc.printStackTrace();
			}
		}
	}

	/**
	 * Any key release stops scrolling, so movement lasts only while a key is held.
	 */
	public void keyReleased(int keyCode) {

		scrollSpeed = 0;
	}

	public void keyPressed(int keyCode) {
		int keyAction = 0;

		try {
			// If getGameAction throws, keyAction stays 0 and matches no case below, so only the
			// raw key code checks can still act.
			keyAction = getGameAction(keyCode);
		} catch (Exception e) {}

		switch (state) {
			case STATE_MENU:
				switch (keyAction) {
					case LEFT:
						if (mainMenu.isActive())
							mainMenu.selectPrevious();
						else if (levelMenu.isActive())
							levelMenu.selectPrevious();
						else
							optionsMenu.selectPrevious();
						break;
					case RIGHT:
						if (mainMenu.isActive())
							mainMenu.selectNext();
						else if (levelMenu.isActive())
							levelMenu.selectNext();
						else
							optionsMenu.selectNext();
						break;
					case FIRE:
						if (mainMenu.isActive())
							mainMenu.notifySelected();
						else if (levelMenu.isActive())
							levelMenu.notifySelected();
						else
							optionsMenu.notifySelected();
						break;
				}
				repaint();
				break;
			case STATE_PLAYING:
				// With the pause menu open, the direction keys move its selection instead of the
				// runner.
				if (pauseMenu.isActive()) {

					switch (keyAction) {
						case LEFT:
							pauseMenu.selectPrevious();
							break;
						case RIGHT:
							pauseMenu.selectNext();
							break;
						case FIRE:
							pauseMenu.notifySelected();
							break;
					}
				} else {
					// the two soft keys open the pause menu
					if (keyCode == -6 || keyCode == -7) {
						pauseMenu.setActive(true);
						super.onHide();

					} else
						switch (keyAction) {
							case LEFT:
								scrollLeft();
								break;
							case RIGHT:
								scrollRight();
								break;
							case UP:
								hero.startJump();
								break;
						}
				}
				repaint();
				break;
			case STATE_HELP:
				switch (keyAction) {
					case UP:
						// UP slows the help scroll down to a floor of 0; DOWN speeds it up with no
						// upper bound.
						textBox.speed-- ;
						if (textBox.speed < 0)
							textBox.speed = 0;
						break;
					case DOWN:
						textBox.speed++ ;
						break;
					default:
						// Any other key leaves help or about and returns to the title.
						loadScreen("/titel.png", GameScreen.STATE_MENU);
						mainMenu.setActive(true);
						repaint();
						break;
				}
				break;
			case STATE_BUY:
				buyDialog.handleKey(keyCode, keyAction);
				break;
			case STATE_GAME_OVER:
			case STATE_LIFE_LOST:
			case STATE_WIN:
				// Keys act only after the panel has finished sliding up; they then slide it down.
				if (transition.isFinished())
					transition.slideDown();
				break;
		}
	}

	private void scrollLeft() {
		hero.faceLeft();
		// Rows scroll by 250 units per frame, while the runner itself moves 2 pixels per step.
		scrollSpeed = -250;
		hero.setSpeed(-2);
	}

	private void scrollRight() {
		hero.faceRight();
		scrollSpeed = 250;
		hero.setSpeed(2);
	}

	/**
	 * Runs only while the runner is above the row at stripY. When the leading edge enters a new
	 * column, handleDrop gets the frame under it; when the trailing edge leaves a column,
	 * applyEffect gets the tile of that column. For example, moving right from column 4 to 5 hands
	 * column 5 to handleDrop, and leaving column 3 hands column 3 to applyEffect.
	 */
	private void checkStrip(ElementRow strip, int stripY, int leftOffset, int rightOffset) {
		if ( hero.isAbove(strip, stripY)) {
			if (strip.toColumn(hero.x + leftOffset) != prevLeft) {
				handleDrop(strip.frameAt(hero.x + leftOffset), strip, prevLeft, hero.x + leftOffset);
			}

			prevLeft = strip.toColumn(hero.x + leftOffset);

			if (strip.toColumn(hero.x + rightOffset) != prevRight) {
				applyEffect(strip.getTile(prevRight), strip, prevRight);
			}

			prevRight = strip.toColumn(hero.x + rightOffset);
		}
	}

	/**
	 * The runner walks on its own only between x 58 and a right edge of 117, using a 20-pixel
	 * width; past these limits the rows scroll instead. For example, moving left at x 60 moves the
	 * runner, but at x 58 both rows scroll by -250. The offsets swap with direction, so
	 * checkStrip's third argument is always the leading edge.
	 */
	private void updateSprites() {
		if (scrollSpeed < 0) {
			if (hero.x > 58) {
				hero.applySpeed();
				hero.animate();
			} else {
				lowerStrip.scroll(scrollSpeed);
				upperStrip.scroll(scrollSpeed);
			}
			checkStrip(lowerStrip, 172, hero.offsetX, hero.offsetX + hero.width);
			checkStrip(upperStrip, 110, hero.offsetX, hero.offsetX + hero.width);
		} else if (scrollSpeed > 0) {
			if (hero.x + 20 < 117) {
				hero.applySpeed();
				hero.animate();
			} else {
				lowerStrip.scroll(scrollSpeed);
				upperStrip.scroll(scrollSpeed);
			}

			checkStrip(lowerStrip, 172, hero.offsetX + hero.width, hero.offsetX);
			checkStrip(upperStrip, 110, hero.offsetX + hero.width, hero.offsetX);
		}
	}

	public void paint(Graphics gs) {
		Graphics g = wrapGraphics(gs);
		// Restricts drawing to the full 176 by 208 screen before any branch draws.
		g.setClip(0, 0, 176, 208);
		switch (state) {
			case STATE_MENU:

				if (titleImage == null)
					return;

				g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

				g.setColor(0xffffff);
				g.setFont(GameConfig.font);

				if (mainMenu.isActive()) {

					mainMenu.paint(g);
				} else if (levelMenu.isActive()) {
					g.setColor(0xffffff);
					g.drawString("Start", 88, 189, Graphics.HCENTER | Graphics.BOTTOM);
					levelMenu.paint(g);
				} else if (optionsMenu.isActive()) {
					g.setColor(0xffffff);
					g.drawString("Options", 88, 189, Graphics.HCENTER | Graphics.BOTTOM);
					optionsMenu.paint(g);
				}

				if (hero != null) {

					hero.paint(g);
					// Turns the walking runner around at either screen edge, so on the title
					// screen it walks back and forth.
					if (hero.x <= 0)
					{
						hero.faceRight();
						hero.setSpeed(2);
					}
					if (hero.x >= 176 - hero.width)
					{
						hero.faceLeft();
						hero.setSpeed(-2);
					}
				}

				break;

			case STATE_PLAYING:
				if (titleImage == null)
					return;
				backdrop.draw(g);

				g.setColor(0xff0000);

				if (pauseMenu.isActive()) {
					g.setFont(GameConfig.font);
					pauseMenu.paint(g);
				} else {
					lowerStrip.paint(g, 172);
					upperStrip.paint(g, 110);
					hero.paint(g);

					scoreStrip.draw(g, 2, 1);
					livesStrip.draw(g, 176 - 2 * scoreStrip.digitWidth, 1);
//        *************  COLLISION CHECKING ************

					updateSprites();

					// The upper row is resolved before the lower one.
					hero.handleCollision(upperStrip, 110);
					hero.handleCollision(lowerStrip, 172);
				}

				break;
			case STATE_HELP:

				g.setColor(0x423d52);
				g.fillRect(0, 0, 176, 208);
				// Clips the scrolling text to its box, then restores the full clip so the overlay
				// image drawn after it covers the box frame.
				g.setClip(12, 55, 152, 143);
				g.setColor(0xffffff);
				g.setFont(GameConfig.labelFont);
				textBox.paint(g);
				g.setClip(0, 0, 176, 208);
				if (titleImage != null)
					g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

				break;
			case STATE_READY:
				if (titleImage == null)
					return;

				backdrop.draw(g);

				lowerStrip.paint(g, 172);
				upperStrip.paint(g, 110);
				hero.paint(g);

				scoreStrip.draw(g, 2, 1);
				livesStrip.draw(g, 176 - 2 * scoreStrip.digitWidth, 1);

				g.setColor(0xff0000);
				MenuItem.drawShadowedString(g, "READY!!!", 88, 104, 0xff0000, Graphics.HCENTER | Graphics.TOP);
				break;
			case STATE_WIN:
				if (titleImage == null)
					return;

				if (titleImage == null)
					break;

				g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

				scoreStrip.draw(g, 2, 1);
				livesStrip.draw(g, 176 - 2 * scoreStrip.digitWidth, 1);

				transition.paintPanel(g);
				break;
			case GameScreen.STATE_GAME_OVER:
			case GameScreen.STATE_LIFE_LOST:
				if (titleImage == null)
					return;
				g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

				lowerStrip.paint(g, 172);
				upperStrip.paint(g, 110);
				hero.paint(g);

				scoreStrip.draw(g, 2, 1);
				livesStrip.draw(g, 176 - 2 * scoreStrip.digitWidth, 1);

				transition.paintPanel(g);
				break;
			case STATE_LOADING:
				if (titleImage == null)
					return;
				g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xff0000);

				if (loadingStep == GameScreen.STATE_MENU)
					MenuItem.drawShadowedString(g, "Loading..", 88, 104, 0xff0000, Graphics.HCENTER | Graphics.TOP);
				else
					MenuItem.drawShadowedString(g, "Loading..", 88, 189, 0xff0000, Graphics.HCENTER | Graphics.TOP);

				break;

		case GameScreen.STATE_BUY:

				g.setColor(0x423d52);
				g.fillRect(0, 0, 176, 208);
				g.setClip(12, 55, 152, 143);
				g.setColor(0xffffff);
				g.setFont(GameConfig.labelFont);

				g.setClip(0, 0, 176, 208);
				g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				buyDialog.paint(g);

				break;

		}

		setupGraphics(g);
	}

	/**
	 * Used when a won level's panel finishes, returning to the title.
	 */
	public void retry() {
		showTitle();
	}

	/**
	 * Reloads both rows from levelIndex, clears edge tracking and recounts pieces, then enters
	 * READY so the loop plays the start sound and pauses. Score and lives are left alone, so a
	 * restart after a lost life keeps them.
	 */
	public void startLevel() {
		state = STATE_READY;
		hero.reset();

		backdrop.fill(0);

		lowerStrip.resetLevel(LevelData.levelMap[levelIndex], 172);
		upperStrip.resetLevel(LevelData.levelTypes[levelIndex], 110);

		prevLeft = -1;
		prevRight = -1;

		remainingPieces = lowerStrip.dotCount + upperStrip.dotCount;
	}

	/**
	 * Empties both rows and drops the level images before loading the title picture, then parks
	 * the runner at the right edge walking left.
	 */
	public void showTitle() {
		lowerStrip.resetLevel(LevelData.emptyLevel[0], 172);
		upperStrip.resetLevel(LevelData.emptyLevel[0], 110);
		HiddenTile.hiddenImage = null;
		Animation.boardSprite.image = null;
		Animation.boardImage = null;
		loadScreen("/titel.png", STATE_MENU);
		state = STATE_MENU;
		SoundPlayer.playTitle();
		pauseMenu.setActive(false);
		mainMenu.setActive(true);
		repaint();
		hero.setPowered(false);
		hero.setSpeed( -2);
		hero.faceLeft();
		hero.reset();
		hero.setPosition(176, 205 - 70);
	}

	/**
	 * Only level 1 starts a game; any other level number shows a confirmation alert and returns to
	 * this canvas.
	 */
	public void selectLevel(int levelNo) {
		if (levelNo != 1) {

                     Alert alert = new Alert("Shareware" , "Please buy the registered Version for only 3 EUR!" , null , AlertType.CONFIRMATION);

                     alert.setTimeout(Alert.FOREVER);
                     Game.display.setCurrent(alert, this);
                
		} else {

                    SoundPlayer.stopMusic();
		// Picks the background from the level number; for example, level 1 gives "/bg1.png" and
		// level 6 would wrap back to "/bg1.png".
		loadScreen("/bg" + ( ( (levelNo - 1) % 5) + 1) + ".png", GameScreen.STATE_READY);

		mainMenu.setActive(false);
		levelMenu.setActive(false);

		levelIndex = levelNo - 1;

		prevLeft = -1;
		prevRight = -1;
                super.onShow();

		// Lives and score reset here rather than in startLevel, so they carry across lives within
		// a level.
		livesStrip.value = 3;
		scoreStrip.value = 0;
		

		startLevel();
		startThread();
		}
	}

	/**
	 * Adds the points and reveals a random part of the backdrop; when the last piece is taken, the
	 * backdrop is filled and the win panel slides up.
	 */
	public static void collectPiece(long points) {
		scoreStrip.value += points;
		backdrop.placeRandom();
		remainingPieces-- ;
		if (remainingPieces <= 0) {
			backdrop.fill(1);
			state = STATE_WIN;
			transition.setType(LevelPanel.TYPE_NEXT_LEVEL);
			transition.slideUp();
			SoundPlayer.playWin();
		}
	}

	/**
	 * onTransitionEnd returns to the title after GAME_OVER and restarts the same level after
	 * LIFE_LOST.
	 */
	public static void loseLife() {
		// For example, with 3 lives the count drops to 2 and the lost-life panel shows; when it
		// reaches 0 the game-over panel shows instead.
		livesStrip.value-- ;
		if (livesStrip.value <= 0) {
			state = STATE_GAME_OVER;
			transition.setType(LevelPanel.TYPE_GAME_OVER);
			transition.slideUp();
		} else {
			state = STATE_LIFE_LOST;
			transition.setType(LevelPanel.TYPE_LOST);
			transition.slideUp();
		}
	}

	/**
	 * Matches the item by reference against each field and acts on the first match.
	 */
	public void onItemSelected(MenuItem item) {
		if (item == startItem) {
			mainMenu.setActive(false);
			levelMenu.setActive(true);
			levelMenu.setSelectedIndex(0);
		} else if (item == optionsItem) {
			mainMenu.setActive(false);
			optionsMenu.setActive(true);
			optionsMenu.setSelectedIndex(0);
		} else if (item == backItem) {
			mainMenu.setActive(true);
			optionsMenu.setActive(false);
		} else if (item == soundItem) {
			soundOn = !soundOn;
			if (soundOn)
			{
				soundItem.label = "Sound ON";
				SoundPlayer.playTitle();
			}
			else
			{
				soundItem.label = "Sound OFF";
				SoundPlayer.stopMusic();
			}
		} else if (item == level1Item)
			selectLevel(1);
		else if (item == level2Item)
			selectLevel(2);
		else if (item == level3Item)
			selectLevel(3);
		else if (item == level4Item)
			selectLevel(4);
		else if (item == level5Item)
			selectLevel(5);
		else if (item == helpItem) {
			loadScreen("/help.png", STATE_HELP);
			WrappedText box = new WrappedText("The little weenie PimperMan, " + "needs to find all the puzzle elements to see " +
			 "the complete sexy pinup girl. But stay away from the viruses " + "" +
			 "or you will lose one of your three lives.\n" +
			 " You can only pass a virus by picking up one of the comdomes!", 
			  GameConfig.labelFont,12, 55, 152, 143);

			textBox.setLines(box.lines);
			textBox.reset();

		}
		else if (item == aboutItem) {
			loadScreen("/help.png", STATE_HELP);
			WrappedText box = new WrappedText("PimperMan\n" + "(c) 2006 by\n" + "Sample Games\n" + " \n Graphics by:\n"+
			 "Alex Example",
			  GameConfig.labelFont, 12, 55, 152, 143);

			textBox.setLines(box.lines);
			textBox.reset();

		}
		else if (item == buyItem || item == exitItem) {
			// Buy and exit both open the purchase screen over the help picture.
			loadScreen("/help.png", STATE_BUY);

			// Uses the sending dialog when SMS is supported and the unlock-screen dialog
			// otherwise; both report back through onResult.
			if(de.pritavio.GameAPI.SmsUnlockScreen.isSmsSupported())
			{
                                buyDialog = new  de.pritavio.GameAPI.SmsSender("PimperMan","YOUR_PRODUCT_ID", -6,-7,  GameConfig.panelHeight, this);
			}
                        else
                        {
                            buyDialog = new  de.pritavio.GameAPI.SmsUnlockScreen("PimperMan","YOUR_PRODUCT_ID", -6,-7,  GameConfig.panelHeight, this);

                        }
                        buyDialog.setListener(this);
                        state = STATE_BUY;
		}
		
		else if (item == continueItem)
		{
			// Resumes play and closes the pause menu.
			state = STATE_PLAYING;
			pauseMenu.setActive(false);
                        super.onShow();
		}
		else if (item == pauseBackItem)
			showTitle();
	}

	/**
	 * Keeps the runner animating while the rows scroll, since updateSprites does not animate it in
	 * that case.
	 */
	public void onScroll(int pixels) {
		hero.animate();
	}

	public void onWrap(ScrollingStrip what) {
	}

	/**
	 * A type 2 tile becomes type 0 once the trailing edge leaves its column; other types are left
	 * as they are.
	 */
	public void applyEffect(int effect, ElementRow strip, int unitIndex) {
		switch (effect) {
			case 2:
				strip.setTile(0, unitIndex);
				break;
		}
	}

	/**
	 * Pickups are ignored while the hero slides or recovers. A collected unit is turned into type 1
	 * at the hero's position, so it cannot be collected twice.
	 */
	public void handleDrop(int dropType, ElementRow strip, int unitIndex, int x) {
		if (hero.state == RunnerScreen.STATE_SLIDING || hero.state == RunnerScreen.STATE_RECOVERING)
			return;

		// type 3 scores a puzzle piece, type 5 powers the hero up
		switch(dropType) {
			case LevelData.tilePiece:

				SoundPlayer.playFound();

				strip.setFrameAt(1, x);
				// Each piece is worth 10 points.
				collectPiece(10);

				break;
			case LevelData.tileItem:

				SoundPlayer.playFound();
				strip.setFrameAt(1, x);
				hero.setPowered(true);
				break;
		}
	}

	/**
	 * Called when the help or about text has scrolled to its end; returns to the title.
	 */
	public void onEnd(de.pritavio.GameAPI.ScrollingText textDone) {
		loadScreen("/titel.png", GameScreen.STATE_MENU);
		mainMenu.setActive(true);
		repaint();

	}

	/**
	 * Shows the loading screen synchronously through serviceRepaints before the blocking image
	 * load. The old image is released and garbage collected before the new one is created, so the
	 * two are never held at once. If loading fails, titleImage stays null and most paint branches
	 * return early. Entering READY also hands the new image to the backdrop.
	 */
	private void loadScreen(String which, int nextState) {
		loadingStep = nextState;
		stopThread();
		state = GameScreen.STATE_LOADING;
		repaint();

		 serviceRepaints();

		titleImage = null;

		GameConfig.collectGarbageAndWait();
		System.out.println("Exchange to picture >" + which + ">");

		try {
			titleImage = Image.createImage(which);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		state = nextState;
		if (state == STATE_READY) {

			backdrop.loadImage(titleImage);
		}

		startThread();
	}

	/**
	 * Game over returns to the title, a win goes back through retry, and a lost life restarts the
	 * same level.
	 */
	public void onTransitionEnd(LevelPanel which) {
		if (state == GameScreen.STATE_GAME_OVER)
			showTitle();
		else if (state == GameScreen.STATE_WIN) {
			retry();

			repaint();

		} else if (state == GameScreen.STATE_LIFE_LOST)
			startLevel();
	}

	public void onTransitionTick(LevelPanel which) {
	}

        /**
         * Stops sound first, then handles result codes 1 to 4; codes 3 and 4 quit the game, while
         * 1 and 2 only log.
         */
        public void onResult(int result)
        {
            System.out.println("Buyer Listener state="+result);
            SoundPlayer.stop();
            if(result == 1)
            {
                System.out.println("Kauf perfekt");
            }
            else if(result == 3)
            {
              System.out.println("Kauf abgebrochen");
              Game.quit();
            }
             else if(result == 2)
            {
              System.out.println("Kauf fehler");
            }
             else if(result == 4)
            {
              System.out.println("Kauf beendet");
              Game.quit();
            }
        }
}
