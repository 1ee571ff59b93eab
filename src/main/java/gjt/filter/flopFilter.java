/*
 * Mirrors the image left to right in place by swapping column j with column width-1-j in each row.
 * With an odd width, the middle column stays where it is.
 */
package gjt.filter;

////////////////////////// Flop Filter /////////////////////////////////
public class flopFilter extends ImgFilter
{

	public int[] filter(int[] new_pixels, int width, int height)
	{
      int temp;

      for (int i = 0; i < height; i++)
         for (int j = 0; j < (width / 2); j++)
         {
            temp = new_pixels[i * width + j];
            new_pixels[i * width + j] = new_pixels[i * width + width - j -1];
            new_pixels[i * width + width - j - 1] = temp;
         }
		return new_pixels;
	}
}  /////////////////End of Flop Filter /////////////////-----
