/*
 * Maps each channel through a line with a fixed negative slope about 128, which inverts and
 * flattens contrast in place.
 */
package gjt.filter;

import java.awt.Color;

////////////////////////////////Emboss Filter////////////////////////////
public class embossFilter extends ImgFilter
{
	double		r, g, b;
	Color		col;
	double		brfN;
	int			IncOrDec;
	double emboss_fac = -10.0;

	public int[] filter(int[] new_pixels, int width, int height)
	{
		for (int i=0; i<new_pixels.length; ++i)
		{
			col = toRGB(new_pixels[i]);
			r = col.getRed();
			g = col.getGreen();
			b = col.getBlue();


			// emboss_fac is an angle in degrees, and tan(-10°)≈-0.176. So channel value 200
			// becomes 115 and 0 becomes 150.
			double d = Math.tan(2.0*Math.PI*(emboss_fac/360.0));
			new_pixels[i] = toPixel((double) Math.min(255,  Math.max(0, (int) (d*(r-128.0) + 128.0))),
					(double) Math.min(255,  Math.max(0, (int) (d*(g-128.0) + 128.0))),
					(double) Math.min(255,  Math.max(0, (int) (d*(b-128.0) + 128.0))));
		}
		return new_pixels;
	}
}///
