/*
 * Slides a captioned panel up from the bottom of a 176-pixel-high screen to its vertical middle,
 * and later back below the bottom, telling a GameEventListener when each slide stops. Callers set
 * the kind and the listener, start a slide with slideUp or slideDown, then call paint every frame.
 * paint both advances y and draws, so the panel moves only while it is being painted.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Banner {
	public static final int KIND_NEXT_LEVEL = 1;
	public static final int KIND_GAME_OVER = 2;
	public static final int KIND_LOST_LIVE = 3;

	/**
	 * Selects the caption pair drawn in paint; a value other than the three KIND constants draws
	 * the bare panel.
	 */
	int kind;    
    GameEventListener listener;
    Image panelImage;
    int y;
    int speed = 0;
    boolean finished;
    int panelHeight;
                
    public Banner( ) {
    	y = 176;
    	try {
    		panelImage = Image.createImage("/panel.png");
    		panelHeight = panelImage.getHeight();
    		speed = 0;
    		finished = false;
    	} catch( IOException ex ) {
    		
    	}
    }
    
    public void setKind(int kind ) {
    	this.kind = kind;
    }
    
    public void setListener(GameEventListener listener) {
        this.listener = listener;
    }
        
    public boolean isFinished() {
        return finished;
    }
    
    public void paint(Graphics g) {
        if (!finished) {
            // Bounds are tested before the step, so on the stopping frame y still moves once more.
            // Example with a 40-pixel panel sliding up from 176: the test passes when y reaches
            // 68, which is (176 - 40) / 2, and y ends at 66.
            if (speed > 0 && y > 176) {
                finished = true;
                listener.onAnimationEnd(this);
            }
            if( speed < 0 && y <= (176-panelHeight)/2) {
            	finished = true;
            	listener.onAnimationTick(this);
            }
            y += speed;
        }
        
        g.drawImage(panelImage, 66, y, Graphics.TOP|Graphics.HCENTER);
        g.setFont(Resources.smallFont);
        g.setColor(0x0);
        switch( kind ) {
	        case KIND_NEXT_LEVEL:
	        	g.drawString(Texts.TEXT_NEXT, 66, y+panelImage.getHeight()/2-1, Graphics.BOTTOM|Graphics.HCENTER);
	        	g.drawString(Texts.TEXT_LEVEL, 66, y+panelImage.getHeight()/2+1, Graphics.TOP|Graphics.HCENTER);
	        	break;
	        case KIND_GAME_OVER:
	        	g.drawString(Texts.TEXT_GAME, 66, y+panelImage.getHeight()/2-1, Graphics.BOTTOM|Graphics.HCENTER);
	        	g.drawString(Texts.TEXT_OVER, 66, y+panelImage.getHeight()/2+1, Graphics.TOP|Graphics.HCENTER);
	        	break;
	        case KIND_LOST_LIVE:
	        	g.drawString(Texts.TEXT_LOST, 66, y+panelImage.getHeight()/2-1, Graphics.BOTTOM|Graphics.HCENTER);
	        	g.drawString(Texts.TEXT_LIVE, 66, y+panelImage.getHeight()/2+1, Graphics.TOP|Graphics.HCENTER);
        	   break;
        }
    }

	public void slideUp() {
		speed = -2;
		y += speed;
		finished = false;
	}

	public void slideDown() {
		speed = 2;
		y += speed;
		finished = false;
		
	}

}// class Banner
