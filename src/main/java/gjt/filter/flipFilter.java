/*
 * Mirrors the image top to bottom in place by swapping row j with row height-1-j in each column.
 * With an odd height, the middle row stays where it is.
 */
package gjt.filter;

////////////////////////// Flip Filter /////////////////////////////////
public class flipFilter extends ImgFilter
{

	public int[] filter(int[] new_pixels, int width, int height)
	{
      int temp;

      for (int i = 0; i < width; i++)
         for (int j = 0; j < (height / 2); j++)
         {
            temp = new_pixels[j * width + i];
            new_pixels[j * width + i] = new_pixels[(height - j - 1) * width + i];
            new_pixels[(height - j - 1) * width + i] = temp;
         }
		return new_pixels;
	}
}  /////////////////End of Flip Filter /////////////////-----
