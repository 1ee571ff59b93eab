/*
 * Applet that builds the WebFlow graph editor. init reads applet parameters into static layout
 * flags and the session manager URL, then calls setupWindows, then registers the editing actions.
 * setupWindows creates the drawing panel, the module tree palette and the control panel around one
 * shared WebEditor. The SpawnFrame and SpawnPalette flags decide whether each part gets its own
 * window or goes into the applet's own layout. destroy closes the editor and windows and drops the
 * references, and showViewer opens a URL in a named browser window.
 */
package webflow.frontend;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import uci.graphedit.Action;
import uci.graphedit.ActionAdjustGrid;
import uci.graphedit.ActionCreateNode;
import uci.graphedit.ActionDelete;
import uci.graphedit.ActionDispose;
import uci.graphedit.ActionEditNode;
import uci.graphedit.ActionLoad;
import uci.graphedit.ActionQuit;
import uci.graphedit.ActionSave;
import uci.graphedit.ActionSpawn;
import uci.graphedit.ForwardingFrame;
import uci.graphedit.ForwardingPanel;
import uci.graphedit.Globals;
import uci.graphedit.NetList;
import uci.graphedit.Palette;
import uci.graphedit.PaletteAttr;
import uci.graphedit.PaletteCompound;
import uci.graphedit.PaletteSticky;
import uci.graphedit.PaletteTop;

import webflow.frontend.WFtree.PaletteScrollTreeView;

public class WebFlowEditor extends Applet implements UserInterfaceDebug {

    /**
     * Static, so every instance shares these settings; parseParams overwrites all five on each
     * call, so these initial values only hold when parseParams has not run.
     */
    protected static boolean _spawnFrame = true;
    protected static boolean _spawnPalette = true;
    protected static int _drawAreaWidth = 400;
    protected static int _drawAreaHeight = 300;
    protected static String _loadDocument = null;
    /**
     * The single network model, handed to the WebEditor in setupWindows.
     */
    private uci.graphedit.NetList net;
    private WebEditor wed;
    ControlPanel control;
    Palette examplePalette;
    PaletteTop modulePalette;
    Palette shapePalette;
    Palette attrPalette;
    Palette masterPalette;
    PaletteTop topPalette;
    String SM_URL;
    ModuleTree ml;
    gefFrame cntFrame;
    int winNum;


    public WebFlowEditor() {
	System.out.println("Creating WebFlowEditor");
	net = new NetList();
	net.name("WebFlow Editor Network");
    }

    public static void main (String[] args) {
	WebFlowEditor wfe = new WebFlowEditor();
	wfe.init();
    }

    public void parseParams(Applet me) {
	// A missing parameter, or any value other than "true", yields false, so a page without
	// SpawnFrame embeds the drawing area even though the field starts out true.
	_spawnFrame = "true".equals(me.getParameter("SpawnFrame"));
	_spawnPalette = "true".equals(me.getParameter("SpawnPalette"));
	String str = me.getParameter("DrawAreaWidth");
	// Absent size parameters fall back to 400 by 300; a non-numeric value makes Integer.parseInt
	// throw NumberFormatException out of init.
	if (str!= null)
	    _drawAreaWidth = Integer.parseInt(str);
	else
	    _drawAreaWidth = 400;
	str = me.getParameter("DrawAreaHeight");
	if (str!=null)
	    _drawAreaHeight = Integer.parseInt(str);
	else
	    _drawAreaHeight = 300;
	_loadDocument = me.getParameter("LoadDocument");	

	str = me.getParameter("SM_URL");
	// Without SM_URL the method logs and returns with SM_URL still null; init goes on to
	// setupWindows, which passes that value to WebEditor.
	if (str == null) {
	    System.out.println("SessionManager URL not defined.");
	    stop();
	    return;
	}
	SM_URL = str;
	System.out.println("SM_URL= "+SM_URL);

    }

