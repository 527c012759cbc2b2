/*
 * Drives the player character: paint runs a per-frame state machine over running, jumping,
 * falling, sliding off the lower strip and flying back up, and it takes y from a Motion object
 * while in the air. handleCollision and startJump read and change the two element rows of
 * Game.menu, and every landing reports the tile under the sprite's centre to
 * Game.menu.handleCollision. The sprite images are static, so all instances share them and each
 * constructor call reloads them. setSpeed only stores a speed that applySpeed later adds to x, and
 * the power-up timer drops by one on each paint.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import de.pritavio.GameAPI.AnimatedSprite;
import de.pritavio.GameAPI.TileSheet;
import de.pritavio.GameAPI.AnimationListener;
import de.pritavio.GameAPI.ScrollingStrip;

/**
 * Player sprite. paint both advances the state machine and draws, so every timer here counts
 * painted frames.
 */
public class RunnerScreen extends Sprite implements AnimationListener {
    
    public static final int STATE_RUNNING = 1;
    public static final int STATE_JUMPING = 2;
    public static final int STATE_FALLING = 3;
    public static final int STATE_SLIDING = 4;
    public static final int STATE_RECOVERING = 5;  
    /**
     * Holds one of the STATE_ constants; only paint, handleCollision, startJump and reset change
     * it.
     */
    public int state;
    int horizontalSpeed;
    static AnimatedSprite runnerRight;
    static AnimatedSprite runnerLeft;
    /**
     * Always refers to runnerRight or runnerLeft; comparing it with runnerRight picks jump-sheet
     * column 1 (right) or 0 (left).
     */
    static AnimatedSprite activeRunner;
    static TileSheet jumpImage;
    static TileSheet powerUpImage;
    Motion physics;
    /**
     * Power-up frames left: 400 when granted and 0 when off.
     */
    int powerTimer;
    int blinkTimer;
    boolean blinkOn;
    
    public RunnerScreen(int x, int y, int width, int height) {
        super(x, y, width, height);

        try {
            // If any image fails to load, the exception is swallowed and the images after it keep
            // their earlier values, which are null on the first construction.
            runnerRight = new AnimatedSprite(Image.createImage("/runner.png"), 20,1,-1,10,181);
            runnerRight.setListener(this);
            runnerLeft = new AnimatedSprite(Image.createImage("/runnerleft.png"), 20,1,-1,10,181);
            runnerLeft.setListener(this);
            jumpImage = new TileSheet(Image.createImage("/jump.png"));
            powerUpImage = new TileSheet(Image.createImage("/condomePlayer.png"));
        } catch(IOException ex) {
            
        }
        // The starting height is scaled by 1000; -8500 matches GameConfig.gravity.
        physics = new Motion(1000 * y, -8500, 400);
        state = STATE_RUNNING;
        activeRunner = runnerRight;
        
        super.setBounds(9, 6, 4, 19);
        
        powerTimer = 0;
    }
    
    /**
     * At one decrement per paint, 400 gives 300 solid frames and then 100 blinking frames.
     */
    public void setPowered(boolean powered) {
        if (powered) {
            powerTimer = 400;
        } else {
            powerTimer = 0;
        }
    }
    
    public boolean isPowered() {
        return powerTimer > 0;
    }

    /**
     * Physics is repositioned after super.reset, so it takes whatever y the base reset leaves.
     */
    public void reset() {
        super.reset();
        setPowered(false);
        physics.setPosition(y);
        physics.reset();
        state = STATE_RUNNING;
        activeRunner = runnerRight;
       
    }

