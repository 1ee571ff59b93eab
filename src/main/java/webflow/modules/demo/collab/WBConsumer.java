/*
 * Receives whiteboard channel data for one user, stores it as that user's commandLine, and
 * repaints both panels.
 */
package webflow.modules.demo.collab;

import SharedData.ChannelConsumer;
import SharedData.Data;

class WBConsumer implements ChannelConsumer, WhiteBoardDebugFlags {
	protected String name;
	WhiteBoardUserA wbu;

	public WBConsumer(String name, WhiteBoardUserA wbu) {
		this.name = name;
		this.wbu = wbu;
	}

	public synchronized void dataReceived(Data d) {
		byte[] data = d.getData();
        
		// The hibyte 0 constructor turns each byte into one char, which undoes getBytes in
		// writeLine.
		wbu.commandLine = new String(data,0);
	if (WBConsumer_Debug)		
		System.out.println(("WBConsumer: dataReceived. The command line is: " + wbu.commandLine));	
		wbu.controls.repaint();
		wbu.drawingArea.repaint();
	}
}
