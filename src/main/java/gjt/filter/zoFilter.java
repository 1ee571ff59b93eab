package gjt.filter;

////////////////////////// Zoom Out Filter /////////////////////////////////
public class zoFilter extends ImgFilter
{

	// Halves the image: keeps every second pixel of every second row.
	public int[] filter(int[] new_pixels, int width, int height)
	{
      new_imgw = Math.max(1, width / 2);
      new_imgh = Math.max(1, height / 2);
      npixel = new int[new_imgw * new_imgh];

      for (int i = 0; i < new_imgh; i++)
         for (int j = 0; j < new_imgw; j++)
            npixel[i * new_imgw + j] = new_pixels[(i * 2) * width + (j * 2)];
		return npixel;
	}
}  /////////////////End of Zoom Out Filter /////////////////-----
