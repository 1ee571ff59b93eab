package gjt.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FilterTest
{
	@Test
	public void flipTurnsRowsUpsideDown()
	{
		int[] pixels = { 1, 2, 3,
		                 4, 5, 6 };
		assertArrayEquals(new int[] { 4, 5, 6, 1, 2, 3 }, new flipFilter().filter(pixels, 3, 2));
	}

	@Test
	public void bwGivesGreyOrItsNegative()
	{
		// r=100 g=200 b=50: grey 0.3*100 + 0.6*200 + 0.1*50 = 155
		int[] grey = new bwFilter(0).filter(new int[] { 0x0064C832 }, 1, 1);
		int[] neg = new bwFilter(1).filter(new int[] { 0x0064C832 }, 1, 1);
		assertArrayEquals(new int[] { 0xFF9B9B9B }, grey);
		assertArrayEquals(new int[] { 0xFF646464 }, neg);
	}

	@Test
	public void negAndGrayWorkOnEachColour()
	{
		// r=100 g=200 b=50: negative 155,55,205; plain mean 116
		assertArrayEquals(new int[] { 0xFF9B37CD }, new negFilter().filter(new int[] { 0x0064C832 }, 1, 1));
		assertArrayEquals(new int[] { 0xFF747474 }, new grayFilter().filter(new int[] { 0x0064C832 }, 1, 1));
	}

	@Test
	public void turnsWrapsAndZoomsMoveThePixelsAndSetTheSize()
	{
		// 3 wide, 2 high:  1 2 3
		//                  4 5 6
		rot90Filter r90 = new rot90Filter();
		assertArrayEquals(new int[] { 4, 1, 5, 2, 6, 3 }, r90.filter(new int[] { 1, 2, 3, 4, 5, 6 }, 3, 2));
		assertEquals(2, r90.getWidth());
		assertEquals(3, r90.getHeight());
		rot270Filter r270 = new rot270Filter();
		assertArrayEquals(new int[] { 3, 6, 2, 5, 1, 4 }, r270.filter(new int[] { 1, 2, 3, 4, 5, 6 }, 3, 2));
		assertEquals(2, r270.getWidth());
		assertArrayEquals(new int[] { 6, 5, 4, 3, 2, 1 }, new rot180Filter().filter(new int[] { 1, 2, 3, 4, 5, 6 }, 3, 2));
		// 4 wide: a quarter is one pixel
		assertArrayEquals(new int[] { 4, 1, 2, 3 }, new wrapLRFilter().filter(new int[] { 1, 2, 3, 4 }, 4, 1));
		assertArrayEquals(new int[] { 2, 3, 4, 1 }, new wrapRLFilter().filter(new int[] { 1, 2, 3, 4 }, 4, 1));
		ziFilter zi = new ziFilter();
		assertArrayEquals(new int[] { 1, 1, 2, 2, 1, 1, 2, 2 }, zi.filter(new int[] { 1, 2 }, 2, 1));
		assertEquals(4, zi.getWidth());
		assertEquals(2, zi.getHeight());
		zoFilter zo = new zoFilter();
		assertArrayEquals(new int[] { 1, 3 }, zo.filter(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, 4, 2));
		assertEquals(2, zo.getWidth());
		assertEquals(1, zo.getHeight());
	}

	@Test
	public void leftColumnTakesNoPixelsFromTheRowAbove()
	{
		// grey 100, 3 wide 4 high; the last pixel of row 1 is white and is no neighbour of
		// the left column, which the kernels copy and the blur averages from grey alone
		ImgFilt[] filters = { new fblur(), new fembossimage(), new fedgedetectimage(), new fsharpen() };
		for (int f = 0; f < filters.length; f++)
		{
			int[] pixels = new int[12];
			for (int i = 0; i < 12; i++)
				pixels[i] = 0xFF646464;
			pixels[5] = 0xFFFFFFFF;
			int[] out = filters[f].filter(pixels, 3, 4);
			for (int row = 0; row < 4; row++)
				assertEquals(filters[f].getClass().getName() + " row " + row, 0xFF646464, out[row * 3]);
		}
	}

	@Test
	public void colourEditsKeepEachChannelInItsByte()
	{
		// r=200 g=100 b=50 up by half: red stops at 255
		assertArrayEquals(new int[] { 0xFFFF964B }, new RGBeditFilter(0, 50, 50, 50).filter(new int[] { 0x00C86432 }, 1, 1));
		// red 128 and 200, saturation and value up by half: saturation stays 1, value stops at 255
		assertArrayEquals(new int[] { 0xFFC00000, 0xFFFF0000 },
			new HSVeditFilter(0, 0, 50, 50).filter(new int[] { 0xFF800000, 0xFFC80000 }, 2, 1));
		// Y of white up by half stays white; Y of blue down by half leaves red and green at 0
		assertArrayEquals(new int[] { 0xFFFFFFFF }, new YIQeditFilter(0, 50, 0, 0).filter(new int[] { 0xFFFFFFFF }, 1, 1));
		assertArrayEquals(new int[] { 0xFF0000F0 }, new YIQeditFilter(1, 50, 0, 0).filter(new int[] { 0xFF0000FF }, 1, 1));
	}

	@Test
	public void hueRaisedPast360GoesRoundTheCircle()
	{
		// magenta, hue 300, up by half: 450 is 90, between yellow and green
		assertArrayEquals(new int[] { 0xFF7FFF00 }, new HSVeditFilter(0, 50, 0, 0).filter(new int[] { 0xFFFF00FF }, 1, 1));
	}

	@Test
	public void badColourNameGivesNull()
	{
		assertEquals(new java.awt.Color(0x00FF00), new fblur().String2Color("#00FF00"));
		assertNull(new fblur().String2Color("green"));
		assertNull(new fblur().String2Color(""));
	}

	@Test
	public void spiralKeepsAFlatPictureFlat() throws Exception
	{
		// spiralFilter is in the unnamed package
		ImgFilter spiral = (ImgFilter) Class.forName("spiralFilter").newInstance();
		int[] pixels = new int[100 * 100];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = 0xFF646464;
		int[] out = spiral.filter(pixels, 100, 100);
		for (int i = 0; i < out.length; i++)
			assertEquals("pixel " + i, 0xFF646464, out[i]);
	}
}
