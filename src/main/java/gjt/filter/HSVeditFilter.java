/*
 * Shifts each pixel's hue, saturation and value by percentages, in place. RGBtoHSV and HSVtoRGB
 * pass values only through the fields r1, g1, b1, h1, s1 and v1, so each must run right after the
 * fields it reads are set.
 */
package gjt.filter;

import java.awt.Color;

////////////////////////////////////////
//// HSVeditFilter.java
////////////////////////////////////////

public class HSVeditFilter extends ImgFilter {

	double r1,g1,b1,h1,s1,v1;
	Color col;
	int hPer,sPer,vPer;
	int IncOrDec;
	boolean errflag=false;
	double IncH,DecH,IncS,DecS,IncV,DecV;
	
	/**
	 * IncOrDec 0 scales up and any other value scales down. hPer, sPer and vPer apply to H, S and
	 * V respectively.
	 */
	public HSVeditFilter(int IncOrDec,int hPer,int sPer,int vPer) {
	this.IncOrDec = IncOrDec;
	this.hPer=hPer;
	this.sPer=sPer;
	this.vPer=vPer;
	}
	public int[] filter(int [] pixels, int w,int h) {

	// Init temporary variables for determining 
	//  percent to inc or dec H,S, or V


        IncH = 1 +(this.hPer) / 100.0;
 	IncS = 1 +(this.sPer) / 100.0;
 	IncV = 1 +(this.vPer) / 100.0;
 	DecH = 1 -(this.hPer) / 100.0;
 	DecS = 1 -(this.sPer) / 100.0;
 	DecV = 1 -(this.vPer) / 100.0;
	
	for (int i = 0; i < pixels.length; i++) {
		col = toRGB(pixels[i]);
		r1 = col.getRed();
                g1 = col.getGreen();
		b1 = col.getBlue();
		this.RGBtoHSV();
		if(IncOrDec==0){
			// Hue wraps, e.g. 300 degrees with hPer 50 gives 450 % 360 = 90. Saturation is capped
			// at 1 and value at 255.
			h1 = (h1 * IncH) % 360;
			s1 = Math.min(1, s1 * IncS);
			v1 = Math.min(255, v1 * IncV);
		}else {
			// No cap is needed: with percentages up to 100, the factors stay in 0..1.
			h1 *= DecH;
			s1 *= DecS;
			v1 *= DecV;}
		this.HSVtoRGB();
		pixels[i]=toPixel(r1,g1,b1);
	}
	return pixels;
	}

	/**
	 * Reads r1, g1, b1 in 0..255. Sets v1 to the largest channel, s1 to (max-min)/max in 0..1 and
	 * h1 in degrees 0..360.
	 */
	public void RGBtoHSV() {

	double min,max,delta;
	errflag=false;

	if(r1 > g1) {
	   if(r1 > b1) {
	       max=r1;
		if(b1 < g1) 
		   min=b1;
		else
		   min=g1;
	   }
	   else {
	       max=b1;
		if(g1 < r1)
		   min=g1;
		else
		   min=r1;
	   }
	}
	else if(g1 > b1) {
	   max=g1;
	   if(r1 < b1)
	     min=r1;
	   else
	     min=b1;
	}
	else{
	   max=b1;
	   if(r1 < g1) 
	     min=r1;
	   else
	     min=g1;
	   }

	v1=max;

	if(max != 0)
	    s1 = (max-min) / max;
	else
	    s1 = 0;

	// 400 marks an undefined hue (gray pixel)
	if(s1 == 0) {
	 errflag=true;
	 h1=400;
	 return;
        }

	delta=max-min;

	// Example: 200, 100, 50 gives max 200, min 50 and delta 150, so h1 = (100-50)/150*60 = 20, s1
	// = 0.75 and v1 = 200.
	if (r1 == max)
            h1 = (g1-b1) / delta;
	else if (g1 == max)
	    h1= 2 + (b1-r1) / delta;
	else if(b1 == max)
	  h1= 4 + (r1-g1) / delta;
	h1 *= 60;

	if(h1 < 0)
	  h1 +=360;

	  }


		
        public void HSVtoRGB() {

	double i,f,p,q,t;

	r1=b1=g1=0;
	errflag=false;

	if(s1 == 0) {
	   r1 = v1;
	   g1 = v1;
	   b1 = v1;
	   errflag=true;
	   return;
	   }

	if (h1 == 400)
	    h1=0;

	if (h1 == 360)
	    i=0;
	else
	   i = h1/60;

	f = i - Math.floor(i);
	i=Math.floor(i);
	p = v1*(1 - s1);
	q = v1*(1 - s1*f);
	t = v1*(1 - s1*(1-f));

    	// Example: h1 20, s1 0.75 and v1 200 give i 0, f 1/3, p 50 and t 100, back to 200, 100,
    	// 50.
    	switch((int)i){
    	case 0:
	    r1 = v1;
	    g1 = t;
	    b1 = p;
	    break;

    	case 1:
	    r1 = q;
	    g1 = v1;
	    b1 = p;
	    break;


    	case 2:
	    r1 = p;
	    g1 = v1;
	    b1 = t;
	    break;


    	case 3:
	    r1 = p;
	    g1 = q;
	    b1 = v1;
	    break;

    	case 4:
	    r1 = t;
	    g1 = p;
	    b1 = v1;
	    break;

    	case 5:
	    r1 = v1;
	    g1 = p;
	    b1 = q;
	    break;
    
    
	}

}}
