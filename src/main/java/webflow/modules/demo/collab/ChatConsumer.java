package webflow.modules.demo.collab;

import SharedData.Channel;
import SharedData.ChannelConsumer;
import SharedData.Data;

import java.awt.TextArea;

/**
 * class ChatConsumer - Consumer of the chat channel.
 *            Appends each received message, prefixed with the
 *            sender's name, to the message area.
 */
class ChatConsumer implements ChannelConsumer, ChatDebugFlags {
    protected String name;
    TextArea messageArea;

    public ChatConsumer(String name, TextArea textArea) {
	this.name  = name;
	this.messageArea = textArea;
    }

    /**
     * Synchronized so that concurrent deliveries cannot interleave the length read and the insert.
     */
    public synchronized void dataReceived(Data data) {

	int i, messageCount = 0;

        // Retrive and display the data.... 
	int pri = data.getPriority();
	String sender = data.getSenderName();
	Channel channel = data.getChannel();
	byte [] buf = data.getData();

        // new String(buf, 0) uses zero as every char's high byte, so bytes map to chars 0-255.
        String message = sender + ": " + new String(buf, 0) + "\n";
	// Inserting at the current text length appends the line at the end.
	int insertPoint = messageArea.getText().length();
	messageArea.insertText(message,insertPoint);


    }
}
