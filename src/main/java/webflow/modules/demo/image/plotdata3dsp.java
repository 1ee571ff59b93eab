/*
 * Streams a 3-D scalar field to a plot client over the socket behind a PlotPort. Each frame
 * samples calc on a 20x20x20 grid, sends all 8000 points with send_3d and waits in confirm for a 0
 * reply. run repeats, 100 times, ten frames that scale sigma by fraction and ten that scale it by
 * the inverse. initialize must run first, since it sizes the axis arrays and creates the port.
 */
package webflow.modules.demo.image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import webflow.backend.IntData;
import webflow.backend.MetaModule;
import webflow.backend.Module;
import webflow.backend.PlotPort;

public class plotdata3dsp implements Module {
    ServerSocket listener = null;
    ServerSocket sender;
    Double pixel_value;
    DataInputStream dis;
    double temp1;
    IntData val;
    Math m;
    double Ypixels[];
    double Xpixels[];
    double Zpixels[];
    int size = 20;
    double sigma=20;
    /**
     * offset is 10, the grid centre from which calc measures y and z.
     */
    double offset=size/2.0f;
    double amplitude=0.01f;
    float fraction=1.25f;
    String hostName;
    int    portNumber;
    DataOutputStream dos;
    boolean bool=false;
    PlotPort p1;
    int Pt;
    float t;
    double temp;
    public plotdata3dsp(){
    }    
    public void stop() {
    }
    public MetaModule initialize() {
        Xpixels = new double[size];
        Ypixels = new double[size];
        Zpixels = new double[size];
	MetaModule mm = new MetaModule("mm");
	p1 = new PlotPort();
        mm.putPortID(p1.getPortID());
        return mm;
    }
    public void run()  {
        try {
	         Socket aSocket = p1.getSocket();
		 dis = new DataInputStream(aSocket.getInputStream());
		 int ii,j;
		 int n=100;
		 for(ii=0;ii<n;ii++) {
                      for(j=0;j<10;j++){
	        	produce_senddata(fraction);
                      }
                      for(j=0;j<10;j++){
	        	produce_senddata(1.0f/fraction);
                      }
		}
	 } catch (IOException e) {}       
    }	

    public void produce_senddata(float t) throws IOException {
    int i,j,k;
    double epsilon;
    for(i=0;i<size;i++){
       Xpixels[i]=i;
    }
       
    for(i=0;i<size;i++){
       Ypixels[i]=i;
    }
       
    for(i=0;i<size;i++){
       Zpixels[i]=i;
    }
       
    // Each row holds x, y, z and the field value. Point (i,j,k) sits at row (i*size+j)*size+k, so
    // (1,2,3) is row 443.
    double ptpicker[][] = new double[size*size*size][4];
    // sigma is a field, so the scaling builds up across calls: ten calls at 1.25 take 20 to about
    // 186, and ten at 0.8 bring it back near 20.
    sigma=sigma*t;
    for(i=0;i<size;i++){
	for(j=0;j<size;j++){
	    for(k=0;k<size;k++){
		  ptpicker[(i*size+j)*size+k][0]=Xpixels[i];
                  ptpicker[(i*size+j)*size+k][1]=Ypixels[j];
                  ptpicker[(i*size+j)*size+k][2]=Zpixels[k];
	 	  ptpicker[(i*size+j)*size+k][3]=calc(Xpixels[i],Ypixels[j],Zpixels[k],i,j,k,sigma);
	     }
	}
    }
    p1.send_3d(size*size*size,ptpicker);
    confirm(0);
    for(i=0;i<5000;i++){
	epsilon=Math.sqrt(i*0.997898);
    }
    }

    double calc(double x, double y, double z,int xx,int yy,int zz,double sigma){
        double temp;
        temp=Math.pow(y-offset,2);
        temp=(temp)/sigma;
        temp=Math.exp(-temp);
        // At y = z = 10 both Gaussian factors are 1, so x = 5 with zz = 5 gives about 0.01·sin(1)
        // ≈ 0.0084.
        temp=amplitude*Math.sin(0.1f*(x+zz))*temp;
        temp=temp*Math.exp(-(Math.pow(z-offset,2)/sigma));
        return temp;
        }

    	public void destroy() {
   	 if (p1!=null) p1.destroyPort();
   	}
    // blocks until the peer answers with the given code
    void confirm(int code) throws IOException {
	    int yesno;
	    try {
		yesno=dis.readInt();
		// Replies other than code are read and dropped. An IOException is printed and rethrown,
		// which ends run.
		while (!(yesno==code))
	  	yesno=dis.readInt();
	    	} catch (IOException ee) {
		System.out.println(ee);
		throw ee;
	    	}
    }


}
