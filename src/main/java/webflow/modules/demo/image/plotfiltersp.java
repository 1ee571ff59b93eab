/*
 * Thins a 2D point series by keeping every pi-th sample and forwards the thinned series for
 * plotting. initialize registers input port p1 and output port p2 and opens a listener on a free
 * port for the applet. run accepts one frame connection through FilterSocketsp, then calls
 * transform 1000 times. Each pass receives one data set, compacts it, sends the first len/pi
 * points through p2 and waits in confirm for the plot side to answer 0.
 */
package webflow.modules.demo.image;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import webflow.backend.IntData;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.PlotPort;
import webflow.modules.demo.SciVis.SciVisPlotPort;

public class plotfiltersp implements Module
{
IntData pdata;
IntData pdata1;
Double data_xvalue;
Double data_yvalue;
Graphics g;
int imgdat1;
int imgdat;
PlotPort p1;
PlotPort p3;
SciVisPlotPort p2;

ServerSocket listener;
ServerSocket sender;
Socket aSocket;
String hostName;
int portNumber;
double temp2;
double temp3;
double[] arr = new double[360];
int counter;
double[] xarr1;
double[] yarr1;
double[] xarray;
double[] yarray;
DataOutputStream dos;
DataInputStream dis;
int portNumber1; 
boolean bool=false;
int Point;
/**
 * Sampling step; transform divides by it and takes remainders with it, so it must stay at 1 or
 * above.
 */
int pi=1;
int inc;

FilterSocketsp socket;

public MetaModule initialize(){

MetaModule mm = new MetaModule("mm");

p2= new SciVisPlotPort();
mm.putPortID(p2.getPortID());

p1=new PlotPort();
mm.putPortID(p1.getPortID());

try{

hostName=InetAddress.getLocalHost().getHostName();
listener = new ServerSocket(0);
portNumber=listener.getLocalPort();

}
catch (UnknownHostException e){
System.out.println(e);
}
catch (IOException e){
System.out.println(e);
}

String html = new String(" CODE = \"webflow.modules.demo.image.PlotAppletsp.class\"  WIDTH=250 HEIGHT=300>\n"+"<PARAM Name=Host"+" VALUE="+hostName+">\n"+"<PARAM NAME = portnum VALUE = "+portNumber+">\n"+"<PARAM Name=FName VALUE=plotdata "+">\n </APPLET>\n</P>\n");
System.out.println(html);
mm.setHTML(html);
return mm;

}


public void setval(int i){


 
// Zero or negative values are ignored, which keeps pi a valid divisor.
if(i>0){
pi=i;
}


}

public void run(){
 

try{

System.out.println("accepting socket");
aSocket=listener.accept();
System.out.println("getting socket");
socket=new FilterSocketsp(aSocket,this);
dos = new DataOutputStream(aSocket.getOutputStream());

Socket s=p2.getSocket();
// Replies from the plot side come back on p2's socket and are read by confirm.
dis=new DataInputStream(s.getInputStream());

}catch (IOException e){System.out.println(e);}

System.out.println("Received Data");

for(int k=0;k<1000;k++){

System.out.println("K = "+k);

transform();

}

}


public void transform(){

System.out.println("Entering Transform");
pdata=(IntData)p1.receive2();
int len=pdata.len;

xarray=new double[len];
yarray=new double[len];

System.out.println("entered receive");
for ( int i=0; i<len;i++){

  xarray[i]=pdata.xvalue[i];
  yarray[i]=pdata.yvalue[i];

  }
System.out.println("RECEIVED DATA IN TRANSFORM ");

  while(bool){ }
  bool=true;
  System.out.println("bool");

xarr1=new double[len];
yarr1=new double[len];

// keep every pi-th sample, packed to the front
for ( int i=0; i<len;i++){

    if(i%pi==0){
      xarr1[i/pi]=xarray[i];
      yarr1[i/pi]=yarray[i]; 
      }

    else {

      // These writes land at each sample's own index, but for every k below len/pi the write from
      // i = k*pi comes later and overwrites slot k.
      xarr1[i]=xarray[i];
      yarr1[i]=yarray[i]; 
      }
   }

   bool=false;

   // Integer division rounds down: 10 samples with pi 3 send 3 points, samples 0, 3 and 6.
   len=len/pi;

   p2.send_1d(len,xarr1,yarr1);
   // Blocks until 0 is read, so the next receive waits for the plot side.
   confirm(0);
   System.out.println("finished with confirm");

}


public void destroy(){
// With no frame connected yet there is no socket; closing the listener ends the run's accept.
confirm1(1);
if(socket != null) socket.stop();
try {
if(aSocket != null) aSocket.close();
}
catch(IOException e){
System.out.println(e);
}
p1.destroyPort();
p2.destroyPort();
try { listener.close(); } catch(IOException e){ System.out.println(e); }
}


// blocks until the plot side answers with val
void confirm(int val)
{
try{
// Values other than val are discarded; a read error or end of stream is printed and ends the wait.
while(dis.readInt()!=val) {}
}
catch(IOException e){
System.out.println(e);
}

}

void confirm1(int val)
{
try{
// Before run has accepted a connection dos is null and nothing is sent.
if(dos != null) dos.writeInt(val);
}
catch(IOException e){
System.out.println("exception"+e);
}
}

public void stop(){
}
}
