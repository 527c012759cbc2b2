/*
 * An enemy walking along one ElementRow with fixed-point Motion, turning back when either half of
 * its body is over an empty tile. Each paint steps the motion, turns the row position into a
 * screen position using the row's scroll, wraps it to the far end when it leaves on the left, and
 * draws the left or right animation by direction. The two images are loaded once and shared by all
 * enemies.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Sprite implements de.pritavio.GameAPI.AnimationListener {
	

	int speed;
	de.pritavio.GameAPI.AnimatedSprite leftSprite;
	de.pritavio.GameAPI.AnimatedSprite rightSprite;
	private Motion movement;
	static Image leftImage=null;
	static Image rightImage=null;
	ElementRow level;
	public Enemy(int x, int y, int speed, ElementRow l) {
		super(x, y,19,30);
		this.level=l;
		// Motion works in thousandths of a pixel, so x is scaled by 1000.
		this.movement=new Motion(1000*x,speed,0);
		if (this.leftImage==null) {
			try {
				this.leftImage=Image.createImage("/enemy.png");
				this.rightImage=Image.createImage("/enemy_right.png");
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		this.leftSprite=new de.pritavio.GameAPI.AnimatedSprite(this.leftImage,19,3,-1,x,y);
		this.rightSprite=new de.pritavio.GameAPI.AnimatedSprite(this.rightImage,19,3,-1,x,y);
		this.leftSprite.setListener(this);
		this.rightSprite.setListener(this);
		// The collision box is 12x12, offset 3,5 inside the 19x30 frame.
		this.setBounds(3,5,12,12);
	}

	public void reset() {
		super.reset();
		this.movement.reset();
	}

	public void bounce() {
		// damp(100) negates the velocity, reversing direction at the same speed.
		this.movement.damp(100);
	}

	public int getPosition() {
		return movement.getPosition();
	}

	public void paint(Graphics g) {
		this.x=movement.getPosition();
		int left,right;
		// Probes sit at a quarter and three quarters of the width, e.g. x 40, width 19, frameSize
		// 20 gives (40+4)/20 = 2 and (40+14)/20 = 2.
		left=(this.x+(this.baseWidth/4))/this.level.frameSize;
		right=(this.x+(3*this.baseWidth/4))/this.level.frameSize;
		// A negative column is counted back from frames.length - 1.
		if (left<0) left=this.level.frames.length-1+left;
		if (right<0) right=this.level.frames.length-1+right;
		try {
			// turn around at the edge of a gap
			if (this.level.frames[left]==LevelData.tileEmpty) this.movement.damp(100);
			if (this.level.frames[right]==LevelData.tileEmpty) this.movement.damp(100);
			
			this.movement.step();			
		} catch (ArrayIndexOutOfBoundsException e) {}
		this.x=this.x-this.level.currentFrame*this.level.frameSize+this.level.offset;
		// More than one tile off the left, the whole row width is added to bring the enemy around.
		if (this.x < -this.level.frameSize) {
			this.x=this.level.frames.length*this.level.frameSize+this.x;
		}
		this.leftSprite.x=this.x;
		this.leftSprite.y=this.y;
		this.rightSprite.x=this.x;
		this.rightSprite.y=this.y;
		// With velocity 0 neither sprite is drawn.
		if (this.movement.velocity<0) this.leftSprite.draw(g);
		else
		if (this.movement.velocity>0) this.rightSprite.draw(g);
		// Both animations advance every frame so they stay in step.
		this.leftSprite.advance();
		this.rightSprite.advance();
	}
	
	public void onFinished(de.pritavio.GameAPI.AnimatedSprite s) {
		
	}
	
	public void onOffscreen(de.pritavio.GameAPI.AnimatedSprite s) {
		
	}
	
}
