import de.pritavio.GameAPI.GameScreen;
import de.pritavio.GameAPI.Menu;
import de.pritavio.GameAPI.MenuItem;
import de.pritavio.GameAPI.ScreenListener;
import de.pritavio.GameAPI.ScrollListener;
import de.pritavio.GameAPI.ScrollingStrip;
import de.pritavio.GameAPI.ScrollingText;
import de.pritavio.GameAPI.SmsSender;
import de.pritavio.GameAPI.SmsUnlockScreen;
import de.pritavio.GameAPI.TextScrollListener;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen for the whole game: title menus, play, help and about text, the store and the win and
 * lose banners. The static state field selects what paint draws and how keyPressed reacts.
 */
public class PimperManCanvas extends GameCanvasBase implements GameScreen, ScrollListener, TextScrollListener, GameEventListener, ScreenListener {
	/* Spielzustände... */
	
	public static final int STATE_TITLE= 1;
	public static final int STATE_PLAYING= 2;
	public static final int STATE_CREDITS= 3;

	public static final int STATE_READY= 4;
	public static final int STATE_WON= 5;
	public static final int STATE_GAME_OVER= 6;
	public static final int STATE_LOADING = 7;
	public static final int STATE_LIFE_LOST = 8;
	public static final int STATE_STORE = 9;
	
	/**
	 * Static so the static onPickup and loseLife can switch it. Every instance shares it.
	 */
	public static int state;
	/**
	 * Holds the state loadImage will enter next. Paint shows the loading text mid-screen when it
	 * is 1 (STATE_TITLE), and near the bottom otherwise.
	 */
	public static int loadingPhase;
	
	/* Used for displaying the player's score and lives... */
	
	public static DigitDisplay scoreDisplay;
	public static DigitDisplay livesDisplay;
	
	public static boolean soundOn= true;
	
	/* Graphics objects... */
	
	Image titleImage;
	ScrollingText messageBox;
	
	static Animation backdrop;
	static Banner transition;
	
	/* Menus... */
	
		Menu mainMenu= new Menu(157);
		MenuItem startItem= new MenuItem("Start",0xFFFF00,0,Resources.fontSize );
		MenuItem optionsItem= new MenuItem("Options",0xFFFF00,0,Resources.fontSize );
		MenuItem helpItem= new MenuItem("Help",0xFFFF00,0,Resources.fontSize );
		MenuItem aboutItem= new MenuItem("About",0xFFFF00,0,Resources.fontSize );
		MenuItem buyItem= new MenuItem("Buy",0xFFFF00,0,Resources.fontSize );
		MenuItem exitItem= new MenuItem("EXIT",0xFFFF00,0,Resources.fontSize );
		
		Menu optionsMenu= new Menu(157);
		MenuItem soundItem= new MenuItem("Sound ON",0xFFFF00,0,Resources.fontSize );
		MenuItem optionsBackItem= new MenuItem("Back",0xFFFF00,0,Resources.fontSize );
		
		Menu levelMenu= new Menu(157);
		MenuItem level1Item= new MenuItem("Level 1",0xFFFF00,0,Resources.fontSize );
		MenuItem level2Item= new MenuItem("Level 2",0xFFFF00,0,Resources.fontSize );
		MenuItem level3Item= new MenuItem("Level 3",0xFFFF00,0,Resources.fontSize );
		MenuItem level4Item= new MenuItem("Level 4",0xFFFF00,0,Resources.fontSize );
		MenuItem level5Item= new MenuItem("Level 5",0xFFFF00,0,Resources.fontSize );
		
		Menu pauseMenu= new Menu(80);
		MenuItem continueItem= new MenuItem("Continue",0xFFFF00,0,Resources.fontSize );
		MenuItem pauseBackItem= new MenuItem("Back",0xFFFF00,0,Resources.fontSize );

		/* Purchase state components */
		SmsUnlockScreen purchaseDialog;

	/*---------------------------------------------------
	 * Game objects...
	 *---------------------------------------------------*/

	/* The player runner... */	
	RunnerLevel runner;
	
