/*
 * Raises each colour channel, scaled to 0..1, to a power set by the percent and direction given to
 * the constructor, and rewrites the array in place.
 */
package gjt.filter;

import java.awt.Color;

////////////////////////////////Brighten Filters//////////////////////////////
public class briteFilter extends ImgFilter
{
	double		r, g, b;
	double		p=1.0;		// if 1 then nothing happens
	Color		col;
	double		brfN;
	int			briteOrDim;

	// constructor:
	public briteFilter(int prcnt, int brtndim)
	{
		percent = prcnt;
		briteOrDim = brtndim;
	}

	public int[] filter(int[] pixels, int width, int height)
	{
		brfN = percent * 0.02;
		// The exponent is exp(±percent/100). For example, percent 50 with briteOrDim 1 gives
		// p≈1.65, which turns red 128 into about 82. Any other briteOrDim value uses 1/p.
		if (briteOrDim == 1)
			p = Math.exp(0.5*brfN);
		else
			p = Math.exp(-0.5*brfN);
		for (int i=0; i<pixels.length; ++i)
		{
			col = toRGB(pixels[i]);
			// brighten the colours:
			r = Math.pow(col.getRed()/255.0, p)*255.0;
			g = Math.pow(col.getGreen()/255.0, p)*255.0;
			b = Math.pow(col.getBlue()/255.0, p)*255.0;

			pixels[i] = toPixel(r, g, b);
		}
		return pixels;
	}
}   //////////End of Brighten Class//////////
