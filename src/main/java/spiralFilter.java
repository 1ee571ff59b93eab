import gjt.filter.ImgFilter;

public class spiralFilter extends ImgFilter {
	int[] Temp;
	double radius1;
	double radius2;
	double theta1;
	double theta2;
	/**
	 * Copies buf aside, then fills each pixel from a spiral-shifted position in buf. The radius is
	 * measured from (a, b), but the angle comes from the absolute pixel position (i, j).
	 */
	public int[] filter (int[] buf, int width, int height) {

		int a = 35;
		int b = 35;

		Temp = new int[buf.length];
		
		for(int i=0; i<buf.length;) {
			Temp[i]=buf[i++];	// buf->Temp
		}
		
		for(int j=0; j<height; j++) {
			for(int i=0; i<width; i++) {
				radius1 = Math.sqrt(Math.pow(i-a,2)+Math.pow(j-b,2));
				theta1 = Math.PI/2 + Math.atan2(i,j);
				theta2 = theta1 + radius1;
				radius2 = (theta2)+radius1;
				int x = (int)(radius2*Math.cos(theta2));	// x position for new input array
				int y = (int)(radius2*Math.sin(theta2));	// y position for new input array
				if (x >= 0 && x < width && y >= 0 && y < height)	// else the pixel keeps its own colour
					Temp[(j*width)+i] = buf[(y*width)+x];
			}
		}
		// The result is copied back, so the caller's array is changed as well as returned.
		for(int i=0; i<buf.length;) {	// Transfer from Temp[] to buf[]
			buf[i]=Temp[i++];
		}
		return buf;		// buf is an "in" and "out" data
	}

}
