package gjt.filter;

import static org.junit.Assert.assertArrayEquals;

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
}
