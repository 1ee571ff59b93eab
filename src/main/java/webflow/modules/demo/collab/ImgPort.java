package webflow.modules.demo.collab;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import webflow.backend.ImgData;
import webflow.backend.Port;

/**
 * This class simply reads and writes ImgData objects; the socket protocols
 * are done using the built-in DataInput/OutputStream classes
 *
 */
public class ImgPort extends Port
{
    DataInputStream is ;
    DataOutputStream os ;
    ImgData imgdat;
    boolean bool;

    public void send(Object st) {

        imgdat = (ImgData)st;

        System.out.println("hi");
        if (getSocket() != null) try
        {


            os = new DataOutputStream(getSocket().getOutputStream());

            os.writeInt(imgdat.width);
            os.writeInt(imgdat.height);
            // Wire format is width and height as big-endian ints, then width*height*4 pixel bytes.
            // pixels must hold at least that many.
            os.write(imgdat.pixels,0,imgdat.width*imgdat.height*4);

            System.out.println(bool +"send1");
        }
	   catch(IOException e) {
                   System.out.println("e3");
        }
                System.out.println(bool +"send2");
        }

	 /**
   	 * Receive an ImgData object over the socket
   	 *
   	 * @return The object read from the socket
   	 */

        public Object receive() {


    		System.out.println("rec1");
    		if (getSocket() != null) {

        		get();

        		// If get failed, imgdat is null.
        		return imgdat;
    		}

        	return null;
    }

      /**
   		 * Reads the width, height and pixel bytes of an image from the socket.
   		 */

        public void get() {

  		     try  { is = new DataInputStream(getSocket().getInputStream());
        int   width =  is.readInt();
                      int height = is.readInt();

                 System.out.println("wf ="+width + "hf ="+ height);

                     // Rejects negative sizes and sizes whose byte count would overflow an int
                     // before the array is allocated. For example, 100x50 needs 20000 bytes.
                     if (width < 0 || height < 0
                             || (long) width * height * 4 > Integer.MAX_VALUE)
                         throw new IOException("Invalid image size " + width + "x" + height);

                     byte[] pixels = new byte[height*width*4];

        // Blocks until every pixel byte arrives. A stream that ends early throws and is caught
        // below.
        is.readFully(pixels,0,width*height*4);


  	      	imgdat = new ImgData(pixels,width,height);

        System.out.println("Exiting get");
  	    }
    	catch(IOException e) {
           System.out.println("a1");
           imgdat = null;
     	}
  	    return;
        }

}
