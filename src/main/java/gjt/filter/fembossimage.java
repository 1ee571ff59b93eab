/*
 * Convolves each colour channel with a 3x3 relief kernel chosen by direction name in setparameter,
 * writing into a fresh width*height array. Channels are first unpacked into pixels_col. For each
 * pixel, the nine weighted neighbours are summed, clamped to 0..255, and repacked with the source
 * pixel's alpha. A pixel whose window crosses an image edge is copied unchanged. The inherited
 * size fields keep the input size.
 */
package gjt.filter;

public class fembossimage extends ImgFilt {


	int[][] pixels_col;
	/**
	 * The weights of every kernel here sum to 1, so flat regions keep their value and only steps
	 * between colours are raised or lowered.
	 */
	int[][] East = {{-1, 0, 1}, 
           					{-1, 1, 1}, 
           					{-1, 0, 1}};
	int[][] SouthEast = {{-1, -1, 0}, 
         	  					{-1, 1, 1}, 
           				 		{0, 1, 1}};
	int[][] South = {{-1, -1, -1}, 
     							{0, 1, 0}, 
     							{1, 1, 1}};
	int[][] SouthWest = {{0, -1, -1}, 
                  					{1, 1, -1}, 
                  					{1, 1, 0}};
	/**
	 * This is the default. For a centre of 200 with a left column of 200 and a right column of
	 * 100, the sum is 600-300+200=500, clamped to 255. With the sides swapped, the sum is
	 * 300-600+200=-100, clamped to 0.
	 */
	int[][] West = {{1, 0, -1}, 
	          					{1, 1, -1}, 
	          					{1, 0, -1}};
	int[][] NorthWest = {{1, 1, 0}, 
                  				    {1, 1, -1}, 
                   					{0, -1, -1}};
	int[][] North = {{1, 1, 1}, 
     							{0, 1, 0}, 
     							{-1, -1, -1}};
	int[][] NorthEast = {{0, 1, 1}, 
       							 {-1, 1, 1}, 
       							 {-1, -1, 0}};
	int[][] ef = West;
 	/**
 	 * Picks the kernel by case-insensitive name and ignores count. s must not be null. Any name
 	 * that does not match falls back to West.
 	 */
 	public void setparameter (String s, int count){
		if (s.equalsIgnoreCase("East")) {
			ef = East;
			return;
		}
		if (s.equalsIgnoreCase("Southeast")) {
			ef = SouthEast;
			return;
		}	
		if (s.equalsIgnoreCase("South")) {
			ef = South;
			return;
		}
		if (s.equalsIgnoreCase("SouthWest")) {
			ef = SouthWest;
			return;
		}
		if (s.equalsIgnoreCase("West")) {
			ef = West;
			return;
		}
		if (s.equalsIgnoreCase("NorthWest")) {
			ef = NorthWest;
			return;
		}
		if (s.equalsIgnoreCase("North")) {
			ef = North;
			return;
		}
		if (s.equalsIgnoreCase("NorthEast")) {
			ef = NorthEast;
			return;
		}
		ef = West;
	}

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
						// first and last columns are never filtered.
						if (j+n < 0 || j+n >= width){
							newpixels[depos] = pixels[depos];
							continue nextpixel;
						}
						// ef[m+1][n+1] maps row offset m and column offset n onto the kernel, so
						// ef's first row weights the row above.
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
