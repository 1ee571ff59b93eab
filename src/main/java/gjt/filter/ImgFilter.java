package gjt.filter;

import java.awt.Color;

public abstract class ImgFilter
{

	public ImgFilter()
	{
	} 
	public ImgFilter(int percent)
	{
	    this.percent = percent; 
	}

  // The only method all filters are required to support
  public abstract int[] filter(int[] pixel, int w, int h);

  /**
   * The size stays 1x1 until a subclass sets it.
   */
  protected int new_imgw = 1,  new_imgh = 1;
  protected int[] npixel;
  protected int percent;

  // The size of the filtered image. Must only be called
  // After filter() is called once
  public int getWidth() 
  {
      return new_imgw; 
  }
  public int getHeight() 
  { 
      return new_imgh; 
  }

 // Convert the low 24 bits of an integer to a Color
  public Color toRGB(int pixel)
  {
    // Alpha is dropped, and it is restored as opaque by toPixel.
    return new Color((pixel >> 16) & 0xFF, (pixel >> 8) & 0xFF, pixel & 0xFF);
  }

  // Convert a Color to an integer value suitable for use in the pixel
  // array used by the filter() method.
  public int toPixel(int r, int g, int b)
  { 
      // Always opaque. Components are not masked, so callers must keep each one in 0..255 or it
      // overwrites the neighbouring channel bits.
      return ((0xFF << 24) | ((r) << 16) | ((g) << 8) | (b)); 
  }

  // Same as above, but takes doubles as arguments for convenience;
  // the values are truncated toward zero
  public int toPixel(double r, double g, double b)
  {
    // Example: 254.9 becomes 254, and -0.5 becomes 0.
    return toPixel((int) (r), (int) (g), (int) (b));
  }
}