    public void setupWindows() {

	Dimension appletSize = new Dimension(_drawAreaWidth, _drawAreaHeight);
	ForwardingPanel drawing = new ForwardingPanel(appletSize);
	// The WebEditor has to exist before the drawing panel can route its events to it, hence this
	// order.
	wed = new WebEditor(net, drawing, this, SM_URL); 
	drawing.setEventHandler(wed);

	if (_spawnFrame) {
	    ForwardingFrame wedFrame = new ForwardingFrame(wed, appletSize);
	    wed.frame(wedFrame);
	    wedFrame.add("Center", drawing);
	    wedFrame.pack();
	    wedFrame.move(10, 10);
	    wedFrame.setTitle("WebFlow Graph Editor");
	    wedFrame.show();
	} 
	else
	    add("Center", drawing);

	// The module list URL comes from the editor; a failed load is only logged, and the palettes
	// are still built.
	ml = new ModuleTree("Global Module List", wed.getModuleListURL());
	if (!(ml.load()))
	    System.out.println("Loading ModuleList failed");
	PaletteScrollTreeView moduleTree = new PaletteScrollTreeView(wed, ml, 350, 250, null);
	modulePalette = new PaletteTop(moduleTree);
	shapePalette = new PaletteFigExample();
	attrPalette = new PaletteAttr();

	Vector v1 = new Vector();
	v1.addElement(shapePalette);
	// The attribute palette joins the compound palette only when the palettes are embedded in the
	// applet.
	if (!_spawnPalette) v1.addElement(attrPalette);
	masterPalette = new PaletteSticky(new PaletteCompound(v1));

	Vector v2 = new Vector();
	v2.addElement(modulePalette);
	v2.addElement(masterPalette);
	topPalette = new PaletteTop(new PaletteCompound(v2));
	topPalette.definePanel();

	if(_spawnPalette) {
	    gefFrame paletteFrame = new gefFrame(wed);
	    paletteFrame.setTitle("WebFlow Modules ");
	    topPalette.frame(paletteFrame);
	    modulePalette.frame(paletteFrame);
	    moduleTree.setFrame(paletteFrame);
	    paletteFrame.add("Center", topPalette);
	    paletteFrame.pack();
	    // Both spawned windows sit to the right of the drawing area; with the default width of 400
	    // they open at x 460, the palette at y 95 and the control window at y 10.
	    paletteFrame.move(appletSize.width+60, 95);
	    paletteFrame.show();
	}

	else 
	    add("East", topPalette);


	control = new ControlPanel(wed);

	if(_spawnPalette){

	    cntFrame = new gefFrame(wed);
	    cntFrame.setTitle("WebFlow Control ");
	    cntFrame.setLayout(new BorderLayout());
	    cntFrame.add("Center", control);
	    cntFrame.pack();
	    cntFrame.move(appletSize.width+60, 10);
	    cntFrame.show();
	}
	else {
	    // In the embedded layout the drawing is Center, the palettes East and the control panel
	    // South of the applet.
	    add("South", control);
	}

    }

    public void start() {

    }


    public void init() {
	// Parameters must be read before setupWindows, which uses the sizes, the spawn flags and
	// SM_URL.
	Globals.setApplet(this);
	parseParams(this);
	setupWindows();
	Action.register(new ActionSave());
	Action.register(new ActionLoad());
	Action.register(new ActionDispose());
	Action.register(new ActionDelete());
	Action.register(new ActionSpawn());
	Action.register(new ActionAdjustGrid());
	Action.register(new ActionEditNode());
	// The node creation action names its node class by string and is registered after the windows
	// exist.
	Action.register(new ActionCreateNode(
 	    "uci.graphedit.demo.SampleNode", null, false));
	Action.register(new ActionQuit());
    }

    public void stop() {
	
    }


    // cleanup
    public void destroy() {
	// The null checks let destroy run even if setupWindows never completed; the references are
	// cleared afterwards.
	if (topPalette!=null) topPalette.close();
	if (wed!=null) wed.close();
	if (cntFrame!=null) cntFrame.dispose();

	masterPalette = null;
	topPalette = null;
	wed = null;
	net = null;
	modulePalette = null;
	shapePalette = null;
	attrPalette = null;
	control = null;
	ml = null;
    }

    public String getAppletInfo() {
	return "WebFlowEditor is a visual graph editor applet for the WebFlow system at NPAC, based on the GEF (Graph Editing Framework) by Alex Morgan at UCI.\n";
    }

    public String[][] getParameterInfo() {
	// Describes the parameters read by parseParams, except SM_URL.
	String[][] pinfo = {
	    {"LoadDocument", "java.lang.String\n",
	     "If supplied, automatically load the given URL.\n\n"},
	    {"SpawnFrame", "boolean\n", 
	     "Open a new Frame for the drawing area.\n\n"},
	    {"SpawnPalette", "boolean\n", 
	     "Open a new Frame for the palette.\n\n"},
	    {"DrawAreaWidth", "int\n", 
	     "Width of the drawing area in pixels.\n\n"},
	    {"DrawAreaHeight", "int\n", 
	     "Height of the drawing area in pixels.\n\n"},
	};
	return pinfo;
    }


    public void showViewer(String url_string, String frame_name) {

	URL url = null;
	// A malformed string is logged with its stack trace, and nothing is shown.
	try {
	    url = new URL(url_string);
	} catch(MalformedURLException me) {
	    System.out.println(" Can not create URL from string "+url_string);
	    me.printStackTrace();
	    return;
	}

	// A null target falls back to "Viewer", so calls without a name all use one target window
	// name.
	if (frame_name == null) 
	    frame_name = "Viewer";

	getAppletContext().showDocument(url, frame_name);
    }

}
