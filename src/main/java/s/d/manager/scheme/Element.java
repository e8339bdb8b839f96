package s.d.manager.scheme;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

import s.d.manager.model.Colors;

/**
 * Drawing primitive of the scheme. The parts are inner classes created through one Element
 * (element.new Line(..)) and share its GC. Each part draws itself when it is created, coloured or
 * given a text; texts are drawn over the GC background, which must be the scheme's background.
 */
public class Element {

	/** Length of a Line(x, y); also the phase and legend spacing used by Scheme. */
	private static final int LINE_LENGTH = 50;
	private static final int UNIT_WIDTH = 100;
	private static final int UNIT_HEIGHT = 40;
	protected GC gc;
	protected Color color = Colors.GRAY;
	private Rectangle textArea;

	public Element(GC gc) {
		this.gc = gc;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void dispose() {
		gc = null;
		color = null;
		textArea = null;
	}

	/**
	 * Draws text with its top-left corner at (x, y), first clearing the text this element drew
	 * before, so a shorter new text leaves nothing of the old one.
	 */
	protected void drawText(String text, Color color, int x, int y) {
		if (textArea != null)
			gc.fillRectangle(textArea);
		Point size = gc.textExtent(text);
		gc.setForeground(color);
		gc.drawText(text, x, y);
		textArea = new Rectangle(x, y, size.x, size.y);
	}

	/**
	 * A segment from (x1, y1) to (x2, y2). A text given with its own colour is a legend caption
	 * drawn to the right of the line; a text without colour is a value drawn above the start of
	 * the line in the line's colour.
	 */
	public class Line extends Element {
		private int x1, y1, x2, y2;
		private boolean toDraw;
		private String text;
		private Color textColor;

		public Line(int x, int y) {
			this(x, y, true);
		}

		public Line(int x, int y, boolean toDraw) {
			this(x, y, x + LINE_LENGTH, y, toDraw);
		}

		public Line(int x1, int y1, int x2, int y2) {
			this(x1, y1, x2, y2, true);
		}

		public Line(int x1, int y1, int x2, int y2, boolean toDraw) {
			super(Element.this.gc);
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.toDraw = toDraw;
			draw();
		}

		private void draw() {
			if (!toDraw)
				return;
			gc.setForeground(color);
			gc.drawLine(x1, y1, x2, y2);
			if (text == null)
				return;
			if (textColor == null)
				drawText(text, color, x1 + 3, y1 - gc.textExtent(text).y - 2);
			else
				drawText(text, textColor, x2 + 5, y2 - gc.textExtent(text).y / 2);
		}

		public int getX1() {
			return x1;
		}

		public int getY1() {
			return y1;
		}

		public int getX2() {
			return x2;
		}

		public int getY2() {
			return y2;
		}

		public int getWidth() {
			return Math.abs(x2 - x1);
		}

		public boolean toDraw() {
			return toDraw;
		}

		public void setText(String text) {
			setText(text, null);
		}

		public void setText(String text, Color color) {
			this.text = text;
			this.textColor = color;
			draw();
		}

		@Override
		public void setColor(Color color) {
			this.color = color;
			draw();
		}
	}

	/**
	 * A box with its name centred inside; (x, y) is the middle of its left edge.
	 */
	public class Unit extends Element {
		private int x, y;
		private String text;

		public Unit(int x, int y) {
			super(Element.this.gc);
			this.x = x;
			this.y = y;
			draw();
		}

		private void draw() {
			gc.setForeground(color);
			gc.drawRectangle(x, y - UNIT_HEIGHT / 2, UNIT_WIDTH, UNIT_HEIGHT);
			if (text != null) {
				Point size = gc.textExtent(text);
				drawText(text, color, getTopX() - size.x / 2, y - size.y / 2);
			}
		}

		public int getX1() {
			return x;
		}

		public int getX2() {
			return x + UNIT_WIDTH;
		}

		public int getY2() {
			return y;
		}

		public int getWidth() {
			return UNIT_WIDTH;
		}

		public int getHeight() {
			return UNIT_HEIGHT;
		}

		public int getTopX() {
			return x + UNIT_WIDTH / 2;
		}

		public int getTopY() {
			return y - UNIT_HEIGHT / 2;
		}

		public void setText(String text) {
			this.text = text;
			draw();
		}

		@Override
		public void setColor(Color color) {
			this.color = color;
			draw();
		}
	}

	/**
	 * A free text with its top-left corner at (x, y); each setText replaces the previous text.
	 */
	public class CustomText extends Element {
		private int x, y;

		public CustomText(int x, int y) {
			super(Element.this.gc);
			this.x = x;
			this.y = y;
		}

		public int getY1() {
			return y;
		}

		public void setText(String text, Color color) {
			this.color = color;
			drawText(text, color, x, y);
		}
	}
}