    public void paint(Graphics graphics) {
        switch(this.state) {
        case STATE_RUNNING:
            activeRunner.x = x;
            activeRunner.y = y;
            activeRunner.draw(graphics);
            break;
        case STATE_JUMPING:
            // y is read before drawing and physics.step runs afterwards, so each frame draws the
            // position computed in the previous frame. Row 0 of the jump sheet is the jump pose,
            // row 1 the fall pose and row 2 the recovery pose.
            y = physics.getPosition();
            
            if (activeRunner == runnerRight) {
               jumpImage.drawTile(graphics, x, y, 1, 0, 20, 27);
           } else {
               jumpImage.drawTile(graphics, x, y, 0, 0, 20, 27);
           }

            // Screen y grows downward; passing homeY snaps back onto it and reports the surface
            // under the sprite's centre.
            if(y > homeY) {
                SoundPlayer.playToneLow();
                state = STATE_RUNNING;
                y = homeY;
                Game.menu.handleCollision( Game.menu.lowerElements.frameAt(x + width /2),Game.menu.lowerElements, -1, x + width /2);
            }

            physics.step();
            break;
        case STATE_FALLING:
            y = physics.getPosition();
            if (activeRunner == runnerRight) {
                jumpImage.drawTile(graphics, x, y, 1, 1, 20, 27);
            } else {
                jumpImage.drawTile(graphics, x, y, 0, 1, 20, 27);
            }
            
            if(y > homeY) {
                state = STATE_RUNNING;
                y = homeY;
                SoundPlayer.playToneLow();
                
                Game.menu.handleCollision( Game.menu.lowerElements.frameAt(x + width /2),Game.menu.lowerElements, -1, x + width /2);
            }
            physics.step();
            break;

       // Ignores physics and drops 5 px per frame; e.g. from y = 145 (feet on the 172 strip), 13
       // frames reach 210, which passes the 208 screen bottom.
       case STATE_SLIDING:
			y+=5;
            if (activeRunner == runnerRight) {
                jumpImage.drawTile(graphics, x, y, 1, 1, 20, 27);
            } else {
                jumpImage.drawTile(graphics, x, y, 0, 1, 20, 27);
            }            
            if (y > 208) {
                this.state = STATE_RECOVERING; 
                
                SoundPlayer.playFall(); 
                
                setPowered(false);
            }
            break;


         case STATE_RECOVERING:
            // Rises 3 px per frame; a life is lost once above -height.
            y -= 3; // Fly up
            if (activeRunner == runnerRight) {
                jumpImage.drawTile(graphics, x, y, 1, 2, 20, 27);
            } else {
                jumpImage.drawTile(graphics, x, y, 0, 2, 20, 27);
            }
            
            // The state returns to running in the same frame, so loseLife is called once per fall;
            // y is not restored here.
            if (y < -height) {
                GameScreen.loseLife();
                state = STATE_RUNNING;
            }
            break;
        default:
            break;

        }
        
        // Draw Power Up effect (Always on top, independent of frame drawing)
        if (powerTimer > 0) {
            // Counts down on every paint whatever the state, and the overlay is drawn after the
            // body so it stays on top.
            powerTimer--;
            // Blink during the last 100 frames
            if (powerTimer < 100) {
                blinkTimer--;
                // Reloads to blinkRate 5 once it drops below zero, so each on or off phase lasts 6
                // frames.
                if (blinkTimer < 0) {
                    blinkTimer = GameConfig.blinkRate;
                    blinkOn = !blinkOn;
                }
                if (blinkOn) {
                    int frameWidth = powerUpImage.image.getWidth()/2;
                    // A speed of zero uses the same half-width column (1) as moving left.
                    if (horizontalSpeed > 0) {
                        powerUpImage.drawTile(graphics, x-1, y-4, 0, 0, frameWidth,  powerUpImage.image.getHeight());
                    } else {
                        powerUpImage.drawTile(graphics, x-1, y-4, 1, 0, frameWidth,  powerUpImage.image.getHeight());
                    }
                }
            } else {
                int width = powerUpImage.image.getWidth()/2;
                if (horizontalSpeed > 0) {
                    powerUpImage.drawTile(graphics, x-1, y-4, 0, 0, width,  powerUpImage.image.getHeight());
                } else {
                    powerUpImage.drawTile(graphics, x-1, y-4, 1, 0, width,  powerUpImage.image.getHeight());
                }
            }
        }
    }

    public void onFinished(AnimatedSprite sprite) {
    }