	/* The scrolling platforms... */
	public ElementRow lowerElements;
	public ElementRow upperElements;
	
	/* Stores the scrolling speed... */
	
	int scrollDelta;
	
	/**
	 * Index of the tile last under the runner's leading hit edge. -1 after a level start, so the
	 * first tile reached counts as new. The same field serves both rows.
	 */
	int lastLeadingTile;
	/**
	 * Same as lastLeadingTile, for the trailing hit edge.
	 */
	int lastTrailingTile;
	
	/* The remaining number of tiles to collect for the current level... */
	
	static int remainingTiles;
	
	/**
	 * Zero-based index into Resources.levelMap and levelTypes. selectLevel stores level-1.
	 */
	int currentLevel;	
	
	/*---------------------------------------------------
	 * Constructor...
	 *---------------------------------------------------*/
	
	public PimperManCanvas()
	{
		/* Initialise the menus... */
		
		try {
			// A failed image load is only printed, so construction goes on with the remaining
			// fields left null. Paint checks titleImage before drawing it.
			initMenus();
		} catch (Exception e ) {
			e.printStackTrace();
		}
		
		/* Create the runner... */
		
		runner= new RunnerLevel(56, 103, 20, 27);
		
		/* Initialise the scrolling platforms... */
		
		lowerElements= new ElementRow("/elements.png", 132, 30, Resources.levelMap[0], 1, true, 130);
		// Only the lower row reports to this canvas.
		lowerElements.setListener(this);
		upperElements= new ElementRow("/elements.png", 132, 30, Resources.levelTypes[0], 1, true, 80);
		
		/* Store the initial number of tiles to be collected. */
		
		remainingTiles= lowerElements.dotCount + upperElements.dotCount;
		
		/* Backdrop object... */
		
		backdrop= new Animation();
				
		/* Set control parameters for the runner... */
		
		runner.setSpeed(-2);
		runner.faceLeft();
		runner.setPosition(132, 104);
		startLoop();
	}

	/*---------------------------------------------------
	 * initMenus method...
	 *---------------------------------------------------*/

	private void initMenus() throws Exception
	{
		/* Populate main menu... */
		
		mainMenu.addItem(startItem);
		mainMenu.addItem(optionsItem);
		mainMenu.addItem(helpItem);
		mainMenu.addItem(aboutItem);
		mainMenu.addItem(buyItem);
		mainMenu.addItem(exitItem);
		mainMenu.setListener(this);
		
		/* Populate options menu... */
		
		optionsMenu.addItem(soundItem);
		optionsMenu.addItem(optionsBackItem);
		optionsMenu.setListener(this);
		
		/* Populate level select menu... */
		
		levelMenu.addItem(level1Item);
		levelMenu.addItem(level2Item);
		levelMenu.addItem(level3Item);
		levelMenu.addItem(level4Item);
		levelMenu.addItem(level5Item);
		levelMenu.setListener(this);
		
		/* Populate pause menu... */
		
		pauseMenu.addItem(continueItem);
		pauseMenu.addItem(pauseBackItem);
		pauseMenu.setListener(this);
		
		/* Set game state... */
		
		state= STATE_TITLE;
		
		mainMenu.setActive(true);		
		
		/* Create digit graphics... */
		
		Image digitImage= Image.createImage("/segment.png");
		
		scoreDisplay= new DigitDisplay(digitImage, 4, 0);
		livesDisplay= new DigitDisplay(digitImage, 1, 0);		
		
		/* Message box... */
		
		WrappedText wrapped= new WrappedText("The little weenie PimperMan, needs to find all the puzzle elements to see the complete sexy pinup girl. " +
				"But stay away from the viruses or you will lose one of your three lives.\n You can only pass a virus by picking up one of the comdomes!", Resources.smallFont, 10, 48, 112, 118);

		messageBox= new ScrollingText(wrapped.lines, 112, 118, 1); 
		messageBox.setListener(this);
	
		/* Title image. */
		
		titleImage= Image.createImage("/titel.png");

		/* The transition banner... */ 
		
		transition= new Banner();
		transition.setListener(this);
	}	

