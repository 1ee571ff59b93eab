/*
 * Scales each channel's distance from 128 by a factor taken from percent, clamps the result to
 * 0..255, and overwrites the array in place.
 */
package gjt.filter;

import java.awt.Color;

////////////////////////////////Contrast Filters////////////////////////////
public class contrastFilter extends ImgFilter
{
	double		r, g, b;
	Color		col;
	double		brfN;
	int			IncOrDec;

	// constructor:
	public contrastFilter(int prcnt, int incordec)
	{
		percent = prcnt;
		IncOrDec = incordec;
	}

	public int[] filter(int[] new_pixels, int width, int height)
	{
		for (int i=0; i<new_pixels.length; ++i)
		{
			col = toRGB(new_pixels[i]);
			r = col.getRed();
			g = col.getGreen();
			b = col.getBlue();

			// Here percent is an angle in degrees. A value of 45 gives a factor of 1 and no
			// change. A value of 60 gives about 1.73, so red 200 becomes 252.
			double d = Math.tan(2.0*Math.PI*(percent/360.0));
			new_pixels[i] = toPixel((double) Math.min(255,  Math.max(0, (int) (d*(r-128.0) + 128.0))),
					(double) Math.min(255,  Math.max(0, (int) (d*(g-128.0) + 128.0))),
					(double) Math.min(255,  Math.max(0, (int) (d*(b-128.0) + 128.0))));
		}
		return new_pixels;
	}
}   //////////End of Contrast Class//////////