    public void onOffscreen(AnimatedSprite sprite) {
    }

    /**
     * While jumping the speed is halved with integer division toward zero, e.g. -7 becomes -3. The
     * state is only read when this is called, so a jump that starts later keeps the full speed.
     */
    public void setSpeed(int newSpeed) {
        if (state == STATE_JUMPING) {
            horizontalSpeed = newSpeed / 2; 
        } else {
            horizontalSpeed = newSpeed;
        }
    }

    public void faceLeft() {
        activeRunner = runnerLeft;
    }

    public void faceRight() {
        activeRunner = runnerRight;
    }
    
    /**
     * The feet sit at y + 27; they count as on the strip inside [elevation, elevation + tile image
     * height), e.g. y = 145 on the 172 strip puts the feet at 172, which is true.
     */
    public boolean isAbove(ScrollingStrip strip, int elevation) {
        if(y + 27 >= elevation && y + 27 < elevation + strip.tiles.image.getHeight()) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Frame 0 under x + 10 is treated as no surface. While jumping over a surface, the sprite
     * lands when its feet are within 11 px below the elevation and it is moving down, or it is
     * pushed back down when its head is inside 22 px and it is moving up. While running over frame
     * 0 on that strip it starts falling, or on the lower strip it slides off the screen.
     */
    public void handleCollision(ElementRow ground, int elevation) {
        if(state == STATE_JUMPING) {
            if (ground.frameAt(x + 10) != 0){
                if(y + 27  > elevation && y + 27 < elevation + 11 && physics.velocity > 0) {
                    SoundPlayer.playToneLow();
                    // Land
                    physics.setPosition(83);
                    physics.reset();
                    y = 83;
                    state = STATE_RUNNING;
                    Game.menu.handleCollision( ground.frameAt(x + width /2),ground, -1, x + width /2);
                    
                }
                else if(y  < elevation + 22 && y > elevation && physics.velocity < 0) {
                    // Hitting the strip from below
                    SoundPlayer.playToneLow();
                    physics.setVelocity(100);
                }
            }    
        } else if(state == STATE_RUNNING && ground.frameAt(x + 10) == 0 && isAbove(ground, elevation)) {
            physics.velocity = 0;
            physics.setPosition(y);
            if(elevation == GameConfig.lowerStripY) {
                state = STATE_SLIDING;
            } else {
                state = STATE_FALLING;
            }
        }
    }

    /**
     * The bounds are checked before moving, so x can end up one step past either edge, e.g. x = 3
     * with speed -7 gives -4.
     */
    public void applySpeed() {
        if(horizontalSpeed > 0) {
            if (x + 20 <   GameConfig.screenWidth) {
                x += horizontalSpeed;
            }
            
        } else if (x > 0) {
            x += horizontalSpeed;    
        }
    }
    
    public void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
    }
    
    /**
     * Only the running animation advances frames; the other poses are fixed tiles.
     */
    public void animate() {
        if(state == STATE_RUNNING) {
            this.activeRunner.advance();
        }
    }
    
    /**
     * Jumping is accepted only while running. If the tile under the centre is frame 2, it is set
     * to 0; the lower strip is checked first, and handleCollision later treats that tile as having
     * no surface.
     */
    public void startJump() {
        if(this.state == STATE_RUNNING) {
            SoundPlayer.playToneHigh();
            state = STATE_JUMPING;
            this.activeRunner.reset();
            physics.reset();
            physics.setPosition(y); 
            
            if(isAbove(Game.menu.lowerElements, GameConfig.lowerStripY)) {
                if( Game.menu.lowerElements.frameAt(x + width /2) ==  2) {
                     Game.menu.lowerElements.setFrameAt( 0, x + width / 2);
                }
            } else if(isAbove(Game.menu.upperElements, GameConfig.upperStripY)) {
                if( Game.menu.upperElements.frameAt(x + width /2) ==  2) {
                     Game.menu.upperElements.setFrameAt( 0 , x + width /2);
                }
            }
        }
    }

}