	/*---------------------------------------------------
	 * Method run...
	 *---------------------------------------------------*/
	
	public void run() 
	{
		// The loop ends once thread no longer refers to this thread, so replacing thread
		// stops it.
		Thread thread= Thread.currentThread();
		while (this.thread == thread)
		{
			repaint();
			try {
				// READY is shown for 2 s, then play starts.
				if (state == STATE_READY)
				{
					Resources.playStart();
					Thread.sleep(2000);
					state= STATE_PLAYING;				
				}
				else if (state == STATE_TITLE)
				{
					runner.animate();
					runner.move();
					Thread.sleep(35);
				}
				else
				{
					// With the repaint above, at most about 28 frames per second. Game logic runs
					// inside paint, so this also paces play.
					Thread.sleep(35);
				} 
				
			} catch (InterruptedException e) {
				 e.printStackTrace();
			}
		}
	}

	/*---------------------------------------------------
	 * Method keyReleased...
	 *---------------------------------------------------*/
	
	public void keyReleased(int keyCode) 
	{
		/* Stop scrolling on key released... */
		
		scrollDelta= 0;
	}
	
  /*---------------------------------------------------
   * Method keyPressed...
   *---------------------------------------------------*/

	public void keyPressed(int keyCode) 
	{
		// Stays 0 if getGameAction rejects the key code, so no case below matches.
		int gameAction= 0;
		try {
			gameAction= getGameAction(keyCode);
		} catch (Exception e)
		{ }

		switch (state)
		{
		// The options menu takes input whenever neither the main nor the level menu is active.
		case STATE_TITLE:
			switch (gameAction)
			{
			case Canvas.LEFT:

				/* Move menu cursor left... */

				if (mainMenu.isActive())
					mainMenu.moveLeft();
				else if (levelMenu.isActive())
					levelMenu.moveLeft();
				else
					optionsMenu.moveLeft();
				break;
			case Canvas.RIGHT:

				/* Move menu cursor right... */

				if (mainMenu.isActive())
					mainMenu.moveRight();
				else if (levelMenu.isActive())
					levelMenu.moveRight();
				else
					optionsMenu.moveRight();
				break;
			case Canvas.FIRE:

				/* Select menu item... */

				if (mainMenu.isActive())
					mainMenu.notifySelected();
				else if (levelMenu.isActive())
					levelMenu.notifySelected();
				else
					optionsMenu.notifySelected();
				break;
			}

			/* Update now... */

			repaint();
			break;
		case STATE_PLAYING:

			/* Handle input... */

			if (pauseMenu.isActive())
			{
				switch (gameAction)
				{
				case Canvas.LEFT:
					pauseMenu.moveLeft();
					break;
				case Canvas.RIGHT:
					pauseMenu.moveRight();
					break;
				case Canvas.FIRE:
					pauseMenu.notifySelected();
					break;
				}				

			} else if (keyCode == -1 || keyCode == -4)
			{
				/* Soft keys open the pause menu... */

				pauseMenu.setActive(true);
				stopLoop();
			}
			else
			{
				switch (gameAction)
				{
				case Canvas.UP:
					runner.jump();
					break;
				case Canvas.LEFT:
					scrollLeft();
					break;
				case Canvas.RIGHT:
					scrollRight();
					break;
				}
			}			
			/* Update now... */

			repaint();
			break;
		case STATE_CREDITS:
			switch (gameAction)
			{
			case Canvas.UP:
				// Speed never drops below 0. DOWN has no upper limit. Returning skips the repaint.
				messageBox.speed--;
				if (messageBox.speed < 0)
					messageBox.speed= 0;
				return;				
			case Canvas.DOWN:
				messageBox.speed++;
				return;
			default:

				/* Return to the title screen... */

				loadImage("/titel.png", STATE_TITLE);
				mainMenu.setActive(true);
				repaint();
				return;
			}
		case STATE_WON:
		case STATE_GAME_OVER:
		case STATE_LIFE_LOST:
			// Keys are ignored while the banner is still sliding.
			if (transition.isFinished())
				transition.slideDown();
			break;
		case STATE_STORE:
			/* Handle input for purchase dialog... */
			
			purchaseDialog.handleKey(keyCode, gameAction);
			break;
		}
	}
	
