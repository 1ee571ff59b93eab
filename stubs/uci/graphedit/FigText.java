// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/** A line of text in the figure's box, in the line colour. */
public class FigText extends Fig {

    Font _font;
    String _text = "";

    public FigText(int x, int y, int w, int h, Color textColor, String fontName, int size) {
	super(x, y, w, h, textColor, null, 4);
	_font = new Font(fontName, Font.PLAIN, size);
    }

    public void setText(String s) { _text = s; }

    public void draw(Graphics g) {
	Rectangle r = bounds();
	g.setColor(objectLineColor);
	g.setFont(_font);
	g.drawString(_text, r.x + 2, r.y + g.getFontMetrics().getAscent() + 2);
    }
}
