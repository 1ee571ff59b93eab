/*
 * Receives data on a channel, turns its bytes into a string and passes the string to the
 * ImageToolUser's redraw.
 */
package webflow.modules.demo.collab;

import SharedData.ChannelConsumer;
import SharedData.Data;

import java.awt.Image;
import java.awt.MediaTracker;

class ImageToolConsumer implements ChannelConsumer, ImageToolDebugFlags
{
	protected String name;
	int pixels[];
	Image img;
	MediaTracker tracker = new MediaTracker(null);
	ImageToolUser imageTool;
	
	public ImageToolConsumer(String name,Image img,ImageToolUser imageTool) 
	{
 		this.name = name;
		this.img=img;
		this.imageTool=imageTool;
 
	}

	/**
	 * Synchronized, so deliveries to this consumer run one at a time.
	 */
	public synchronized void dataReceived(Data data) 	
	{
		data.getPriority();
		data.getSenderName();
		data.getChannel();
		byte msg[] = data.getData();
		
		// The hibyte constructor with 0 maps each byte to the char of the same value from 0 to
		// 255.
		String m = new String(msg,0);
		
		imageTool.redraw(m);	
        }
}