	/*---------------------------------------------------
	 * Method scrollLeft...
	 *---------------------------------------------------*/

	private void scrollLeft()
	{
		runner.faceLeft();
		/* Start scrolling left... */
		
		scrollDelta= -250;
		
		/* Start the runner moving... */
		
		runner.setSpeed(-2);
	}	
	 
	/*---------------------------------------------------
	 * Method scrollRight...
	 *---------------------------------------------------*/
	
	private void scrollRight()
	{
		runner.faceRight();
		/* Start scrolling right... */
		
		scrollDelta= 250;
		
		/* Start the runner moving... */
		
		runner.setSpeed(2);
	}
	
	/*---------------------------------------------------
	 * Method updateRow...
	 *---------------------------------------------------*/

	private void updateRow(ElementRow row, int rowY, int leadingOffset, int trailingOffset)
	{
		if (!runner.isOverPlatform(row, rowY))
			return;
		
    /* Check for collision with first tile... */

		if (row.toColumn(runner.x + leadingOffset) != lastLeadingTile)
			handleCollision(row.frameAt(runner.x + leadingOffset), row, lastLeadingTile, runner.x + leadingOffset);

		lastLeadingTile= row.toColumn(runner.x + leadingOffset);

		/* Regenerate the last reacquired row tile... */

		if (row.toColumn(runner.x + trailingOffset) != lastTrailingTile)
		{
			// Uses the index from before the update, i.e. the tile just left.
			resetRow(row.getTile(lastTrailingTile), row, lastTrailingTile);
		}
    	     
		lastTrailingTile= row.toColumn(runner.x + trailingOffset);				
	}
	
	/*---------------------------------------------------
	 * Method autoScroll...
	 *---------------------------------------------------*/

	private void autoScroll()
	{
		/* Move the runner near the middle, scroll the rows at the edges... */
		
		if (scrollDelta < 0)
		{
      if (runner.x > 44)
        {
          runner.move();
          runner.animate();
        }
      else
        {
          lowerElements.scroll(scrollDelta);
          upperElements.scroll(scrollDelta);
        }
			
			// Both rows use the shared lastTile fields, one after the other. 130 and 80 are the
			// same row baselines used by resetLevel and paint.
			updateRow(lowerElements, 130, runner.offsetX, runner.offsetX + runner.width);
			updateRow(upperElements, 80, runner.offsetX, runner.offsetX + runner.width);
		}
		else if (scrollDelta > 0)
		{
      if (runner.x + 20 < 88)
        {
          runner.move();
          runner.animate();
        }
      else
        {
          lowerElements.scroll(scrollDelta);
          upperElements.scroll(scrollDelta);
        }
			
			// Moving right swaps the edges: offsetX+width now leads.
			updateRow(lowerElements, 130, runner.offsetX + runner.width, runner.offsetX);
			updateRow(upperElements, 80, runner.offsetX + runner.width, runner.offsetX);
		}
	}
	
	/*---------------------------------------------------
	 * Method paint...
	 *---------------------------------------------------*/

