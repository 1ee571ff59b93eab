/*
 * Applet that builds a WhiteBoardUserA from its Host and portnum parameters and sets the window's
 * size, server, port and session type from optional parameters. It then initialises and shows the
 * window, and passes its own start and stop on to it.
 */
package webflow.modules.demo.collab;

import java.applet.Applet;

public class WBApp extends Applet{
	WhiteBoardUserA  wb;	
	public void init(){
            wb=new WhiteBoardUserA(this.getParameter("Host"),Integer.parseInt(this.getParameter("portnum")),this);
		
            if (getParameter("width") != null)
                    wb.width = Integer.parseInt(getParameter("width"));
			else wb.width = 600;
		if (getParameter("height") != null)
                    wb.height = Integer.parseInt(getParameter("height"));
			else wb.height = 250;
		if (getParameter("server") != null)
                    wb.hostname = getParameter("server");
     		if (getParameter("port") != null)
                    wb.hostport = Integer.parseInt(getParameter("port"));
		if (getParameter("type") != null)
                    wb.sessionType = getParameter("type");
                    wb.init();
                    wb.show();
            }	
	/**
	 * Loads count images named str plus 1 to count into bs, starting at colloffset, then blocks
	 * until the tracker has all of them; for example offset 8, count 8 and "red" fill bs[8] to
	 * bs[15] with red1 to red8.
	 */
	public void getImages( int colloffset ,int count ,String str  ){
		for(int i = 0; i<(count);i++){
			System.out.println(getCodeBase() + "images/" + str + (i+1));
			wb.bs[colloffset+i]=this.getImage(getCodeBase(),"webflow/modules/demo/collab/images/"+str+(i+1));
			wb.tracker.addImage(wb.bs[colloffset+i],i);}
	try{wb.tracker.waitForAll();} 
		catch(java.lang.InterruptedException e){};
		
	}
	public void start(){
		wb.start();}
	
	public void stop(){
		wb.stop();}
	
}
