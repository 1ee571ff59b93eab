/*
 * Cuts a planar slice out of a 3D point set and forwards it for plotting. initialize registers
 * input port p1 and output port p2 and opens a listener on a free port, whose host and port go
 * into the applet HTML. run accepts one frame connection, binds it to a FilterSocket3dsp, then
 * calls transform 100 times. Each pass receives one 3D data set and keeps the points whose
 * fixed-axis coordinate equals the slice index set by pi and bvalue. It sends them through p2 and
 * blocks in confirm until the plot side answers 0; setval and setbval replace pi and bvalue.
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

public class plotfilter3dsp implements Module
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
double[] zarr1;
double[] fxyz1;
double[][] fxy1;
double[][] fxy2;
double[][] fxy3;
double[] xarray;
double[] yarray;
double[] zarray;
double[] fxyz;
DataOutputStream dos;
DataInputStream dis;
int portNumber1; 
boolean bool=false;
int Point;
/**
 * Plane selector: 1 keeps points with fixed z (XY), 2 fixed x (YZ), 3 fixed y (XZ); any other
 * value selects and sends nothing.
 */
int bvalue=1;
// Starts where plotframe3dsp's bar starts.
int pi=50;
int inc;

FilterSocket3dsp socket;

public MetaModule initialize(){

MetaModule mm = new MetaModule("mm");

p2= new SciVisPlotPort();
mm.putPortID(p2.getPortID());

p1=new PlotPort();
mm.putPortID(p1.getPortID());

try{

hostName=InetAddress.getLocalHost().getHostName();
// Port 0 lets the system pick a free port; the chosen number is read back for the applet
// parameters.
listener = new ServerSocket(0);
portNumber=listener.getLocalPort();

}
catch (UnknownHostException e){
System.out.println(e);
}
catch (IOException e){
System.out.println(e);
}

// The catches above only print, so after a failed lookup or bind hostName may be null and
// portNumber 0 in this text.
String html = new String(" CODE = \"webflow.modules.demo.image.PlotApplet3dsp.class\"  WIDTH=250 HEIGHT=300>\n"+"<PARAM Name=Host"+" VALUE="+hostName+">\n"+"<PARAM NAME = portnum VALUE = "+portNumber+">\n"+"<PARAM Name=FName VALUE=plotdata "+">\n </APPLET>\n</P>\n");
System.out.println(html);
mm.setHTML(html);
return mm;

}


public void setval(int i){

System.out.println("entrred set_val");
System.out.println("bool"+bool); 
pi=i;
System.out.println("pi"+pi);

}

public void setbval(int i){

System.out.println("entrred bbbbbset_val");
System.out.println("bool"+bool); 

bvalue=i;
System.out.println("pi"+bvalue);



}

public void run(){
 

try{
aSocket=listener.accept();
socket=new FilterSocket3dsp(aSocket,this);
dos = new DataOutputStream(aSocket.getOutputStream());

Socket s=p2.getSocket();
// dis reads the plot side's replies on p2's socket, which confirm consumes; dos writes back over
// the frame connection.
dis=new DataInputStream(s.getInputStream());

}catch (IOException e){System.out.println(e);}

for(int i=0;i<100; i++){

// transform packs matches from index counter onward and never resets it itself, so it must be
// zeroed before each pass.
counter=0;
transform();

}

}



public void transform(){
double k= 0.333;

pdata=(IntData)p1.receive3d();
int len=pdata.len;

// approximate edge length of the cubic grid
double value=  Math.pow(len,k);

System.out.println("valuedoubel"+value);

// Example: 1000 points give 1000^0.333 ≈ 9.977, rounded to 10; with pi 50 the slice index below is
// 10*50/100 = 5.
value=Math.rint(value);

System.out.println("value"+value);

// slice position as a percentage of the edge length
int len_value= (int)((value*pi)/100);

System.out.println("len value"+len_value); 

xarray=new double[len];
yarray=new double[len];
zarray=new double[len];
fxyz=new double[len];

xarr1=new double[len];
yarr1=new double[len];
zarr1=new double[len];
fxyz1=new double[len];


for ( int i=0; i<len;i++){

  xarray[i]=pdata.xvalue[i];
  yarray[i]=pdata.yvalue[i];
  zarray[i]=pdata.zvalue[i];
  fxyz[i]=pdata.fxyz[i];

  }

   // Waits while bool is set, then holds it set for the selection loop.
   while(bool){ }
   bool=true;
   for(int i=0; i<len;i++){
       
    // Coordinates are compared exactly with the integer slice index, so only points on
    // whole-number positions match; counter ends as the number of matches.
    if((bvalue==1)&&(zarray[i]==len_value)){

    xarr1[counter]=xarray[i];
    yarr1[counter]=yarray[i];
    fxyz1[counter]=fxyz[i];
    counter ++;
    }

    if((bvalue==2)&&(xarray[i]==len_value)){

    yarr1[counter]=yarray[i];
    zarr1[counter]=zarray[i];
    fxyz1[counter]=fxyz[i];
    counter ++;
    }

    if((bvalue==3)&&(yarray[i]==len_value)){

    xarr1[counter]=xarray[i];
    zarr1[counter]=zarray[i];
    fxyz1[counter]=fxyz[i];
    counter ++;
    }
       
   }
   bool=false;

   // From here len is the match count, and each row holds the two in-plane coordinates followed by
   // the value.
   len=counter;
   fxy1 = new double[len][3];
   fxy2 = new double[len][3];
   fxy3 = new double[len][3];

   if(bvalue==1){

    for(int i=0;i<len;i++){

      fxy1[i][0]=xarr1[i];
      fxy1[i][1]=yarr1[i];
      fxy1[i][2]=fxyz1[i];
    
      }

    p2.send_2d("Voyager1",len,fxy1);
    // Blocks until 0 is read back, so the next data set is not received before this slice is
    // answered.
    confirm(0);
    }

    if(bvalue==2){

    for(int i=0;i<len;i++){

      fxy2[i][0]=yarr1[i];
      fxy2[i][1]=zarr1[i];
      fxy2[i][2]=fxyz1[i];
    
      }

    p2.send_2d("Voyager2",len,fxy2);
    confirm(0);

    }

    if(bvalue==3){

    for(int i=0;i<len;i++){

      fxy3[i][0]=xarr1[i];
      fxy3[i][1]=zarr1[i];
      fxy3[i][2]=fxyz1[i];
    
      }

    p2.send_2d("Voyager3",len,fxy3);
    confirm(0);

   }
    

}

public void destroy(){
// Sends 1 over the applet connection before closing it.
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
// Any value other than val is read and dropped; on a read error or end of stream the exception is
// printed and the wait ends.
while(dis.readInt()!=val) {}
}
catch(IOException e){
System.out.println(e);
}

}

void confirm1(int val)
{
try{
// dos is set only once run has accepted a connection, so before that nothing is written.
if(dos != null) dos.writeInt(val);
}
catch(IOException e){
System.out.println("exception"+e);
}
}

public void stop(){
}
}
