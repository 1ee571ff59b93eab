package gjt.filter;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Holds settings that filters share. new_width and new_height stay -1 until filter sets them.
 */
public abstract class ImgFilt {

    protected int new_width, new_height;
    protected int[] newpixels;
    protected Color trans_color;
    protected int trans_color_value;
    protected boolean transparent = false;

    protected Color bg = Color.white;
    protected Color fg = Color.black;
    protected Font font;
    protected String tx;
    protected Applet applet;
    protected boolean underline;

    public ImgFilt() {
	new_width = -1;
	new_height = -1;
    }

    // The only method all filters are required to support

    public abstract int[] filter(int [] pixels, int w, int h);


    // The size of the filtered image. Must only be called
    // After filter() is called once

    public int getWidth() { return new_width; }
    public int getHeight() { return new_height; }


    // Some routines to let the user set certain filter
    // parameters. Default implementation is to do nothing.

    public void setparameter(String name, int val) { 
    }
    public void setparameter(String name) { 
    }
    

    // Tell the filter which color should be considered
    // the "transparent" color.
    public void setTransparentColor(Color c) {
    // Packs c as an opaque ARGB int. Example: Color(255,0,0) gives 0xFFFF0000.
    transparent = true;
    trans_color = c;
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    trans_color_value = 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Like the overload above, but lets the caller record the colour while keeping transparency
     * off.
     */
    public void setTransparentColor(boolean trans, Color c) {
    transparent = trans;
    trans_color = c;
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    trans_color_value = 0xff000000 | (r << 16) | (g << 8) | b;
    }

    public void setTransparent(boolean trans) {
    transparent = trans;
    }

    public void setBackground(Color bg) {
    this.bg = bg;
    }

    public void setForeground(Color fg) {
    this.fg = fg;
    }

    public void setFont(Font font) {
    this.font = font; 
    }

    public void setApplet(Applet applet) {
    this.applet = applet; 
    }

    public void setText(String tx) {
    this.tx = tx; 
    }

    public void setUnderline(boolean underline) {
    this.underline =  underline; 
    }
    
    /**
     * Accepts "#RRGGBB" or "RRGGBB" in hexadecimal. Example: "#00FF00" gives green. A null name,
     * an empty one or one that is not hexadecimal returns null.
     */
    public Color String2Color(String colorName) 
    {
    String col_s;
    if (colorName == null)
        return null;

    try {
        if(colorName.startsWith("#")){
        char[] ColBuffer = new char[colorName.length()];

        colorName.getChars(0,colorName.length(), ColBuffer, 0);
        // The copy starts at index 1 to skip the '#'.
        return new Color(Integer.parseInt(new String(ColBuffer,1,ColBuffer.length-1), 16));
        }
        else
        return new Color(Integer.parseInt(colorName, 16));

    } catch (NumberFormatException e) {
        col_s=null;   // no fallback colour is set, so a bad name gives null

        if (col_s != null) {
            return new Color(Integer.parseInt(col_s, 16));
        }

        System.out.println("Bad color specification: " + e.getMessage());
        return null;
    }
    }

    /**
     * Draws only when underline is set. The thickness is a quarter of the width of '|', with a
     * minimum of 1 pixel. Example: width 12 gives 3, and width 3 gives 1.
     */
    protected void drawUnderline(Graphics g, FontMetrics fm,
                 int x, int y, int width, Color c) {
    if (underline) {
        int w = fm.charWidth('|');

        g.setColor(c);
        g.fillRect(x, y, width, Math.max(1,w/4));
    }
    }
}
