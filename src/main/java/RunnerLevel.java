/*
 * Drives the player as a per-frame state machine of running, jumping, falling, sinking past the
 * bottom and rising back, drawing the matching frame on each paint call. jump starts a
 * Motion-driven arc and collects items, and handlePlatform lands, bumps or drops the player
 * against a row of elements. move and setSpeed shift the player sideways within the 132-pixel
 * width. paint also counts down invincibility and draws its overlay.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import de.pritavio.GameAPI.AnimatedSprite;
import de.pritavio.GameAPI.AnimationListener;
import de.pritavio.GameAPI.ScrollingStrip;
import de.pritavio.GameAPI.TileSheet;

public class RunnerLevel extends Sprite implements AnimationListener {
	public static final int STATE_RUN = 1;
	public static final int STATE_JUMP = 2;
	public static final int STATE_FALL = 3;
	public static final int STATE_SINK = 4;
	public static final int STATE_RISE = 5;

    public int state;
    
    int speed;
    /**
     * The sprite sheets are static, so all instances share them, and each constructor reloads and
     * replaces them. current holds the facing direction and also picks the jump-sheet column in
     * every airborne state.
     */
    static AnimatedSprite runnerRight;
    static AnimatedSprite runnerLeft;
    static AnimatedSprite current;

    static TileSheet jumpImage;
    static TileSheet playerImage;
    Motion motion;
    int invincibleTime;
    int blinkCounter;
    boolean blinkOn;
    
    
    public RunnerLevel(int x, int y, int w, int h) {
        super(x, y, w, h);
        try {            
            runnerRight = new AnimatedSprite(Image.createImage("/runner.png"), 20, 1, -1, 10, 149);
            runnerRight.setListener(this);
            runnerLeft = new AnimatedSprite(Image.createImage("/runnerleft.png"), 20, 1, -1, 10, 149);
            runnerLeft.setListener(this);
            jumpImage = new TileSheet(Image.createImage("/jump.png"));
            playerImage = new TileSheet(Image.createImage("/condomePlayer.png"));
        } catch (IOException e) {}
        // The starting height is handed to Motion scaled by 1000; the jump states read it back
        // through getPosition.
        motion = new Motion(1000*y, -7800, 400);
        state = STATE_RUN;
        current = runnerRight;
        setBounds(9, 6, 4, 19);
        invincibleTime = 0;
        
    }
    
    public void setInvincible(boolean invincible) {
    	if( invincible ) {
    		invincibleTime = 400;
    	}
    	else {
    		invincibleTime = 0;
    	}
    }
    
    public boolean isInvincible( ) {
    	return invincibleTime > 0;
    }
    
    public void reset() {
        super.reset();
        setInvincible(false); 
        motion.setPosition(y);
        motion.reset();
        state = STATE_RUN;
        current = runnerRight;
    }

        
    public void paint(Graphics graphics) {
        switch (state) {
            case STATE_RUN:
                current.x = this.x;
                current.y = this.y;        
                current.draw(graphics);
                break;
            case STATE_JUMP:
                // Height comes from Motion, and step runs only after drawing and the landing test,
                // so each frame shows the position computed on the previous one. Jump sheet rows
                // are 0 for jumping, 1 for falling and 2 for rising; column 1 faces right and
                // column 0 faces left.
                y = motion.getPosition();
                if( current == runnerRight )
                	jumpImage.drawTile(graphics, x, y, 1, 0, 20, 27);
                else
                	jumpImage.drawTile(graphics, x, y, 0, 0, 20, 27);
                    
                // Dropping below homeY ends the jump: snap to the ground, then test the lower
                // element under the horizontal centre, x + width / 2.
                if (y > homeY) {
                	Resources.playToneLow();
                    state = STATE_RUN;                                        
                    y = homeY;                    
                    Game.menu.handleCollision(Game.menu.lowerElements.
                    		frameAt(x + width / 2), Game.menu.lowerElements, -1, x + width / 2);                    
                }
                motion.step();
                break;
            case STATE_FALL:
                y = motion.getPosition();
                if( current == runnerRight)
                	jumpImage.drawTile(graphics, x, y, 1, 1, 20, 27);                
                else
                	jumpImage.drawTile(graphics,  x, y, 0, 1, 20, 27); 
                    
                    
                // Same landing rule as a jump: once below homeY, the player snaps back to it and
                // the lower row under its centre is resolved.
                if (y > homeY) {
                    state = STATE_RUN;
                    y = homeY;
                    Resources.playToneLow();
                    Game.menu.handleCollision(Game.menu.lowerElements.
                    		frameAt(x + width / 2), Game.menu.lowerElements, -1, x + width / 2);                    
                }
                motion.step();
                break;
            case STATE_SINK:
                // Sinks 5 px per frame until below y 176, the bottom edge, then rises 3 px per
                // frame as STATE_RISE until fully above the top (y < -height), where a life is
                // lost.
                y = y + 5;
                if( current == runnerRight )
                	jumpImage.drawTile(graphics, x, y, 1, 1, 20, 27);                
                else
                	jumpImage.drawTile(graphics,  x, y, 0, 1, 20, 27);              
                if( y > 176 ) {
                	state = STATE_RISE;
                	Resources.playFall();
                	setInvincible(false);
                }
                break;
            case STATE_RISE:
                y = y - 3;
                if( current == runnerRight )
                	jumpImage.drawTile(graphics, x, y, 1, 2, 20, 27);
                else
                	jumpImage.drawTile(graphics,  x, y, 0, 2, 20, 27);   

                // The life is taken only after the whole sprite has left the top; the state
                // returns to running, so this branch fires once.
                if (y < -height) {
                    PimperManCanvas.loseLife();
                    state = STATE_RUN;
                }
                break;
        }
        
        // With 400 set, the first 300 frames draw the overlay steadily. Below 100, blinkCounter
        // runs from 5 down to -1, so blinkOn flips every sixth frame. The left half of the sheet
        // is used while speed > 0, the right half otherwise.
        if (invincibleTime > 0) {
        	invincibleTime--;
        	if( invincibleTime < 100 ) {
	        	blinkCounter--;
	        	if( blinkCounter < 0 ) {
	        		blinkCounter = 5;
	        		blinkOn = !blinkOn;
	        	}
        		if( blinkOn ) {
        			int hw = (playerImage.image.getWidth() / 2);
        			if( speed > 0 ) {
        				playerImage.drawTile(graphics,  x-1, y-4, 0, 0, hw, playerImage.image.getHeight());
        			} else {	
        				playerImage.drawTile(graphics,  x-1, y-4, 1, 0, hw, playerImage.image.getHeight());
        			}
         		}
        	}
        	else {
    			int hw = playerImage.image.getWidth()/2;
    			if( speed > 0 ) {
    				playerImage.drawTile(graphics,  x-1, y-4, 0, 0, hw, playerImage.image.getHeight());
    			} else {	
    				playerImage.drawTile(graphics,  x-1, y-4, 1, 0, hw, playerImage.image.getHeight());
    			}
        	}
        }
    }

    public void onOffscreen(AnimatedSprite sprite) {}    
    public void onFinished(AnimatedSprite sprite) {}
    
    /**
     * Sideways speed is halved in the air; integer division truncates, so 3 becomes 1 and -3
     * becomes -1.
     */
    public void setSpeed(int value) {
        if (state == STATE_JUMP)
            speed = value / 2;
        else
            speed = value;
    }

    public void faceLeft() {
    	current = runnerLeft;
    }
    
    public void faceRight() {
    	current = runnerRight;
    }
    
    
    public boolean isOverPlatform(ScrollingStrip platform, int platformY) {
        // The feet are taken as y + 27 (19 + 8); the result is true when they fall in [platformY,
        // platformY + tile height). Example: y 103 over the row at 130 gives 130, inside the band.
        if (y + 19 + 8 >= platformY &&y + 19 + 8 < platformY + platform.tiles.image.getHeight())
            return true;
        return false;
    }
    
    public void handlePlatform(ElementRow platform, int platformY) {    	
        if (state == STATE_JUMP) {        	        	
	        // Frame 0 marks an empty cell; only a filled cell under x + 10 can be landed on or hit
	        // from below.
	        if (platform.frameAt(x + 10) != 0) {
	            // Landing needs downward velocity and feet within 11 px below platformY. y 53 puts
	            // the feet at 80, the upper row's height, whatever platformY was passed.
	            if (y  + 27 > platformY && y + 27 < platformY + 11 && motion.velocity > 0) {
	            	Resources.playToneLow();
	                motion.setPosition(53);
	                motion.reset();
	                y = 53;
	                state = STATE_RUN;
	                Game.menu.handleCollision(platform.frameAt(x + width / 2), platform, -1, x + width / 2);
	                                               
	            }
	            else if(y < platformY + 22 && y > platformY && motion.velocity < 0) {
	            	Resources.playToneLow();
	            	motion.setVelocity(100);
	            }
	        }                
        } else if (state == STATE_RUN) {
        	// Running over an empty cell while the feet are in the row's band starts a drop from
        	// rest at the current height. Over the row at 130, the player sinks out of the screen
        	// instead of falling.
        	if( platform.frameAt(x+10) == 0 && isOverPlatform(platform, platformY)) {
        		motion.velocity = 0;
                motion.setPosition(y);
                if( platformY == 130 )
                	state = STATE_SINK;
                else
                	state = STATE_FALL;
        	}
        }
    }

    public void move() {
        // The 20 px sprite may step right only while its right edge is left of 132, so the last
        // step can overshoot: x 110 with speed 4 becomes 114, right edge 134. Likewise, x 1 with
        // speed -3 ends at -2.
        if (speed > 0) {
            if (x + 20 < 132)
                x += speed;
        } else {
            if (x > 0)
                x += speed;
        }
    }
    
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public void animate() {
        if (state == STATE_RUN)
            current.advance();
    }
        
    public void jump() {
        if (state == STATE_RUN) {
            Resources.playToneHigh();
            state = STATE_JUMP;
            current.reset();
            motion.reset();
            motion.setPosition(y);            
            
            // Check if the lower platform is under us then check if we collect a tile (symbol) and remove it
            if( isOverPlatform(Game.menu.lowerElements, 130)) {            
	            if( Game.menu.lowerElements.frameAt(x + width/2) == 2) {
	            	Game.menu.lowerElements.setFrameAt(0, x + width/2);
	            }           	            	
            }
            else {
            	if( isOverPlatform(Game.menu.upperElements, 80)) {
            		// If there is something on the platform above the player then check for item and remove it
   	            	if( Game.menu.upperElements.frameAt(x + width/2) == 2) {
	            		Game.menu.upperElements.setFrameAt(0, x + width/2);
	            	}
            	}
            }
        }
    }
}// class RunnerLevel
