package gjt.filter;

import java.awt.Color;

////////////////////////////////////////
//// YIQeditFilter.java
////////////////////////////////////////

public class YIQeditFilter extends ImgFilter {

	double r1,g1,b1,y1,i1,q1;
	Color col;
	int yPer,iPer,qPer;
	int IncOrDec;
	double IncY,DecY,IncI,DecI,IncQ,DecQ;
	
	public YIQeditFilter(int IncOrDec,int yPer,int iPer,int qPer) {
	this.IncOrDec = IncOrDec;
	this.yPer=yPer;
	this.iPer=iPer;
	this.qPer=qPer;
	}
	public int[] filter(int [] pixels, int w,int h) {

	// Init temporary variables for determining 
	//  percent to inc or dec Y,I, or Q


        IncY = 1 +(this.yPer) / 100.0;
 	IncI = 1 +(this.iPer) / 100.0;
 	IncQ = 1 +(this.qPer) / 100.0;
 	DecY = 1 -(this.yPer) / 100.0;
 	DecI = 1 -(this.iPer) / 100.0;
 	DecQ = 1 -(this.qPer) / 100.0;
	
	for (int i = 0; i < pixels.length; i++) {
		col = toRGB(pixels[i]);
		r1 = col.getRed();
                g1 = col.getGreen();
		b1 = col.getBlue();
		this.RGBtoYIQ();
		if(IncOrDec==0){
			// Increases are left uncapped here; out-of-range channels are only limited after the
			// conversion back.
			y1 *= IncY;
			i1 *= IncI;
			q1 *= IncQ;
		}else {
			y1 *= DecY;
			i1 *= DecI;
			q1 *= DecQ;}
		this.YIQtoRGB();
		pixels[i]=toPixel(r1,g1,b1);
	}
	return pixels;
	}

	public void RGBtoYIQ() {
		y1 = ((.299 * r1) + (.587 * g1) 
		+ (.114 * b1));
		i1 = ((.596 * r1) + (-.274 * g1) 
		+ (-.322 * b1));
		q1 = ((.212 * r1) + (-.523 * g1) 
		+ (.311 * b1));
	
		}
		
        /**
         * This is the inverse of RGBtoYIQ, with each result kept within 0..255 for toPixel.
         */
        public void YIQtoRGB() {
	
		r1 = Math.max(0, Math.min(255, y1 + ((.956) * i1) + (.621 * q1)));
		g1 = Math.max(0, Math.min(255, y1 + ((-.272) * i1) + (-.647 * q1)));
		b1 = Math.max(0, Math.min(255, y1 + ((-1.105) * i1) + (1.702 * q1)));

	
	}}