	public void paint(Graphics graphics) 
	{
		// beginFrame and render bracket a buffered frame. An early return below skips the
		// flush, so nothing new shows that frame.
		Graphics gc= super.beginFrame(graphics);
		
		/* Clear the background... */

		gc.setClip(0, 0, 132, 176);
			
		switch (state)
		{
		case STATE_TITLE:
			/* Paint the title screen... */

			if (titleImage == null) return;
			gc.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT );
			gc.setColor(0xffffff);
			gc.setFont(Resources.mediumFont);

			/* Paint menu items... */

			if (mainMenu.isActive())
			{
				mainMenu.paint(gc);
			}
			else if (levelMenu.isActive())
			{
				gc.setColor(0xffffff);
				gc.drawString("Start", 66, 157, Graphics.HCENTER | Graphics.BOTTOM);
				levelMenu.paint(gc);
			}
			else if (optionsMenu.isActive())
			{
				gc.setColor(0xffffff);
				gc.drawString("Options", 66, 157, Graphics.HCENTER | Graphics.BOTTOM);
				optionsMenu.paint(gc);
			}
			
			/* Draw the player runner... */
			
			if (runner != null)
			{
				runner.paint(gc);
				
				/* Turn the runner if it gets to the edge of the screen... */
				
				if (runner.x <= 0)
				{
          runner.faceRight();
		              runner.setSpeed(2);
				}

				if (runner.x >= 132 - runner.baseWidth)
				{
          runner.faceLeft();
		              runner.setSpeed(-2);
				}
			}
			break;
		case STATE_PLAYING:
			/* Paint the background... */

			if (titleImage == null) return;
			backdrop.draw(gc);
			
			gc.setColor(0xff0000);
			
			/* Only the pause menu is drawn while it is active... */
			
			if (pauseMenu.isActive())
			{
				gc.setFont(Resources.mediumFont);
				pauseMenu.paint(gc);
				break;
			}
			
			/* Draw tiles... */
			
			lowerElements.paint(gc, 130);
			upperElements.paint(gc, 80);

			/* Paint the player runner... */
			
			runner.paint(gc);
			
			/* Draw score status area... */
			
			scoreDisplay.draw(gc, 2, 1);
			// livesDisplay draws digitCount+1 = 2 digits, so this right-aligns it. With a 100 px
			// digit strip, digitWidth is 10 and x is 112.
			livesDisplay.draw(gc, 132 - 2 * scoreDisplay.digitWidth, 1);
			
			/* Autoscroll as necessary... */
			
			autoScroll();
			
			/* Check for collisions with both levels... */

			runner.handlePlatform(upperElements, 80);
			runner.handlePlatform(lowerElements, 130);
			break;
		case STATE_CREDITS:
			gc.setColor(0x423D52);
			gc.fillRect(0,0,132,176);
			// Limits the scrolling text to the same 10,48,112,118 box the text was wrapped for.
			// The image is drawn after the text, over it.
			gc.setClip(10, 48, 112, 118);
			gc.setColor(0xffffff);
			gc.setFont(Resources.smallFont);
			messageBox.paint(gc);
			gc.setClip(0, 0, 132, 176);
			if (titleImage!=null)
				gc.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT );
			break;
		case STATE_READY:
			/* Paint the background... */

			if (titleImage == null) return;
			
			backdrop.draw(gc);
			
			/* Draw tiles... */
			
			lowerElements.paint(gc, 130);
			upperElements.paint(gc, 80);

			/* Paint the player runner... */
			
			runner.paint(gc);
			
			/* Draw score status area... */
			
			scoreDisplay.draw(gc, 2, 1);
			livesDisplay.draw(gc, 132 - 2 * scoreDisplay.digitWidth, 1);	
			
			/* Show that this is the ready... */
			
			gc.setColor(0xff0000);
			MenuItem.drawShadowedString(gc, "READY!!!", 66, 88, 0xff0000, Graphics.TOP | Graphics.HCENTER);
			break;
		case STATE_WON:
			if (titleImage == null) return;

			/* Paint the background... */

