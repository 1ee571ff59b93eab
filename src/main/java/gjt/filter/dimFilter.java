package gjt.filter;

import java.awt.Color;

//////////// Dim filter (rgb values ranging from 0 to 255) ////////////
public class dimFilter extends ImgFilter
{
    double      r, g, b;
    double      p = 1.0;        // if 1 then nothing happens
    Color       col;
	double		brfN;

    // constructor:
    public dimFilter(int prcnt)		// percentage param is passed
    {
        percent = prcnt;
    }


    ////////// Main filter function: //////////
    public int[] filter(int[] new_pixels, int width, int height)
    {
		brfN = percent * 0.02;
        // p is exp(0.01*percent), at least 1 for non-negative percent; percent 100 gives about
        // 2.72, which turns 128 into about 39.
        p = Math.exp(0.5*brfN);
        for (int i = 0; i < new_pixels.length; ++i)
        {
            col = toRGB(new_pixels[i]);
            // dim the colours:
            r = Math.pow(col.getRed() / 255.0, p) * 255.0;
            g = Math.pow(col.getGreen() / 255.0, p) * 255.0;
            b = Math.pow(col.getBlue() / 255.0, p) * 255.0;

            new_pixels[i] = toPixel(r, g, b);
        }
        return new_pixels;
    }

	public Color toRGB(int pixel)
	{
		// Alpha is dropped here; only the three colour bytes are read.
		return new Color((pixel >> 16) & 0xFF, (pixel >> 8) & 0xFF, pixel & 0xFF);
	}

	public int toPixel(int R, int G, int B)
	{
		// Alpha is forced to 255, and each component must be 0 to 255 or it spills into the next
		// channel.
		return (0xFF << 24) | (R << 16) | (G << 8) | B;
	}

	// Just convert to ints.
	public int toPixel(double R, double G, double B)
	{
		// The casts truncate, so 254.9 becomes 254.
		return(toPixel((int) R, (int) G, (int) B));
	}
}
////////////////////////// End of Dim Class //////////////////////////
