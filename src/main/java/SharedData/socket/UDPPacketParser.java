/*
 * Decodes one datagram payload laid out as a four-byte data length, a UTF message string and then
 * that many data bytes, the layout written by UDPChannelServerThread's _write. All parsing happens
 * in the constructor; getMessage and getData then return the parts.
 */
package SharedData.socket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class UDPPacketParser extends socketSharedDataObject {

    UDPPacketParser(byte[] packetData, int packetLength)
    {
	ByteArrayInputStream byteIn = new ByteArrayInputStream(packetData);
	DataInputStream in = new DataInputStream(byteIn);
	int dataLength = 0;

	this.packetData = packetData;
	this.packetLength = packetLength;

	try {
	    dataLength = in.readInt();
	    message = in.readUTF();
	    // A zero length leaves data null, not an empty array.
	    if (dataLength == 0) return;
	    if (dataLength < 0 || dataLength > in.available())
		throw new IOException("invalid data length " + dataLength);
	    data = new byte[dataLength];
	    in.read(data, 0, dataLength);
	}
	catch(Exception ex) {
	    // On a short or bad packet, the parts read before the error stay set and the rest stay
	    // null.
	    System.out.println("UDPPacketParser: constructor - exception " + ex);
	}
    }

    byte[] getData()
    {
	return data;
    }

    String getMessage()
    {
	return message;
    }

    private byte[] packetData;
    private int packetLength;
    private String message;
    private byte[] data;
}
