package gjt.filter;

////////////////////////// Wrap Right-Left Filter /////////////////////////////////
public class wrapRLFilter extends ImgFilter
{

	// Shifts every row a quarter of the width to the left; what leaves on the left comes
	// back on the right.
	public int[] filter(int[] new_pixels, int width, int height)
	{
      int shift = Math.max(1, width / 4);
      npixel = new int[width * height];

      for (int i = 0; i < height; i++)
         for (int j = 0; j < width; j++)
            npixel[i * width + j] = new_pixels[i * width + (j + shift) % width];
		return npixel;
	}
}  /////////////////End of Wrap Right-Left Filter /////////////////-----
