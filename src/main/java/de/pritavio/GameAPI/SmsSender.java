package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender extends SmsUnlockScreen implements Runnable {

	String phoneNumber="";
	String smsText = "";
	Thread sender;
	
	public SmsSender(String aVendorId, String aKeyword, int aStartKey,
			int anExitKey, int aTopY, Canvas aCanvas) {		
		super(aVendorId, aKeyword, aStartKey, anExitKey, aTopY, aCanvas);
	}

	/**
	 * The chosen menu index picks the number from countryCodes; sending runs on its own thread so
	 * the blocking send stays off the UI callback. A selection while an SMS is still being sent is
	 * ignored, so the SMS is sent once.
	 */
	public void onItemSelected(MenuItem aItem) {
		if (sender != null) return;
		countryIndex = countryMenu.selectedIndex;
		phoneNumber = countryCodes[countryIndex];
		smsText = keyword;
		// "-1" has no number: the web registration is shown, and no SMS is sent.
		if (phoneNumber.equals("-1")) {
			super.onItemSelected(aItem);
			return;
		}
		
		sender = new Thread(this);
		sender.start();
	}
	
	public void notifyText(String aPhoneNumber, String aMessage) {
		phoneNumber = aPhoneNumber;
		smsText = aMessage;
		
		sender = new Thread(this);
		sender.start();		
	}

	public void run() {
		Thread myThread = Thread.currentThread();
		// The body runs at most once: sender is cleared at the end, and a thread whose sender has
		// been replaced skips it.
		while (sender == myThread) {
			MessageConnection mc = null;
			try {
				mc = (MessageConnection)Connector.open("sms://"+phoneNumber);
				TextMessage txt = (TextMessage)mc.newMessage(MessageConnection.TEXT_MESSAGE);
				txt.setPayloadText(smsText);
				mc.send(txt);
				if (listener!=null)
					listener.onResult(1);
				state = 6;
				mc.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (listener!=null)
					listener.onResult(2);
				state = 5;
  			    if (mc!=null)
  			    	try {mc.close();} catch (IOException e1) {}
			}
			sender = null;
		}
		
	}

}
