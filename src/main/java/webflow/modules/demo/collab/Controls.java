package webflow.modules.demo.collab;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * The whiteboard's control strip. Top row: the five colours (coll_offset) and the eight brushes
 * of the chosen colour (bs_offset), 30 pixels a cell, the chosen ones framed. Bottom row: the
 * draw types FREE, LINE and TEXT (drawtype 0, 1, 2), 60 pixels a cell, then the text being
 * typed or the client number of the last command received.
 */
public class Controls extends Canvas implements WhiteBoardDebugFlags {
	static final String drawtypes[] = {"FREE", "LINE", "TEXT"};
	WhiteBoardUserA wbu;
	int width, height;

	public Controls(int w, int h, WhiteBoardUserA wbu) {
		this.wbu = wbu;
		width = w;
		height = h;
		resize(w, h);
	}

	public Dimension preferredSize() {
		return new Dimension(width, height);
	}

	public void paint(Graphics g) {
		for (int i = 0; i < 5; i++) {
			g.setColor(DrawingArea.colours[i]);
			g.fillRect(i * 30 + 2, 2, 26, 26);
		}
		for (int i = 0; i < 8; i++)
			g.drawImage(wbu.bs[wbu.coll_offset + i], 175 + i * 30 - i - 1, 15 - i - 1, this);
		g.setColor(Color.black);
		g.drawRect(wbu.coll_offset / 8 * 30, 0, 29, 29);
		g.drawRect(160 + wbu.bs_offset * 30, 0, 29, 29);
		for (int i = 0; i < 3; i++) {
			if (i == wbu.drawtype)
				g.drawRect(i * 60, 40, 55, 25);
			g.drawString(drawtypes[i], i * 60 + 10, 58);
		}
		if (wbu.textmode)
			g.drawString("Text: " + wbu.textline, 200, 58);
		else if (wbu.commandLine != null)
			g.drawString("Last drawn by client "
					+ new StringTokenizer(wbu.commandLine).nextToken(), 200, 58);
	}

	public boolean mouseDown(Event e, int x, int y) {
		if (Controls_Debug)
			System.out.println("Controls: mouseDown " + x + " " + y);
		if (y < 30 && x < 150) {
			wbu.coll_offset = x / 30 * 8;
		} else if (y < 30 && x >= 160 && x < 400) {
			wbu.bs_offset = (x - 160) / 30;
		} else if (y >= 40 && x < 180) {
			wbu.drawtype = x / 60;
			wbu.textmode = false;
		}
		repaint();
		return true;
	}
}
