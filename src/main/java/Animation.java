/*
 * Keeps a 4x4 grid of HiddenTile cells for a board image and marks free cells at random. loadImage
 * creates the cells, so it must run before draw, placeRandom, isFull or fill. A cell with mode 0
 * is free, placeRandom sets one free cell to 1, and isFull reports when no free cell is left.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation {

	static Random random=new Random();
	public static Image boardImage=null;
	public static de.pritavio.GameAPI.TileSheet boardSprite=null;
	HiddenTile[][] cells;
	HiddenTile cursor;
	
	public Animation() {
	}
	


	public void loadImage(Image b) {
		this.boardImage=b;
		boardSprite=new de.pritavio.GameAPI.TileSheet(this.boardImage);
		this.createCells();
	}
	
	
	public void draw(Graphics g) {
		for(int i=0;i<4;i++) {
			for (int j=0;j<4;j++) this.cells[i][j].draw(g);
		}
	}
	
	private void createCells() {
		this.cells=new HiddenTile[4][4];
		for(int i=0;i<4;i++) {
			for (int j=0;j<4;j++) { 
				cells[i][j]=new HiddenTile(i,j);
			}
		}
	}
	
	public void placeRandom() {
		int x,y;
		// The unsigned shift clears the sign bit, so the remainder is always 0 to 3.
		x=(random.nextInt()>>>1) % 4;
		y=(random.nextInt()>>>1) % 4;
		// This never ends when no cell has mode 0; isFull tells that case apart.
		while (this.cells[x][y].mode!=0) {
			x=(random.nextInt()>>>1) % 4;
			y=(random.nextInt()>>>1) % 4;
		}
		this.cells[x][y].mode=1;
	}
	
	public boolean isFull() {
		for(int i=0;i<4;i++) {
			for (int j=0;j<4;j++) {
				if (this.cells[i][j].mode==0) return false;
			}
		}
		return true;
	}
	
	public void fill(int m) {
		for(int i=0;i<4;i++) {
			for (int j=0;j<4;j++) {
				this.cells[i][j].mode=m;
			}
		}
				
	}
	
	
}
