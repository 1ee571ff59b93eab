package gjt.filter;

import java.awt.Color;

////////////////////////// Gray Filter /////////////////////////////////
public class grayFilter extends ImgFilter
{
	Color					col;

	public int[] filter(int[] new_pixels, int width, int height)
	{
		int g;

		// Each pixel becomes the plain mean of its three colours; pixels are rewritten in place.
		for (int i=0; i<new_pixels.length; ++i)
		{
			col = toRGB(new_pixels[i]);
			g = (col.getRed() + col.getGreen() + col.getBlue()) / 3;
			new_pixels[i] = toPixel(g, g, g);
		}
		return new_pixels;
	}
}  /////////////////End of Gray Filter /////////////////-----