			if (titleImage == null) break;
			gc.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT );
			
			/* Draw score status area... */
			
			scoreDisplay.draw(gc, 2, 1);
			livesDisplay.draw(gc, 132 - 2 * scoreDisplay.digitWidth, 1);
			
			/* Paint the transition banner... */
			
			transition.paint(gc);
			
			break;
		case STATE_GAME_OVER:
		case STATE_LIFE_LOST:
			/* Paint the background... */

			if (titleImage == null) return;
			gc.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT );
			
			/* Draw tiles... */			
			
			lowerElements.paint(gc, 130);
			upperElements.paint(gc, 80);
			
			/* Paint the player runner... */
			
			runner.paint(gc);
			
			/* Draw score status area... */
			
			scoreDisplay.draw(gc, 2, 1);
			livesDisplay.draw(gc, 132 - 2 * scoreDisplay.digitWidth, 1);
			
			/* Paint the transition banner... */
			
			transition.paint(gc);
			break;
		case STATE_LOADING:
			/* Paint the background... */

			if (titleImage == null) return;
			gc.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT );
			
			gc.setColor(0xff0000);
			/* Paint loading message... */
			if (loadingPhase==1)
				MenuItem.drawShadowedString(gc, "Loading..", 66, 88, 0xff0000, Graphics.TOP | Graphics.HCENTER);
			else
				MenuItem.drawShadowedString(gc, "Loading..", 66, 157, 0xff0000, Graphics.TOP | Graphics.HCENTER);
			break;
		case STATE_STORE:
			gc.setColor(0x423D52);
			gc.fillRect(0,0,132,176);
			gc.setClip(10, 48, 112, 118);
			gc.setColor(0xffffff);
			gc.setFont(Resources.smallFont);
			gc.setClip(0, 0, 132, 176);
			gc.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT );
			
			
			purchaseDialog.paint(gc);
			break;
		}

		/* Perform double buffering... */
		
		super.render(gc);		
	}	
	
  /*----------------------------------------------------------
   * Method onFinish...
   *----------------------------------------------------------*/

	public void onFinish() 
	{
		returnToTitle();
	}
	
	/*----------------------------------------------------------
	 * Method startLevel...
	 *----------------------------------------------------------*/
	
	public void startLevel()
	{
		state= STATE_READY;
		
		runner.reset();
		backdrop.fill(0);
		
		/* Fill level data tiles... */
		
	  lowerElements.resetLevel(Resources.levelMap[currentLevel], 130);
	  upperElements.resetLevel(Resources.levelTypes[currentLevel],80);

		lastLeadingTile= -1;
		lastTrailingTile= -1;

		/* Calculate the remaining number of tiles... */
		
		remainingTiles= lowerElements.dotCount + upperElements.dotCount;
	}
	
	/*----------------------------------------------------------
	 * Method returnToTitle...
	 *----------------------------------------------------------*/

	public void returnToTitle()
	{
		/* Reset rows... */
		
		lowerElements.resetLevel(Resources.emptyLevel[0], 130);
		upperElements.resetLevel(Resources.emptyLevel[0], 80);
		HiddenTile.hiddenImage = null;
		Animation.boardSprite.image = null;
        Animation.boardImage = null;
		loadImage("/titel.png", STATE_TITLE);
		
		state = STATE_TITLE;
		
		Resources.playTitle();

		pauseMenu.setActive(false);
		
		mainMenu.setActive(true);
		
		repaint();
		
		runner.setInvincible(false);
		runner.setSpeed(-2);
		runner.faceLeft();
		runner.reset();
		runner.setPosition(132, 104);	
	}

	/*----------------------------------------------------------
	 * Method selectLevel...
	 *----------------------------------------------------------*/

	public void selectLevel(int level)
	{
		if (level!=1) {
			Alert alert= new Alert("Shareware", "Please buy the registered Version for only 3 EUR!", null, AlertType.CONFIRMATION);
    	alert.setTimeout(Alert.FOREVER);
      Game.display.setCurrent(alert, this);
		} else {
			Resources.stopMusic();

			// Level 1 loads "/bg1.png". The modulo cycles the names through bg1 to bg5. With
			// STATE_READY, loadImage also hands the image to the backdrop.
			loadImage("/bg"+(((level-1)%5)+1)+".png", STATE_READY);

			mainMenu.setActive(false);
			levelMenu.setActive(false);

			currentLevel = level-1;

			lastLeadingTile= -1;
			lastTrailingTile= -1;

			super.startLoop();
			
			/* Reset display objects and start level... */
			
			livesDisplay.value= 3;
			scoreDisplay.value= 0;
			startLevel();
			startLoop();
		}
	}
	
	/*----------------------------------------------------------
	 * Method onPickup...
	 *----------------------------------------------------------*/

	public static void onPickup(long points)
	{
		/* Update the player's score... */
	
		scoreDisplay.value+= points;
		
		/* Uncover part of the image.. */
		
		backdrop.placeRandom();
		
		/* Check for the end of the level... */
		
		if (--remainingTiles <= 0)
		{
			backdrop.fill(1);
			
			/* Set the next state... */
			
			state= STATE_WON;
			
			/* Start sliding the transition... */
			
			transition.setKind(Banner.KIND_NEXT_LEVEL);
			transition.slideUp();
			
			Resources.playWin();
		}
	}
	
	/*----------------------------------------------------------
	 * Method loseLife...
	 *----------------------------------------------------------*/
	
	public static void loseLife()
	{
		/* Lose a life... */
		
		livesDisplay.value--;
	
		/* Check for game over... */
	
		if (livesDisplay.value <= 0)
		{
			state= STATE_GAME_OVER;
	
			transition.setKind(Banner.KIND_GAME_OVER);
			transition.slideUp();
		}
		else
		{
			state= STATE_LIFE_LOST;
	
			transition.setKind(Banner.KIND_LOST_LIVE);
			transition.slideUp();
		}
	}
	
	/*----------------------------------------------------------
	 * Method onItemSelected...
	 *----------------------------------------------------------*/

	public void onItemSelected(MenuItem item)
	{
		if (item == startItem)
		{
			/* Start a new game... */
			
		     mainMenu.setActive(false);
		     levelMenu.setActive(true);
		     levelMenu.setSelectedIndex(0);
		}		
		else if (item == optionsItem)
		{
			/* Display options menu... */
			
			mainMenu.setActive(false);
			optionsMenu.setActive(true);
			optionsMenu.setSelectedIndex(0);
		}
		else if (item == optionsBackItem)
		{
			mainMenu.setActive(true);
			optionsMenu.setActive(false);
		}
		else if (item == soundItem)
		{
			soundOn = !soundOn;
			
			if (soundOn)
			{
				soundItem.label= "Sound ON";
				Resources.playTitle();
			}
			else
			{
				soundItem.label= "Sound OFF";
				Resources.stopMusic();
			}						
		}
		else if (item == level1Item)
			selectLevel(1);

		else if (item == level2Item)
			selectLevel(2);
	
		else if (item == level3Item)
			selectLevel(3);

		else if (item == level4Item)
			selectLevel(4);

		else if (item == level5Item)
			selectLevel(5);

		else if (item == helpItem) 
		{
			loadImage("/help.png", STATE_CREDITS);
			
			WrappedText wrapped= new WrappedText("The little weenie PimperMan, needs to find all the puzzle elements to see the complete sexy pinup girl. " +
					"But stay away from the viruses or you will lose one of your three lives.\n You can only pass a virus by picking up one of the comdomes!", Resources.smallFont, 10, 48, 112, 118);
			messageBox.setLines(wrapped.lines);
			messageBox.reset();			
		}
		else if (item == aboutItem) 
		{
			loadImage("/help.png", STATE_CREDITS);
			WrappedText wrapped= new WrappedText("PimperMan\n(c) 2006 by\nSample Games\n \n Graphics by:\nJan Novak" , Resources.smallFont, 10, 48, 112, 118);
			messageBox.setLines(wrapped.lines);
			messageBox.reset();			
		}
		else if (item == buyItem) 
		{
			loadImage("/help.png", STATE_STORE);
			// SmsSender when SMS is supported, otherwise SmsUnlockScreen. Both get the raw keys -1
			// and -4.
			if (SmsUnlockScreen.isSmsSupported()) 
			  purchaseDialog= new SmsSender("PimperMan", "sw PRODUCT_ID", -1, -4, Resources.titleHeight, this);
			else		  
			  purchaseDialog= new SmsUnlockScreen("PimperMan", "sw PRODUCT_ID", -1, -4, Resources.titleHeight, this);
			purchaseDialog.setListener(this);
			state= STATE_STORE;
		}
		else if (item == exitItem)
		{
			// EXIT opens the same store as Buy. onResult quits on results 3 and 4.
			loadImage("/help.png", STATE_STORE);
			if (SmsUnlockScreen.isSmsSupported())
				purchaseDialog= new SmsSender("PimperMan", "sw PRODUCT_ID", -1, -4, Resources.titleHeight, this);
			else		  
				purchaseDialog= new SmsUnlockScreen("PimperMan", "sw PRODUCT_ID", -1, -4, Resources.titleHeight, this);
			purchaseDialog.setListener(this);
			state= STATE_STORE;
		}
		else if (item == continueItem)
		{
			state= STATE_PLAYING;
			
			pauseMenu.setActive(false);
			
			super.startLoop();
		}
		else if (item == pauseBackItem)
		{
			returnToTitle();
		}
	}
	
	public void onScroll(int delta)
	{
		runner.animate();
	}
	
	public void onWrap(ScrollingStrip strip)
	{
	}
	/*----------------------------------------------------------
	 * Method resetRow...
	 *----------------------------------------------------------*/
	
	public void resetRow(int type, ElementRow row, int tile)
	{
		// Type 2 tiles go back to type 0 when the trailing edge leaves them.
		switch (type)
		{
		case 2:
			row.setTile(0, tile);
			break;
		default:
			break;
		}
	}

	/* Handles collision with roadblocks... */

	public void handleCollision(int type, ElementRow row, int lastTile, int x) 
	{
		/* A sinking or rising runner ignores collisions... */

		if (runner.state != RunnerLevel.STATE_SINK && runner.state != RunnerLevel.STATE_RISE)
		{
			switch (type)
			{
			// Type 5 grants invincibility and type 3 scores 10 and counts toward remainingTiles.
			// Both become type 1, so the tile is not taken twice.
			case LevelData.tileItem:
				/* Use goodie... */
				
				Resources.playFound();
				row.setFrameAt(1, x);
				runner.setInvincible(true);
				break;
			case LevelData.tilePiece:
				/* Use goodie... */
				
				Resources.playFound();
				row.setFrameAt(1, x);
				onPickup(10);
				break;
			default:
				break;
			}
		}
	}

	public void onEnd(ScrollingText text) 
	{
		loadImage("/titel.png", STATE_TITLE);
		mainMenu.setActive(true);
		repaint();
	}

	/**
	 * Stops the thread so the loop cannot repaint mid-swap. The frame is drawn in STATE_LOADING
	 * and serviceRepaints waits for it, so "Loading.." shows before the blocking load.
	 */
	private void loadImage(String path, int nextState) {
		loadingPhase= nextState;
		stopLoop();
		state= STATE_LOADING;
		repaint();
		serviceRepaints();
		// The old image is released before the new one loads, so both are not in memory together.
		titleImage= null;
		Resources.pauseAndGc();		
		System.out.println("Exchange to picture >"+path+">");
		try {
			titleImage = Image.createImage(path);
		} catch (IOException e) {
			// On failure titleImage stays null, and the paint branches that check it return
			// without drawing.
			e.printStackTrace();
		}
		state=nextState;
		if (state==STATE_READY) {
			backdrop.loadImage(titleImage);
		}
		startLoop();
	}

	/*----------------------------------------------------------
	 * Method onAnimationEnd...
	 *----------------------------------------------------------*/

	public void onAnimationEnd(Banner banner) 
	{
		if (state == STATE_GAME_OVER)
			returnToTitle();
		else if (state == STATE_WON)
		{
			onFinish();
			repaint();
		}
		else if (state == STATE_LIFE_LOST)
			startLevel();
	}

	/*----------------------------------------------------------
	 * Method onAnimationTick...
	 *----------------------------------------------------------*/
	
	public void onAnimationTick(Banner banner) 
	{
		
	}

	/**
	 * Audio is stopped first. Results 3 and 4 quit the game. 1 and 2 only log and leave the store
	 * open.
	 */
	public void onResult(int result) {
		System.out.println("Buyer Listener state="+result);
		Resources.stop();
		if (result == 1) {
			System.out.println("Kauf perfekt");
		} else if (result == 3) {
			System.out.println("Kauf abgebrochen");
			Game.quit();			
		} else if (result == 2) {
			System.out.println("Kauf fehler");
		} else if (result == 4) {
			System.out.println("Kauf beendet");
			Game.quit();
		}
	}
}
