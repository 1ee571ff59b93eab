package webflow.modules.demo.collab;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

/**
 * The whiteboard's drawing canvas. The mouse only sends commands on the channel; the board is
 * drawn from the commands that come back (the sender's own included) through commandLine:
 *   "<clientNo> LINE <COLOUR> <brush> x1 y1 x2 y2" stamps brush image bs[coll_offset+brush]
 *       along the segment (drawtype 0 sends one per drag step, drawtype 1 one per press-release),
 *   "<clientNo> TEXT <COLOUR> a|b x y" writes "a b" at (x, y) (drawtype 2, typed through
 *       WhiteBoardUserA.handleKey).
 */
public class DrawingArea extends Canvas implements WhiteBoardDebugFlags {
	static final String colourNames[] = {"BLACK", "RED", "GREEN", "BLUE", "YELLOW"};
	static final Color colours[] = {Color.black, Color.red, Color.green, Color.blue, Color.yellow};
	WhiteBoardUserA wbu;
	int width, height;
	Image board;
	String lastLine;

	public DrawingArea(int w, int h, WhiteBoardUserA wbu) {
		this.wbu = wbu;
		width = w;
		height = h;
		resize(w, h);
		setBackground(Color.white);
	}

	public Dimension preferredSize() {
		return new Dimension(width, height);
	}

	/**
	 * Repaints coalesce, so a command that has just arrived is drawn on the board here, before
	 * the next one can replace commandLine.
	 */
	public void repaint() {
		String line = wbu.commandLine;
		if (line != null && line != lastLine) {
			lastLine = line;
			draw(line);
		}
		super.repaint();
	}

	/**
	 * Draws one command on the board; a line in another form is ignored.
	 */
	synchronized void draw(String line) {
		if (DrawingArea_Debug)
			System.out.println("DrawingArea: draw " + line);
		if (board == null) {
			board = createImage(width, height);
			if (board == null)
				return;
			Graphics g = board.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, width, height);
		}
		Graphics g = board.getGraphics();
		try {
			StringTokenizer st = new StringTokenizer(line);
			st.nextToken();
			String command = st.nextToken();
			String colourName = st.nextToken();
			int colour = 0;
			for (int i = 0; i < colourNames.length; i++)
				if (colourNames[i].equals(colourName))
					colour = i;
			if (command.equals("LINE")) {
				Image brush = wbu.bs[colour * 8 + Integer.parseInt(st.nextToken())];
				int x1 = Integer.parseInt(st.nextToken());
				int y1 = Integer.parseInt(st.nextToken());
				int x2 = Integer.parseInt(st.nextToken());
				int y2 = Integer.parseInt(st.nextToken());
				int w = brush.getWidth(this), h = brush.getHeight(this);
				int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
				for (int i = 0; i <= steps; i++) {
					int x = steps == 0 ? x1 : x1 + (x2 - x1) * i / steps;
					int y = steps == 0 ? y1 : y1 + (y2 - y1) * i / steps;
					g.drawImage(brush, x - w / 2, y - h / 2, this);
				}
			} else if (command.equals("TEXT")) {
				String text = st.nextToken().replace('|', ' ');
				g.setColor(colours[colour]);
				g.drawString(text, Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
			}
		} catch (RuntimeException e) {
			System.out.println("DrawingArea: bad command " + line);
		}
		g.dispose();
	}

	/**
	 * Shows the board, and the text being typed at its point.
	 */
	public void paint(Graphics g) {
		if (board != null)
			g.drawImage(board, 0, 0, this);
		if (wbu.textmode) {
			g.setColor(colours[wbu.coll_offset / 8]);
			g.drawString(wbu.textline + "_", wbu.pointx1, wbu.pointy1);
		}
	}

	/**
	 * Sends the segment from (pointx1, pointy1) to (pointx2, pointy2).
	 */
	void sendLine() {
		wbu.writeLine("LINE " + colourNames[wbu.coll_offset / 8] + " " + wbu.bs_offset + " "
				+ wbu.pointx1 + " " + wbu.pointy1 + " " + wbu.pointx2 + " " + wbu.pointy2 + "\n");
	}

	public boolean mouseDown(Event e, int x, int y) {
		wbu.pointx1 = wbu.pointx2 = x;
		wbu.pointy1 = wbu.pointy2 = y;
		if (wbu.drawtype == 0) {
			sendLine();
		} else if (wbu.drawtype == 2) {
			wbu.textmode = true;
			wbu.textline = "";
			requestFocus();
			repaint();
		}
		return true;
	}

	public boolean mouseDrag(Event e, int x, int y) {
		if (wbu.drawtype == 0) {
			wbu.pointx2 = x;
			wbu.pointy2 = y;
			sendLine();
			wbu.pointx1 = x;
			wbu.pointy1 = y;
		}
		return true;
	}

	public boolean mouseUp(Event e, int x, int y) {
		if (wbu.drawtype == 1) {
			wbu.pointx2 = x;
			wbu.pointy2 = y;
			sendLine();
		}
		return true;
	}

	public boolean keyDown(Event e, int key) {
		return wbu.handleKey(key);
	}
}
