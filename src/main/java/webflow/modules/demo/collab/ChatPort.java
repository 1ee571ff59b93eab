/*
 * Carries a Stringobj over the port's socket. send writes the string count as an int, then each
 * string's bytes; receive reads the count and that many lines back into a new Stringobj. IO errors
 * are swallowed.
 */
package webflow.modules.demo.collab;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import webflow.backend.Port;

public class ChatPort extends Port{
    
   
    DataInputStream is;
    DataOutputStream os;
    Stringobj data;

    
    public void send(Object ob){
	
	try{

	       os =  new DataOutputStream(getSocket().getOutputStream());
	       data = (Stringobj) ob;
	       int getlen=data.getlen();
	       os.writeInt(getlen);
	       for (int i=0; i<getlen; i++){
		     // writeBytes keeps only each char's low byte and adds no separator, so each string
		     // needs its own line end for readLine to split them.
		     os.writeBytes(data.str[i]);
		 }  
	}catch(IOException e) {
	     ;
        }	
     }

    public Object receive(){
	
	try{

	      is = new DataInputStream(getSocket().getInputStream());
	      int len = is.readInt();
	      if (len < 0) {
		    throw new IOException("Invalid string count: " + len);
	      }
	      // Lines are gathered first, so a short stream throws before any Stringobj is built.
	      List<String> lines = new ArrayList<String>();
	      for (int i=0; i < len; i++) {
		    String line = is.readLine();
		    if (line == null) {
			  throw new EOFException();
		    }
		    lines.add(line);
	      }
	      data = new Stringobj(len); 
	      for (int i=0; i < len; i++) {
		    data.setstr(lines.get(i),i);
	      }   
	      return data; 
	}catch(IOException e){
	    ;
        }     

	// Reached on a negative count, an early end of stream or any IO error.
	return null;
     }

}
