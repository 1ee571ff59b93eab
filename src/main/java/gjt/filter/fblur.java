/*
 * Blurs with a 3x3 window: the centre pixel has weight 1, each in-range neighbour has weight blur,
 * and the weighted sum is divided by the total weight. Channels are first unpacked into
 * pixels_col. Each output pixel goes into a fresh array and keeps its source alpha. The inherited
 * size fields are set to the unchanged input size.
 */
package gjt.filter;

public class fblur extends ImgFilt 
{
	int blur = 1;	//default
	int samplecount;
	int[][] pixels_col;

 	public void setparameter (String s, int count){
		// The weight comes from the string and count is ignored. The default of 1 gives a plain
		// average.
		blur = Integer.parseInt(s);
			}

	public int[] filter (int[] pixels, int width, int height){
		int bluesum,greensum,redsum;
		newpixels = new int[width*height]; //empty starting point
		// Slots 1 to 3 hold red, green and blue. The new array starts at zero, so += acts as a
		// plain assignment.
		pixels_col = new int[width*height][4];
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				int pos = row*width + column;
				pixels_col[pos][1] += (this.getRed(pixels[pos]));
				pixels_col[pos][2] += (this.getGreen(pixels[pos]));
				pixels_col[pos][3] += (this.getBlue(pixels[pos]));
			}
		}

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				bluesum = 0;
				greensum = 0;
				redsum = 0;
				int Maxreallength = width*height;
				int depos = i * width + j;
				int srcpos;
				samplecount=0;
				for (int m = -1; m < 2; m++)
					for (int n = -1; n < 2; n++) {
						srcpos = depos +(m * width + n);
						// Out-of-range neighbours are skipped, so edge pixels average fewer
						// samples. With blur 1, a corner pixel averages four.
						if (srcpos < 0 || srcpos >= Maxreallength)
							continue;
						if (j+n < 0 || j+n >= width)
							continue;
						if (m==0 && n==0) {
							redsum += pixels_col[srcpos][1];
							greensum += pixels_col[srcpos][2];
							bluesum += pixels_col[srcpos][3];
							samplecount++;
							continue;
						}
						redsum += this.blur * pixels_col[srcpos][1];
						greensum += this.blur * pixels_col[srcpos][2];
						bluesum += this.blur * pixels_col[srcpos][3];
						samplecount += this.blur;
					}
				if ( redsum < 0 )
					redsum = 0;
				if ( greensum < 0 )
					greensum = 0;
				if ( bluesum < 0 )
					bluesum = 0;
				// Example: with blur 2, a centre red of 90 and eight reds of 0, redsum is 90 and
				// samplecount is 17, so the result is 5.
				newpixels[i*width+j] = (pixels[i*width+j] & 0xFF000000 | (redsum / samplecount) << 16 | (greensum / samplecount) << 8 | (bluesum / samplecount));
			}
		}

		this.new_width = width;
		this.new_height = height;
		return newpixels;
	}

	public int getAlpha (int valpix) {
		return (valpix & 0xFF000000) >>> 24;
			}
	public int getRed (int valpix) {
		return (valpix & 0x00FF0000) >> 16;
			}
	public int getGreen (int valpix) {
		return (valpix & 0x0000FF00) >> 8;
			}
	public int getBlue (int valpix) {
		return (valpix & 0x000000FF);
			}
}
