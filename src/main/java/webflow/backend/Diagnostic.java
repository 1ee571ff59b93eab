/*
 * Appends time-stamped lines to a log file only while activated; the file opens on the first
 * active write and stays open, and failing to open it turns logging off.
 */
package webflow.backend;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * A log file. Nothing is written until activate(true); each line then carries the time.
 */
public class Diagnostic
{
    String fileName;
    boolean active = false;
    PrintWriter out = null;

    public Diagnostic (String fileName)
    {
	this.fileName = fileName;
    }

    public synchronized void activate (boolean on)
    {
	active = on;
    }

    public synchronized void write (String line)
    {
	if (!active)
	    return;
	try
	    {
		// Append mode keeps earlier lines, and autoflush writes out each line at once.
		if (out == null)
		    out = new PrintWriter (new FileWriter (fileName, true), true);
		out.println (new Date () + " " + line);
	    }
	catch (IOException e)
	    {
		active = false;
	    }
    }
}
