/*
 * Receives chat data on a channel and appends it as a sender-prefixed line to the end of a shared
 * TextArea.
 */
package webflow.modules.demo.collab;

import SharedData.ChannelConsumer;
import SharedData.Data;

import java.awt.TextArea;

class ImageToolConsumer2 implements ChannelConsumer, ImageToolDebugFlags
{
	protected String name;
	TextArea messageArea;

	public ImageToolConsumer2(String name,TextArea chatm)
	{
		this.name = name;
		messageArea=chatm;
	} 
	
	public synchronized void dataReceived(Data data) 	
	{
		int len=0;
		data.getPriority();
		String sender = data.getSenderName();
		data.getChannel();
		byte msg[] = data.getData();
		String m = sender+": "+new String(msg,0)+"\n";//sender and received message
		// Inserting at the current text length appends, so "bob" sending "hi" adds the line "bob:
		// hi".
		len = messageArea.getText().length();//length of old string
		messageArea.insertText(m,len);//insert new.		
	}
}
