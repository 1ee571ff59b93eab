/*
 * Canvas that draws one image centred and can export it as ImgData holding four bytes per pixel.
 * get stores the image and enables drawing, and GetPixels reads it back through a PixelGrabber.
 */
package webflow.modules.demo;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

import webflow.backend.ImgData;

public class Show extends Canvas 
{

	Image img;
	Image img2;
	/**
	 * Stays false until get supplies an image, so update never touches a null img.
	 */
	boolean bool = false;
	

	public void get(Image im){
	img = im;
	prepareImage(im, this);
	bool = true;
	System.out.println("bool= "+bool);
	repaint();
	return;
	
	}
	public ImgData GetPixels(){
		int width, height;
		
		
		width = img.getWidth(null);
		height = img.getHeight(null);
		int[] testval = new int[width*height]; 
		byte[] imgbyte = new byte[4 * width * height];
		PixelGrabber pg = new PixelGrabber(img,0,0,width,height,testval,0,width);
		try 
		{
			System.out.println(pg.grabPixels());
		  } 
		catch (InterruptedException e) 
		  {
		    System.err.println("interrupted  waiting  for  pixels!");
		    ImgData img = new ImgData(0,0);
			return(img);
		  }
	// An interrupted or aborted grab returns an empty ImgData(0, 0) instead of partial pixels.
	if ((pg.status() &  ImageObserver.ABORT)  !=  0) 
	  {
	    System.err.println("image  fetch  aborted  or  errored");
	    ImgData img = new ImgData(0,0);
	    return(img);
	  }
	System.out.println("pix="+testval[5]);
	// unpack each ARGB pixel into four bytes
	for(int k=0;k<width*height;k++){
		// Bytes go out in A, R, G, B order, so 0xFF102030 becomes FF, 10, 20, 30.
		imgbyte[4*k] = (byte)((testval[k] >> 24) & 255);
		imgbyte[4*k+1] = (byte)((testval[k] >> 16) & 255);
		imgbyte[4*k+2] = (byte)((testval[k] >> 8) & 255);
		imgbyte[4*k+3] = (byte)(testval[k]  & 255);
	}
	ImgData img = new ImgData(imgbyte, width ,height);
	  return(img);
	}
	

	public void paint(Graphics g){
		update(g);
	}
	public void update(Graphics g)	{

		Dimension d = size();
		if(bool){
			// Centres the image; a 400 by 300 canvas and a 100 by 50 image give the offset 150,
			// 125.
			int width = (d.width - img.getWidth(null)) / 2;
			int height = (d.height - img.getHeight(null)) / 2;
			g.drawImage(img, width, height, this);
			
		}
	}
}
