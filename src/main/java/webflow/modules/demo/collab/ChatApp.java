/*
 * Applet front end for the chat client. init builds a ChatUserA from the applet parameters,
 * overrides its fields from any optional parameters, then calls init and show on it; start and
 * stop are passed straight to it.
 */
package webflow.modules.demo.collab;

import java.applet.Applet;

public class ChatApp extends Applet {
    ChatUserA chat;



  public void init() {
        
        
        // Host and portnum are required: a missing or non-numeric portnum makes Integer.parseInt
        // throw NumberFormatException.
        chat = new  ChatUserA(getParameter("Host"),  Integer.parseInt(getParameter("portnum")));
	
	
        // Set local parameters  
      if (getParameter("width") != null)
	  chat.width = Integer.parseInt(getParameter("width"));
      else 
	  chat.width = 250;
      
      if (getParameter("height") != null)
	  chat.height = Integer.parseInt(getParameter("height"));
      else 
	  chat.height = 250;
      
       // server, port and type change chat only when given.
       if (getParameter("server") != null)
	  chat.hostname = getParameter("server");

       if (getParameter("port") != null)
	  chat.hostport = Integer.parseInt(getParameter("port"));

       if (getParameter("type") != null)
	  chat.sessionType = getParameter("type");


      // Every field is set before chat.init and show run.
      chat.init();
      chat.show();
  }
  public void start() {
      chat.start();
  }
  public void stop() {
     chat.stop();
  }
}
