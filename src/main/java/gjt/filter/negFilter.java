package gjt.filter;

import java.awt.Color;

////////////////////////// Negative Filter /////////////////////////////////
public class negFilter extends ImgFilter
{
	Color					col;

	public int[] filter(int[] new_pixels, int width, int height)
	{
		// Each colour becomes 255 minus itself; pixels are rewritten in place.
		for (int i=0; i<new_pixels.length; ++i)
		{
			col = toRGB(new_pixels[i]);
			new_pixels[i] = toPixel(255-col.getRed(), 255-col.getGreen(), 255-col.getBlue());
		}
		return new_pixels;
	}
}  /////////////////End of Negative Filter /////////////////-----
