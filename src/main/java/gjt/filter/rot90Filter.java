package gjt.filter;

////////////////////////// Rotate 90 Filter /////////////////////////////////
public class rot90Filter extends ImgFilter
{

	// Turns the image a quarter clockwise: the new image is height wide and width high.
	public int[] filter(int[] new_pixels, int width, int height)
	{
      npixel = new int[width * height];
      new_imgw = height;
      new_imgh = width;

      for (int i = 0; i < width; i++)
         for (int j = 0; j < height; j++)
            npixel[i * height + (height - j - 1)] = new_pixels[j * width + i];
		return npixel;
	}
}  /////////////////End of Rotate 90 Filter /////////////////-----
