/*
 * Sharpens with a fixed 3x3 kernel applied to each colour channel separately, writing into a fresh
 * width*height array. Channels are first unpacked into pixels_col. Each pixel's weighted window is
 * clamped to 0..255 and repacked with the source alpha. A pixel whose window crosses an image edge
 * is copied unchanged. The inherited size fields keep the input size.
 */
package gjt.filter;

public class fsharpen extends ImgFilt {

	int[][] pixels_col;
	/**
	 * The weights sum to 1, so flat areas are unchanged. A centre of 150 among neighbours of 100
	 * gives 400-800+750=350, clamped to 255.
	 */
	int[][] HP1 = {{1, -2, 1}, 
           					{-2, 5, -2}, 
           					{1, -2, 1}};
	int[][] ef = HP1;

	public int[] filter (int[] pixels, int width, int height) {
		newpixels = new int[width*height];
		// Slots 1 to 3 hold red, green and blue, and += on the zeroed array acts as assignment.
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
nextpixel:	for (int j = 0; j < width; j++) {
				int bluesum = 0;
				int greensum = 0;
				int redsum = 0;
				int Maxreallength = width*height;
				int depos = i * width + j;
				int srcpos;
				for (int m = -1; m < 2; m++)
					for (int n = -1; n < 2; n++) {
						srcpos = depos +(m * width + n);
						// border pixels are copied unchanged
						if (srcpos < 0 || srcpos >= Maxreallength) {
							newpixels[depos] = pixels[depos];
							continue nextpixel;
						}
						// A neighbour past the left or right edge also copies the pixel, so the
						// first and last columns are never sharpened.
						if (j+n < 0 || j+n >= width){
							newpixels[depos] = pixels[depos];
							continue nextpixel;
						}
						// ef[m+1][n+1] maps row offset m and column offset n onto the kernel, so
						// its first row weights the row above.
						redsum += ef[m+1][n+1] * pixels_col[srcpos][1];
						greensum += ef[m+1][n+1] * pixels_col[srcpos][2];
						bluesum += ef[m+1][n+1] * pixels_col[srcpos][3];
					}
				// Each sum is clamped on its own so that the shift into its byte cannot spill into
				// a neighbouring channel or the alpha.
				if ( redsum < 0 )
					redsum = 0;
				else if ( redsum > 255 )
					redsum = 255;
				if ( greensum < 0 )
					greensum= 0;
				else if ( greensum > 255 )
					greensum = 255;
				if ( bluesum < 0 )
					bluesum = 0;
				else if ( bluesum > 255 )
					bluesum = 255;
				newpixels[depos] = (pixels[depos] & 0xFF000000 | redsum << 16 | greensum << 8 | bluesum);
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
