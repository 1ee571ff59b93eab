package gjt.filter;

////////////////////////// Rotate 180 Filter /////////////////////////////////
public class rot180Filter extends ImgFilter
{

	// A half turn is the pixel order reversed; the size stays.
	public int[] filter(int[] new_pixels, int width, int height)
	{
      int temp;
      int n = width * height;

      for (int i = 0; i < (n / 2); i++)
      {
         temp = new_pixels[i];
         new_pixels[i] = new_pixels[n - i - 1];
         new_pixels[n - i - 1] = temp;
      }
		return new_pixels;
	}
}  /////////////////End of Rotate 180 Filter /////////////////-----
