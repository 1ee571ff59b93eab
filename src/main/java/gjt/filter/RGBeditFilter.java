/*
 * Scales each pixel's red, green and blue by their own percentages, in place. When IncOrDec is 0
 * the factor is 1 + per/100, capped at 255; otherwise it is 1 - per/100. toPixel makes every
 * output pixel fully opaque.
 */
package gjt.filter;

import java.awt.Color;

////////////////////////////////////////
//// RGBeditFilter.java
////////////////////////////////////////

public class RGBeditFilter extends ImgFilter {

	double r,g,b;
	Color col;
	int rPer,gPer,bPer;
	int IncOrDec;
	double IncR,DecR,IncG,DecG,IncB,DecB;
	
	public RGBeditFilter(int IncOrDec,int rPer,int gPer,int bPer) {
	this.IncOrDec = IncOrDec;
	this.rPer=rPer;
	this.gPer=gPer;
	this.bPer=bPer;
	}
	public int[] filter(int [] pixels, int w,int h) {

	// Init temporary variables for determining 
	//  percent to inc or dec R,G, or B


        IncR = 1 +(this.rPer) / 100.0;
        IncG = 1 +(this.gPer) / 100.0;
        IncB = 1 +(this.bPer) / 100.0;
        DecR = 1 -(this.rPer) / 100.0;
        DecG = 1 -(this.gPer) / 100.0;
        DecB = 1 -(this.bPer) / 100.0;
	
	for (int i = 0; i < pixels.length; i++) {
		col = toRGB(pixels[i]);
		r = col.getRed();
                g = col.getGreen();
		b = col.getBlue();
		if(IncOrDec==0){
			// Example: rPer 50 turns red 200 into 300, capped to 255, and red 100 into 150.
			r = Math.min(255, r * IncR);
			g = Math.min(255, g * IncG);
			b = Math.min(255, b * IncB);
		}else {
			r *= DecR;
			g *= DecG;
			b *= DecB;}
		pixels[i]=toPixel(r,g,b);
	}
	return pixels;
	}
}
