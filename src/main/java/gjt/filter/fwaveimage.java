/*
 * Shifts each column vertically by a sine of its x position, drawing into a taller canvas filled
 * with bg. It then passes the result through ftransp with white as the transparent colour.
 * setparameter receives settings by position: amplitude, frequency, x shift, y shift, and first
 * and last affected column.
 */
package gjt.filter;

import java.awt.Color;

public class fwaveimage extends ImgFilt {
	int amplitude = 10;
	int frequency = 10;
	int xtrans;
	int ytrans;
	int beginrange=-1;
	int endrange = -1;
	int[] sinearray;


	/**
	 * count selects which setting s fills, from 0 to 5. Other counts are ignored.
	 */
	public void setparameter (String s, int count) {
		switch (count) {
			case 0: {
				this.amplitude = Integer.parseInt(s);
				return;
			}
			case 1: {
				this.frequency = Integer.parseInt(s);
				return;
			}
			case 2: {
				this.xtrans = Integer.parseInt(s);
				return;
			}
			case 3: {
				this.ytrans = Integer.parseInt(s);
				return;
			}
			case 4: {
				this.beginrange = Integer.parseInt(s);
				return;
			}
			case 5: {
				this.endrange = Integer.parseInt(s);
				return;
			}
		}
	}

	public int[] filter (int[] pixels, int width, int height) {
		int aboverow;
		int actpos;

		int absamplitude = Math.abs(amplitude);
		
		// A value of -1 means unset and defaults the range to every column. The assignment stays
		// for later calls.
		if (beginrange == -1)
			beginrange=0;
		if (endrange == -1)
			endrange = width;

		// Adds absamplitude rows above and below so a shift of up to amplitude either way fits.
		// Shifts from ytrans can still leave the canvas and are dropped below.
		int new_height = height + absamplitude*2;

		newpixels = new int[width*new_height];

		sinearray = new int[width];

		int bgpixel = 0xFF << 24 | bg.getRed() << 16 | bg.getGreen() << 8 | bg.getBlue();

		// fill with the background colour
		for (int k = 0; k <width*new_height; k++){
			newpixels[k] = bgpixel;
		}

		for (int k = 0; k < width; k++) 
			sinearray[k] = (int)(amplitude * Math.sin(((double)k-xtrans)/frequency));

		for (int k = 0; k < height; k++) {
			for (int l = 0; l <width; l++) {
				if (l >= beginrange && l <= endrange)
					aboverow = k + absamplitude + sinearray[l] +ytrans;
				else
					aboverow = k + absamplitude;

				actpos = (aboverow)*width + l;
				// Positions off the canvas are skipped, as is position 0.
				if (actpos <= 0 || actpos >= width*new_height)
					continue;
				newpixels[actpos] = pixels[k*width+l];
			}
		}

		this.new_width = width;
		// The local new_height shadows the inherited field. This line records the taller size that
		// transob.filter then uses.
		this.new_height = new_height;

		ftransp transob = new ftransp();
		transob.setTransparentColor (Color.white);
		newpixels = transob.filter (newpixels, new_width, new_height);
		return newpixels;
	}
}
