package gjt.filter;

////////////////////// Edge Filters ////
public class edgeFilter extends ImgFilter
{
	int[]	Temp;
	
	public int[] filter(int[] new_pixels, int width, int height)
	{
		// Temp holds a copy of the original pixels, since new_pixels
		// is overwritten in place while the filter runs.
		Temp = new int[new_pixels.length];
		for (int i=0;i<new_pixels.length;)
			Temp[i] = new_pixels[i++];

		// Rows 1 to height-2 take the absolute difference from the pixel above, taken on the whole
		// packed int rather than per channel; the first and last rows are unchanged.
		for (int x = 0; x < width; ++x)
			for (int y = 1; y < height-1; ++y)
				new_pixels[y*width+x] = Math.abs(Temp[y*width+x]-Temp[(y-1)*width+x]);
		return new_pixels;
	}
}////////////	End of Edges Filters //////////////
