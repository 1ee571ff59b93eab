package gjt.filter;

////////////////////////// Zoom In Filter /////////////////////////////////
public class ziFilter extends ImgFilter
{

	// Doubles the image: each pixel becomes a 2x2 block.
	public int[] filter(int[] new_pixels, int width, int height)
	{
      new_imgw = width * 2;
      new_imgh = height * 2;
      npixel = new int[new_imgw * new_imgh];

      for (int i = 0; i < new_imgh; i++)
         for (int j = 0; j < new_imgw; j++)
            npixel[i * new_imgw + j] = new_pixels[(i / 2) * width + (j / 2)];
		return npixel;
	}
}  /////////////////End of Zoom In Filter /////////////////-----
