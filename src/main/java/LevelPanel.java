/*
 * Slides a captioned panel vertically over the screen: slideUp or slideDown sets a 2 px per call
 * velocity, and each paintPanel call moves the panel, draws it with its two-word caption, and
 * stops it at its resting point. Rising ends with the panel vertically centred and calls
 * onTransitionTick; sinking ends once it is fully below the screen and calls onTransitionEnd. The
 * listener must be set before a slide ends, since paintPanel calls it without a null check.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelPanel {
    public static final int TYPE_NEXT_LEVEL = 1;
    public static final int TYPE_GAME_OVER = 2;
    public static final int TYPE_LOST = 3;
    
    int panelType;
    Listener listener;
    Image panelImage;
    int panelY;
    int velocity =0;
    boolean finished;
    int panelImageHeight;
    
    /**
     * Starts just below the screen with zero velocity, so painting leaves it hidden until a slide
     * begins.
     */
    public LevelPanel() {
        panelY = GameConfig.screenHeight;
        try {
            this.panelImage = Image.createImage("/panel.png");
            this.panelImageHeight = panelImage.getHeight();
            velocity = 0;
            finished = false;
        } catch(IOException e) {
        }
    }
    
    public void setType(int type) {
        this.panelType = type;
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    public boolean isFinished() {
        return finished;
    }
    
    public void paintPanel(Graphics graphics) {
        if(!finished) {
            if(velocity > 0 && panelY > GameConfig.screenHeight) {
                finished = true;
                this.listener.onTransitionEnd(this);
            }
            
            // The target top is the centring offset, e.g. a 60 px image stops at (208 - 60) / 2 =
            // 74.
            if(velocity < 0 && panelY <= (GameConfig.screenHeight - panelImageHeight) / 2) {
                finished = true;
                this.listener.onTransitionTick(this);
            }
            
            // Still runs in the call that sets finished, so the panel rests one step past its
            // threshold, e.g. at 72 rather than 74.
            panelY += velocity;
        }
        
        // The two words straddle the panel's middle with a 2 px gap.
        graphics.drawImage(this.panelImage, 88, panelY, Graphics.HCENTER | Graphics.TOP);
        graphics.setFont(GameConfig.labelFont);
        graphics.setColor(0);
        // Other type values draw the bare panel with no caption; x = 88 is half of the 176 px
        // screen width.
        switch (this.panelType) {
            case TYPE_NEXT_LEVEL:
                graphics.drawString("Next", 88, panelY + this.panelImage.getHeight() / 2 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                graphics.drawString("Level", 88, panelY + this.panelImage.getHeight() / 2 + 1, Graphics.HCENTER | Graphics.TOP);
                break;
            case TYPE_GAME_OVER:
                graphics.drawString("Game", 88, panelY + this.panelImage.getHeight() / 2 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                graphics.drawString("Over", 88, panelY + this.panelImage.getHeight() / 2 + 1, Graphics.HCENTER | Graphics.TOP);
                break;
            case TYPE_LOST:
                graphics.drawString("LOST", 88, panelY + this.panelImage.getHeight() / 2 - 1, Graphics.HCENTER | Graphics.BOTTOM);
                graphics.drawString("LIVE", 88, panelY + this.panelImage.getHeight() / 2 + 1, Graphics.HCENTER | Graphics.TOP);
                break;
        }
    }
    
    /**
     * Takes the first step at once and clears finished, so a panel that has already stopped can be
     * sent back.
     */
    public void slideUp() {
        velocity = -2;
        panelY += velocity;
        finished = false;
    }
    
    public void slideDown() {
        velocity = 2;
        panelY += velocity;
        finished = false;
    }

}
