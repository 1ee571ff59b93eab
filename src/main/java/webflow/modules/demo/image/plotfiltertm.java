/*
 * Passes through only every pi-th received 2D data set, dropping the ones between, and forwards
 * each kept set unchanged for plotting. initialize registers input port p1, output port p2 and a
 * listener on a free port for the applet. run accepts one frame connection through FilterSockettm,
 * then for 1000 passes receives a set, copies it and calls transform with a running frame counter.
 * Kept frames wait in confirm for the plot side to answer 0.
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

public class plotfiltertm implements Module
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
double[] xarr1 = new double[360];
double[] yarr1 = new double[360];
double[] xarray;
double[] yarray;
DataOutputStream dos;
DataInputStream dis;
int portNumber1; 
boolean bool=false;
int Point;
/**
 * Frame step; setval accepts only positive values, keeping the remainder test in transform
 * defined.
 */
int pi=1;
int inc;

FilterSockettm socket;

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

String html = new String(" CODE = \"webflow.modules.demo.image.PlotApplettm.class\"  WIDTH=250 HEIGHT=300>\n"+"<PARAM Name=Host"+" VALUE="+hostName+">\n"+"<PARAM NAME = portnum VALUE = "+portNumber+">\n"+"<PARAM Name=FName VALUE=plotdata "+">\n </APPLET>\n</P>\n");
System.out.println(html);
mm.setHTML(html);
return mm;

}


public void setval(int i){

if(i>0){
pi=i;
}

}

public void run(){
 

try{

aSocket=listener.accept();
socket=new FilterSockettm(aSocket,this);
dos = new DataOutputStream(aSocket.getOutputStream());

Socket s=p2.getSocket();
dis=new DataInputStream(s.getInputStream());

}catch (IOException e){System.out.println(e);}


for(int k=0;k<1000;k++){

// Every set is received and copied, even those transform then skips.
pdata=(IntData)p1.receive2();
int len=pdata.len;

xarray=new double[len];
yarray=new double[len];

for ( int i=0; i<len;i++){

  xarray[i]=pdata.xvalue[i];
  yarray[i]=pdata.yvalue[i];

  }


transform(counter,len);
// counter starts at 0 and is never reset, so it numbers all frames received; with pi 3, frames 0,
// 3 and 6 are sent.
counter++;

}

}


// forwards only every pi-th frame
public void transform(int x, int len){
  while(bool){ }
  bool=true;

if(x%pi==0){
p2.send_1d(len,xarray,yarray);
}
// Only a sent frame waits for the 0 reply, so skipped frames go straight on to the next receive.
if(x%pi==0)
confirm(0);
bool=false;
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
// Values other than val are dropped; a read error or end of stream is printed and ends the wait.
while(dis.readInt()!=val) {}
}
catch(IOException e){
System.out.println(e);
}

}

void confirm1(int val)
{
try{
if(dos != null) dos.writeInt(val);
}
catch(IOException e){
System.out.println("exception"+e);
}
}

public void stop(){
}
}
