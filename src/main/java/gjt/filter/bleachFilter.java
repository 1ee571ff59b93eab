/*
 * Brightens every pixel by a fixed 35 percent, in place. Each channel becomes itself plus 35
 * percent, truncated and capped at 255, e.g. 100 gives 135 and 200 gives 270, then 255.
 */
package gjt.filter;

import java.awt.Color;

public class bleachFilter extends ImgFilter {

    private int percent=35;
    
    int red,green,blue;
    Color col;

    public int[] filter(int [] pixel, int w,int h) {

	double d = (double)this.percent / 100;
	
	for (int i = 0; i < pixel.length; i++) {
	col = toRGB(pixel[i]);
	red = col.getRed();
        green = col.getGreen();
	blue = col.getBlue();

	// The real "work" of the filter
    	red = Math.min((int)(red + red * d), 255);
    	green = Math.min((int)(green + green * d), 255);
    	blue = Math.min((int)(blue + blue * d), 255);
	   
	pixel[i]=toPixel(red,green,blue);
	}
	return pixel;
    }
}
