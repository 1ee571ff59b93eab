/*
 * Shared base for the socket classes: protocol constants, the short tokens naming each command,
 * and helpers to build, send and read text messages. A header is the version token and number, the
 * session-name token, a name, a message number and a command, joined by T_Sep. sendMessage sends
 * through a SocketThread and checks the reply's error code; validMessageHeader reads a received
 * header back.
 */
package SharedData.socket;

import SharedData.SharedDataException;

import java.net.InetAddress;
import java.util.StringTokenizer;

class socketSharedDataObject implements socketDebugFlags {

    /**
     * Receive buffer size for each datagram; DatagramSocket.receive cuts off anything longer.
     */
    final static int UDP_BUF_SIZE=8192;

    final static String versionString = "1";

    ////
    //// Tokens for messages
    ////

    static String T_Session_Name = "SN";

    static String T_Version = "V";

    static String T_Manager = "M";
    static String T_AddByteObserver = "ABO";
    static String T_AddObserver = "AD";
    static String T_Authenticate = "AU";
    static String T_Challenge = "CH";
    static String T_CreateByteArray = "CBA";
    static String T_CreateChannel = "CRC";
    static String T_CreateToken = "CRT";
    static String T_DataReceived = "DA";
    static String T_DeleteByteObserver = "DBO";
    static String T_DeleteObserver = "DE";
    static String T_DestroyByteArray = "DBA";
    static String T_Expel = "E";
    static String T_GetUrl = "GE";
    static String T_Give = "GI";
    static String T_Grab = "GR";
    static String T_InformObserver = "INF";
    static String T_Invite = "INV";
    static String T_Join = "J";
    static String T_Leave = "LE";
    static String T_ListByteArrayNames = "LBAN";
    static String T_ListChannelNames = "LICH";
    static String T_ListClientNames = "LICL";
    static String T_ListTokenNames = "LIT";
    static String T_Please = "P";
    static String T_Release = "R";
    static String T_Send = "SEN";
    static String T_SetConsumer = "SET";
    static String T_Test = "T";
    static String T_UpdateByteArray = "UBA";
    static String T_ValueChanged = "VC";

    static String T__Manager = "_M";

      // name server Strings
    static String T_Bind = "B";
    static String T_Rebind = "R";
    static String T_Unbind = "U";
    static String T_Lookup = "LO";
    static String T_List = "LI";

    static String T_Session_Invite = "SI";
    static String T_Session_Expel = "SE";

    static String T_Channel_Invite = "CI";
    static String T_Channel_Expel = "CE";

    static String T_Token_Invite = "TI";
    static String T_Token_Expel = "TE";

    final static String T_Sep = "\001";
    /**
     * StringTokenizer treats each character as a separator, so replies split on either the newline
     * or the \001, not only on the pair.
     */
    final static String M_Sep = "\n\001";

     // Local objects to substitute for well known client strings
    final static String T_All ="__all__";
    final static String T_Null = "__null__";
    final static String T_Others = "__others__";

    /**
     * Example: civName "s1", messageNumber 7 and header "J" give V, 1, SN, s1, 7, J, joined by
     * T_Sep.
     */
    String addMessageHeader(String civName, int messageNumber, String header)
    {
	return (T_Version + T_Sep + versionString + T_Sep +
	    T_Session_Name + T_Sep + civName + T_Sep + messageNumber +
	    T_Sep + header);
    }

    /**
     * The reply must start with the command and one separator character. That prefix is cut off,
     * the rest is split on M_Sep and the first token is parsed as the error code. A nonzero code
     * throws SharedDataException; zero returns the tokenizer at the remaining fields.
     */
    StringTokenizer sendMessage(SocketThread st, String command,
    String message, byte data[], int dataLength) throws SharedDataException {
	String returnVal = null;
	StringTokenizer mesg = null;
	int error = 0;
	if (data != null) {
	    returnVal = st.writeData(command, message, data, dataLength);
	}
	else {
	    returnVal = st.writeLine(command, message);
	}
	mesg = new StringTokenizer(
	    returnVal.substring(command.length()+1), M_Sep, false);
	error = Integer.parseInt(mesg.nextToken());
	if (error != 0)
	    throw new SharedDataException(error);
	return (mesg);
    }

    /**
     * Joins name, the local host's InetAddress text and civ's hash code with tabs. If the local
     * host lookup fails, it returns null.
     */
    String uniqueName(Object civ, String name)
    {
	String n = null;
	try	{
	    InetAddress ina = null;
	    ina = InetAddress.getLocalHost();
	    System.out.println(ina);
	    n = name + '\t' + InetAddress.getLocalHost() + '\t' + civ.hashCode();
	}
	catch (Exception e)
	{System.out.println("problem in assigning uniquename: exception "+e);}
	System.out.println("Still returning  "+n);
	return n;
    }

    // Checks the version token, skips the version and session name
    // tokens and returns the token that follows, or null.
    String validMessageHeader(StringTokenizer mesg)
    {
	String token = null;
	String versionID = null;
	String returnVal = null;
	token = mesg.nextToken();
	// For a header built by addMessageHeader, this returns civName and leaves the tokenizer at the
	// message number. If the first token is not V, nothing more is consumed. Too few tokens throw
	// NoSuchElementException.
	if (token.equals(T_Version)) {
	    versionID = mesg.nextToken();
	    token = mesg.nextToken();
	    returnVal = mesg.nextToken();
	}
	else
	    System.out.println("socketSharedDataObject: validMessageHeader: unexpected token: " + token);
	return returnVal;
    }

    /**
     * Set by socketClient's _createProxy and _createServer.
     */
    String connectType;
}
