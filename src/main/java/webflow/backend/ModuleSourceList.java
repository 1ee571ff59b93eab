/*
 * Loads a module source list from a URL and answers which servers offer a named module. parse
 * reads the text line by line, turning each line of at least three whitespace-separated tokens
 * into a ModuleListItem appended to list; findServer then scans list for matching names.
 */
package webflow.backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ModuleSourceList
{
    /**
     * Only grows: repeated parse calls append, so entries can repeat.
     */
    Vector list = new Vector ();
    
    public ModuleSourceList ()
    {
    }


    // Input: the URL for the MSL
    public boolean parse (String s)
    {
	URL moduleListURL = null;
	DataInputStream dis = null;

	try 
	    {
		moduleListURL = new URL (s);
	    }
	catch (MalformedURLException e) 
	    {
		e.printStackTrace ();
		return false;
	    }

	try 
	    {
		if (moduleListURL != null)
		    {
			dis = new DataInputStream(moduleListURL.openStream());
		    }
		else
		    {
			System.out.println (" I opened the file () ");
		    }
	    }
	catch(IOException ioe)
	    {
		ioe.printStackTrace ();
		return false;
	    }

	if(dis != null)
	    {
		try
		    {	
			String line= null;
			
			while ((line = dis.readLine()) != null)
			    {
				StringTokenizer st = new StringTokenizer (line);
				// Lines with fewer than three tokens are skipped and tokens past the third are
				// ignored; e.g. "Adder host1 AdderDesc extra" gives name Adder, server host1,
				// class AdderDesc.
				if (st.countTokens () > 2)
				    {
					ModuleListItem item = new ModuleListItem (st.nextToken (),
										  st.nextToken (),
										  st.nextToken ());
					list.addElement (item);
				    }
			    }
			return true;
		    }
		catch(IOException ioe)
		    {
			System.out.println (" Read error");
			ioe.printStackTrace ();
			return false;
		    }
	    }
	else
	    {
		return true;
	    }

    }

    /**
     * Returns servers for every entry whose name matches exactly, in file order, or null rather
     * than an empty Vector when none match.
     */
    public Vector findServer (String moduleName)
    {
	Vector servers = new Vector ();
	int found = 0;

	Enumeration elements = list.elements ();
	while (elements.hasMoreElements())
	    {
		ModuleListItem item = (ModuleListItem) elements.nextElement ();
		if (item.getName ().equals (moduleName))
		    {
			servers.addElement (item.getServer ());
			found++;
		    }
	    }

	if (found == 0)
	    return null;
	else
	    return servers;
    }

    public static void main (String args[])
    {    
		
	ModuleSourceList msl = new ModuleSourceList ();
	
	msl.parse ("file:/home/user/src/gef/uci/graphedit/webflow/moduleList");

	Vector servers = msl.findServer ("Adder");
	if (servers == null)
	    return;
	Enumeration e = servers.elements ();

	while (e.hasMoreElements ())
	    {
		System.out.println (e.nextElement ());
	    }
    }
}
