/*
 * Base for game objects with a current and home position and a collision box given as an offset
 * and size from x and y, kept apart from the base size. collidesWith asks whether any corner of
 * the other sprite's box lies inside this box.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Sprite {

	int x, y;

	public int baseWidth;

	public int baseHeight;

	public int offsetX;

	public int offsetY;

	public int width;

	public int height;

	public int homeX;

	public int homeY;

	public Sprite(int x, int y, int width, int height) {

		this.x = x;

		this.y = y;

		this.homeX = x;

		this.homeY = y;

		this.baseWidth = width;

		this.baseHeight = height;

		this.offsetX = 0;

		this.offsetY = 0;

		this.width = width;

		this.height = height;

	}

	/**
	 * Returns to the position given to the constructor.
	 */
	public void reset() {

		x = homeX;

		y = homeY;

	}

	/**
	 * Changes only the collision box; baseWidth and baseHeight keep the drawn size.
	 */
	public void setBounds(int x, int y, int width, int height) {

		offsetX = x;

		offsetY = y;

		this.width = width;

		this.height = height;

	}

	public boolean collidesWith(Sprite s) {

		if (contains(s.x + s.offsetX, s.y + s.offsetY)) {

			return true;

		} else if (contains(s.x + s.offsetX + s.width, s.y + s.offsetY)) {

			return true;

		} else if (contains(s.x + s.offsetX + s.width, s.y + s.offsetY

		+ s.height)) {

			return true;

		} else if (contains(s.x + s.offsetX, s.y + s.offsetY + s.height)) {

			return true;

		}

		return false;

	}

	public boolean contains(int x, int y) {

		// Edges are inclusive, so a point exactly on the right or bottom edge is inside.
		if (x < (this.x + offsetX) || x > (this.x + offsetX + width)

		|| y < (this.y + offsetY) || y > (this.y + offsetY + height)) {

			return false;

		}

		return true;

	}

	public void draw(Graphics g) {

		// Fills the collision box in black.
		g.setColor(0x00000000);

		g.fillRect(this.x + offsetX, this.y + offsetY, width, height);

	}

	public abstract void paint(Graphics g);

}
