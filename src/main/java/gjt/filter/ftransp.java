/*
 * Copies the pixels into a new array and swaps each pixel whose full int equals trans_color_value
 * for 0xFFFFFF, which has zero alpha. When transparent is off, the input array itself is returned.
 */
package gjt.filter;

public class ftransp extends ImgFilt {

 	public int [] filter (int[] pixels, int width, int height){
		int n = 0;
		if (!transparent) {
			this.new_width = width;
			this.new_height = height;
			return pixels;
		}

		newpixels = new int[width*height];



	for (int k = 0; k < height; k++) {
		for (int l = 0; l < width; l++) {
			if (pixels[k * width + l] == trans_color_value){
				newpixels[n++] = (0xFFFFFF);
			}
			else{
				newpixels[n++] = (pixels[k * width + l]);
			}
		}
	}

	this.new_width = width;
	this.new_height = height;
	return newpixels;
	}

}
