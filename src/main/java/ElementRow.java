/*
 * A horizontally scrolling row of tiles that also owns the enemies and pieces found in its tile
 * map. loadLevel or resetLevel sets the frames, then rebuilds the enemy list and counts pieces.
 * paint draws tiles with pieces and items on top, moves each enemy and checks it against the
 * runner. getTile, setTile and toColumn map positions onto the frames array, giving -1 or doing
 * nothing when out of range.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ElementRow extends de.pritavio.GameAPI.ScrollingStrip {
	Vector enemies;
	Enemy currentEnemy;
	static Image itemImage=null;
	static Image puzzleImage=null;
	de.pritavio.GameAPI.AnimatedSprite pieceSprite;
	int rowY;
	int dotCount;
	
	public ElementRow(String res, int length, int frameSize, int[] map, int orientation, boolean unbuffered, int rowY) {
		super(res,length,frameSize,map,orientation,unbuffered);
		if (this.pieceSprite==null) {
			try {
				this.puzzleImage=Image.createImage("/puzzle.png");
				ElementRow.itemImage=Image.createImage("/condome.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		// The puzzle image is a strip of 12 frames across its width.
		this.pieceSprite=new de.pritavio.GameAPI.AnimatedSprite(this.puzzleImage,this.puzzleImage.getWidth()/12,1,-1,10,10);
		this.rowY=rowY;
		this.loadLevel(map,rowY);
	}
	
	public void resetLevel(int[] map,int rowY) {
		super.reset(map);
		this.buildEnemies(map,rowY);
	}
	
	public void loadLevel(int[] map,int rowY) {
		super.setFrames(map);
		this.buildEnemies(map,rowY);
	}
	
	private void buildEnemies(int[] map, int rowY) {
		int pos=0;
		this.dotCount=0;
		this.enemies=new Vector();
		for (int i=0;i<map.length;i++) {
			if (map[i]==LevelData.tileEnemy) {
				// x is the pixel start of the tile, e.g. column 5 with frameSize 20 gives x 100. y
				// is rowY minus the enemy height of 30. Speed -1000 means -1 pixel per
				// step.
				currentEnemy=new Enemy(pos,rowY-30,-1000,this);
				this.enemies.addElement(currentEnemy);
			} else {
				if (map[i]==LevelData.tilePiece) {
					this.dotCount++;
				}
			}
			// pos moves one tile width for every map entry, so an enemy starts at its own column's
			// pixel x.
			pos+=this.frameSize;
		}
	}

	public int getTile(int pos) {
		try {
			return frames[pos];
		} catch (ArrayIndexOutOfBoundsException e) {
			return -1;
		}
	}

	public void setTile(int t,int pos) {
		try {
			frames[pos]=t;
		} catch (ArrayIndexOutOfBoundsException e) {
		
		}
	}

	public int toColumn(int pos) {
		try {
			// currentFrame is the first visible column and offset the pixel shift, e.g.
			// currentFrame 3, offset -5, frameSize 20 and pos 37 give 3 + 42/20 = column 5.
			return this.currentFrame+((pos-this.offset) / this.frameSize);
		} catch (ArrayIndexOutOfBoundsException e) {
			return -1;
		}
		
	}

	public void scroll(int delta) {
		super.scroll(delta);
	}

	public void paint(Graphics g, int y) {
		int frame=this.currentFrame;
		// Tiles are drawn from offset to the row length, one tile width apart, starting at
		// currentFrame.
		for (int i = this.offset; i < this.length; i += this.frameSize) {
			try {
				this.tiles.drawTile(g, i, y, this.frames[frame], 0, this.frameSize, this.frameHeight);
			} catch (ArrayIndexOutOfBoundsException e) {
				// Past the end of frames the index restarts at 0, so the row wraps around.
				frame=0;
				this.tiles.drawTile(g, i, y, this.frames[frame], 0, this.frameSize, this.frameHeight);
			}
			
			switch (this.frames[frame]) {
			case LevelData.tilePiece : {
				this.pieceSprite.x=i;
				// The piece is drawn resting on top of the row line y.
				this.pieceSprite.y=y-this.pieceSprite.image.getHeight();
				this.pieceSprite.draw(g);
				break;}
			case LevelData.tileItem : 
				// The item is centred on the tile with its bottom on y.
				g.drawImage(itemImage,i+this.frameSize/2,y,Graphics.BOTTOM|Graphics.HCENTER);
				break;
			}
			frame++;
		}
		// The piece animation advances once per paint, so all pieces show the same frame.
		pieceSprite.advance();
		for (int i=0;i<enemies.size();i++) {
			currentEnemy=(Enemy)enemies.elementAt(i);
			// Enemy.paint also steps the enemy's motion, so enemies only move while the row is
			// painted.
			currentEnemy.paint(g);
			// A hit makes the runner sink, but only when it is neither sinking nor rising and not
			// invincible.
			if (Game.menu.runner.state!=RunnerLevel.STATE_SINK && 
					Game.menu.runner.state!=RunnerLevel.STATE_RISE &&
					Game.menu.runner.isInvincible()==false &&
				currentEnemy.collidesWith(Game.menu.runner)) {
				Game.menu.runner.state=RunnerLevel.STATE_SINK;
			}
		}
		
	}
	

}
