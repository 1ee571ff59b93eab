package gjt.filter;

////////////////////////// Wrap Left-Right Filter /////////////////////////////////
public class wrapLRFilter extends ImgFilter
{

	// Shifts every row a quarter of the width to the right; what leaves on the right comes
	// back on the left.
	public int[] filter(int[] new_pixels, int width, int height)
	{
      int shift = Math.max(1, width / 4);
      npixel = new int[width * height];

      for (int i = 0; i < height; i++)
         for (int j = 0; j < width; j++)
            npixel[i * width + (j + shift) % width] = new_pixels[i * width + j];
		return npixel;
	}
}  /////////////////End of Wrap Left-Right Filter /////////////////-----
