package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class shows a simple SMS unlock screen.
 * On finish the state to launch next is returned with onResult()
 *
 */
public class SmsUnlockScreen implements GameScreen,CommandListener {

	// Actions
	public static final int KEY_ONE=1;
	public static final int KEY_TWO=2;
	public static final int KEY_THREE=3;
	public static final int KEY_FOUR=4;

	
	// The listener in the main game object
	ScreenListener listener;

	// States of the introduction 
	public static final int STATE_INTRO=1;
	public static final int STATE_COUNTRY=2;
	public static final int STATE_SMS=4;
	public static final int STATE_SMS_SENT=5;
	public static final int STATE_THANKS=6;

	
	// The current state
	public int state;
	
	// The selected country
	int countryIndex;
	
	// Only created when the images could not be loaded
	Command yesCommand;
	Command noCommand;
	
	// The buy text
	public String[] buyText={"Buy the full","version for","only 3 EUR?"};
	
	// The send sms text
	public String[] sendSmsText={"Send SMS with"};
	
	// The thanks text
	public String[] thanksText={"Thanks for", "ordering"};
	
	// The menu with the countries
	Menu countryMenu;
	/**
	 * Must stay index-aligned with countryCodes, because the menu's selected index is used to pick
	 * the SMS number.
	 */
	String[] countryNames={
			"UK","Germany","Denmark","Sweden","Spain","Netherland","Finland","France","Norway","Austria","Belgium","other"
	};
	
	// The numbers to send the sms to, "-1" if there is none
	String[] countryCodes={
		"80160","81850","1231","72299","7603","4443","179600","82282","2030","0900800800","3669","-1"
	};
	
	/**
	 * Sized from countryNames, so countryNames must stay declared above it; field initializers run
	 * in textual order.
	 */
	MenuItem[] countryItems=new MenuItem[countryNames.length];
	
	// The keyword to put into the sms
	String keyword;
	
	// The vendor id of the game
	String vendorId;
	
	// Some colors
	public static int textColor=0x00FFFFFF;
	
	Image yesImage;
	Image noImage;
		
	// Keys to start and to leave the screen
	int startKey;
	int exitKey;
	
	// The top y position of the text
	int topY;
	
	// To get the Y size of the viewport we have to have access to the canvas
	Canvas canvas;
	
	public void notifyText(String message, String returnUrl) {
		// UNUSED
	}
	
	
	
	/**
	 * 
	 * @param vendorId A id identifying the developer.
	 * @param keyword  A keyword in the sms
	 */
	public SmsUnlockScreen(String vendorId,String keyword,int startKey, int exitKey, int topY, Canvas canvas) {
		this.keyword=keyword;
		this.vendorId=vendorId;
		this.startKey=startKey;
		this.exitKey=exitKey;
		this.canvas=canvas;
		this.topY=topY;
		
		try {
			yesImage=Image.createImage("/de/pritavio/GameAPI/yes.png");
			noImage=Image.createImage("/de/pritavio/GameAPI/no.png");
		} catch (IOException e) {
			// If either image fails to load, soft commands are used instead; a non-null yesCommand
			// then marks command mode for attachCommands and handleKey.
			yesCommand=new Command("Yes", Command.OK, 1);
			noCommand=new Command("No", Command.BACK, 1);			
		}
		
		// Build up the menu
		countryMenu=new Menu(topY);
		for (int i=0;i<countryNames.length;i++) {
			countryItems[i]=new MenuItem(countryNames[i],textColor,0x00888888,0);
			countryMenu.addItem(countryItems[i]);
		}
		countryMenu.setListener(this);
		state=STATE_INTRO;
	}

	/**
	 * Set the listener in the main game class
	 */
	public void setListener(ScreenListener listener) {
		this.listener=listener;
	}

	/**
	 * If the images could not be loaded, attach the commands instead
	 */
	public void attachCommands() {
		if (yesCommand!=null) {
			canvas.addCommand(yesCommand);
			canvas.addCommand(noCommand);
			canvas.setCommandListener(this);		
			
		}
		// Resets to the intro so a reattached screen always starts over.
		state=STATE_INTRO;
	}

