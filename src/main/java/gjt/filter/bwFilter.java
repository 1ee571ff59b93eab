package gjt.filter;

import java.awt.Color;

//////////////////////////Grey and Negative Filters///////////////////////////
public class bwFilter extends ImgFilter
{
	double					r, g, b;
	double					p=1.0;
	Color					col;
	double					brfN;
	
	int						MonoOrNeg;

	// constructor:
	public bwFilter(int mnornegative)
	{
		MonoOrNeg = mnornegative;
	}

	public int[] filter(int[] new_pixels, int width, int height)
	{
		// Pixels are rewritten in place and the same array is returned.
		for (int i=0; i<new_pixels.length; ++i)
		{
			col = toRGB(new_pixels[i]);
			// The weights 0.3, 0.6 and 0.1 sum to 1, so the grey and its negative both stay within
			// 0 to 255.
			r = col.getRed();
			g = col.getGreen();
			b = col.getBlue();
			// Convert to grey
			r = (0.3*r) + (0.6*g) + (0.1*b);
			// 0 keeps the grey value, anything else converts to negative
			if (MonoOrNeg == 0)
				new_pixels[i] = toPixel(r, r, r);
			else
				new_pixels[i] = toPixel(255-r, 255-r, 255-r);
		}
		return new_pixels;
	}
}   //////////End of Grey and Negative Class//////////
