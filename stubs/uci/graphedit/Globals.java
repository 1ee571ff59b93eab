// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

import java.applet.Applet;

/** The applet the editor runs in, and the editor that actions work on. */
public class Globals {

    static Applet _applet;
    static Editor _curEditor;

    public static void setApplet(Applet a) { _applet = a; }

    public static Editor curEditor() { return _curEditor; }

    static void showStatus(String s) { System.out.println(s); }
}