	public void paint(Graphics g) {
		int y=topY;
		if (state==STATE_INTRO) {
			// Buy the game
			if ((yesImage!=null) && (noImage!=null)) {
				g.drawImage(yesImage, 0, g.getClipHeight(),Graphics.BOTTOM|Graphics.LEFT);
				g.drawImage(noImage, g.getClipWidth(), g.getClipHeight(),Graphics.BOTTOM|Graphics.RIGHT);			
			}
			g.setColor(textColor);
			for (int i=0;i<buyText.length;i++) {
				g.drawString(buyText[i], g.getClipWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
				y+=g.getFont().getHeight();
			}			
		}
		else if (state==STATE_COUNTRY) {
			// Show the country menu
			g.setColor(textColor);
			g.drawString("Select Country", g.getClipWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
			y+=g.getFont().getHeight();
			// The menu is repositioned on every paint so it sits one text line below the heading.
			countryMenu.top=y;
			countryMenu.paint(g);
		}
		else if ((state==STATE_SMS) || (state==STATE_SMS_SENT)){
			// Show how to send the sms
			paintKeyword(g);
		}
		else if (state==STATE_THANKS) {
			// Thank the user
			g.setColor(textColor);
			for (int i=0;i<thanksText.length;i++) {
				g.drawString(thanksText[i], g.getClipWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
				y+=g.getFont().getHeight();
			}	
			g.drawString(vendorId, g.getClipWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
		}
	}

	private void paintKeyword(Graphics g) {
		g.setColor(textColor);
		int y=topY;
		// "-1" marks a country without an SMS number; the web registration text is shown instead.
		if (countryCodes[countryIndex].compareTo("-1")!=0) {
			for (int i=0;i<sendSmsText.length;i++) {
				g.drawString(sendSmsText[i], g.getClipWidth()/2, y, Graphics.TOP|Graphics.HCENTER);
				y+=g.getFont().getHeight();
			}
			g.drawString("Keyword",g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);
			y+=g.getFont().getHeight();
			g.drawString(keyword,g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);
			y+=g.getFont().getHeight();
			g.drawString("TO",g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);		
			y+=g.getFont().getHeight();
			g.drawString(countryCodes[countryIndex],g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);		
		}
		else {
			g.drawString("Visit",g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);
			y+=g.getFont().getHeight();
			g.drawString("www.game-shop.example",g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);
			y+=g.getFont().getHeight();
			g.drawString("to register",g.getClipWidth()/2,y,Graphics.TOP|Graphics.HCENTER);
			y+=g.getFont().getHeight();
		}
	}
	
	public static boolean isSmsSupported() {
		try {
		    // The test is only whether the messaging API class is present; if it is missing, the
		    // exception yields false.
		    Class.forName("javax.wireless.messaging.MessageConnection");
		    return true;
		} catch (Exception e) {
		    return false;
		}
	}

	public void handleKey(int key, int action) {
		// In command mode the intro ignores keys, and only commandAction can leave it.
		if (state==STATE_INTRO && yesCommand==null) {

			// The start key or fire opens the country menu, and the exit key reports 3 to the
			// listener.
			if (key==startKey) 
				state=STATE_COUNTRY;
			else if (key==exitKey)
				listener.onResult(3);
			else if (action==Canvas.FIRE)
				state=STATE_COUNTRY;
		}
		else if (state==STATE_COUNTRY) {
			if ((action==Canvas.RIGHT) || (action==Canvas.DOWN)) 
				countryMenu.moveRight();
			else if ((action==Canvas.LEFT) || (action==Canvas.UP)) 
				countryMenu.moveLeft();
			else if ((action==Canvas.FIRE) || (key==startKey) || (key==exitKey)) 
				countryMenu.notifySelected();
		}
		else if ((state==STATE_SMS) || (state==STATE_SMS_SENT)) {
			// Any key on the SMS screens ends this screen with result 4.
			listener.onResult(4);
		}
		else if (state==STATE_THANKS) {
			listener.onResult(4);
		}
	}

	public void onItemSelected(MenuItem item) {
		// The menu index doubles as the index into countryCodes for paintKeyword.
		countryIndex=countryMenu.selectedIndex;
		state=STATE_SMS;
	}

	/**
	 * The user did select one of the commands: Yes opens the country select menu,
	 * No leaves the screen
	 */
	public void commandAction(Command select, Displayable d) {
		if (select==yesCommand) {
			state=STATE_COUNTRY;
		}
		else if (select==noCommand) {
			listener.onResult(3);
		}	
		// Both commands are removed after either choice, so the prompt shows only once per
		// attachCommands call.
		d.removeCommand(yesCommand);
		d.removeCommand(noCommand);
		// A repaint is requested because this state change comes from a command rather than the
		// key path.
		canvas.repaint();
		
	}
	
}
