package webflow.frontend;

import java.awt.Event;
import java.awt.Frame;

import uci.graphedit.Editor;

/**
 * A window beside the drawing, such as the module palette or the control panel. Closing it only
 * hides it, so the session goes on; key presses that its components leave go to the editor, so
 * the Delete key works here too.
 */
public class gefFrame extends Frame implements UserInterfaceDebug {

    private Editor editor;

    public gefFrame(Editor ed) {
	editor = ed;
    }

    public boolean handleEvent(Event e) {
	if (e.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	if (e.id == Event.KEY_PRESS && editor != null && editor.handleEvent(e))
	    return true;
	return super.handleEvent(e);
    }
}
