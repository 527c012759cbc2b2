import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Splits text into lines that fit a box width in the given font, and draws them from firstLine
 * down.
 */
public class WrappedText {

	String[] lines = { "Dies muss", "noch formatiert", "werden" };
	private int firstLine;
	/**
	 * Set by drawLines. canScrollDown compares against it, so it reflects the last draw.
	 */
	private int nextLine;

	Font font;
	int width, height, top, left;

	public WrappedText(String text, Font font, int x, int y, int w, int h) {
		this.font = font;
		width = w;
		height = h;
		top = y;
		left = x;
		setText(text);
	}

	public void setText(String text) {
		lines = wrapText(font, text);
		firstLine = 0;
	}

	public void draw(Graphics g) {
		drawLines(g, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * The line that crosses top+height is still drawn. With a 12 px font, top 48 and height 118,
	 * ten lines are drawn (48+120=168 > 166).
	 */
	public void drawLines(Graphics g, int anchor) {
		int ty = top;
		int i;

		g.setFont(font);

		for (i = firstLine; i < lines.length; ++i) {
			if ((anchor & Graphics.HCENTER) != 0) {
				g.drawString(lines[i], left + (width / 2), ty, anchor);
			} else {
				g.drawString(lines[i], left, ty, anchor);
			}
			ty += g.getFont().getHeight();
			if (ty > top + height)
				break;
		}
		nextLine = i;
	}

	public String toString() {
		String ret = "";
		for (int i = 0; i < lines.length; i++) {
			ret += lines[i] + "\n";
		}
		return ret;
	}

	public void scrollUp() {
		if (canScrollUp()) {
			firstLine--;
		}
	}

	public void scrollDown() {
		if (canScrollDown()) {
			firstLine++;
		}
	}

	public boolean canScrollUp() {
		return (firstLine > 0);
	}

	public boolean canScrollDown() {
		return (nextLine < lines.length);
	}

	/**
	 * A line must measure under width-5 px, e.g. under 107 px for width 112, unless it is one wider
	 * word. The loop ends only when findBreak finds no further break: it returns -1, substring throws
	 * StringIndexOutOfBoundsException, and the handler adds the rest of the text.
	 */
	public String[] wrapText(Font font, String text) {

		Vector line_v = new Vector();
		String current_line = "";
		int current_word = 0;
		try {
			// Ends when extractLine runs past the last word and throws
			while (true) {
				current_line = extractLine(text, current_word);
				String candidate = current_line;

				if (current_line.indexOf("\n", current_word) != -1) {
					current_line = current_line.substring(0, current_line.indexOf("\n"));
					current_word += current_line.length() + 1;
				} else {
					// A word wider than the box gets a line of its own
					if ((font.stringWidth(candidate) + 5) >= width)
						current_word = findBreak(text, current_word);
					// Keep adding words while the candidate line still fits
					while ((font.stringWidth(candidate) + 5) < width) {
						current_line = candidate;
						if (current_line.indexOf("\n") != -1) {
							current_line = current_line.substring(0, current_line.indexOf("\n"));
							current_word = text.indexOf("\n", current_word) + 1;
							break;
						}
						current_word = findBreak(text, current_word);
						candidate += extractLine(text, current_word);
					}
				}
				if (current_line.length() > 0) {
					line_v.addElement(current_line);
				}
				// An added line is not joined again by the handler below
				current_line = "";

			}
		} catch (IndexOutOfBoundsException e) {
			// The remainder joins the current line if it fits, else it gets its own line.
			if ((font.stringWidth(current_line + text.substring(current_word)) + 5) < width) {
				line_v.addElement(current_line + text.substring(current_word));
			} else {
				if (current_line != "") {
					line_v.addElement(current_line);
				}
				line_v.addElement(text.substring(current_word));
			}

			// Copy vector data to array and return the array
			lines = new String[line_v.size()];
			for (int i = 0; i < line_v.size(); i++) {
				StringBuffer sb=new StringBuffer(((String) line_v.elementAt(i)));
				lines[i] = removeChars('-',sb);
			}
			return lines;
		}
	}

	private static String extractLine(String text, int from) {
		// Our wrapping algorithm depends on words being treated one at a time,
		// this little
		// guy finds one word (ending at the next type of break) from a passed
		// index and returns
		// the substring.
		return text.substring(from, findBreak(text, from));
	}

	/**
	 * Searching from from+1 keeps the space at from, which starts the current word, from counting
	 * as its break. A space is returned at its own index, so the next word begins with it. A
	 * newline with no later space is included in the word.
	 */
	private static int findBreak(String text, int from) {
		int spaceIndex = text.indexOf(" ", from + 1);
		int breakIndex = text.indexOf("\n", from + 1);
		if (spaceIndex == -1 && breakIndex == -1) {
			return -1;
		} else if(spaceIndex != -1 && breakIndex != -1) {
			if (spaceIndex < breakIndex) {
				return spaceIndex;
			} else {
				return breakIndex;
			}
		} else if (spaceIndex == -1) {
			return breakIndex + 1; //Include the linebreak character
		} else if (breakIndex == -1){
			return spaceIndex;
		}
		return -1; //Won't happen.
	}

	private static String removeChars(char removed, StringBuffer sb) {
		int len = sb.length();
		for (int i = 0; i < len; i++) {
			if (sb.charAt(i) == removed) {
				sb.deleteCharAt(i);
				len--;
				i--;
			}
		}
		return sb.toString();
	}
}
