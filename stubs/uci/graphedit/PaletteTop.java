// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

/** The outermost palette: it may have a frame of its own, which close disposes. */
public class PaletteTop extends PaletteSticky {

    java.awt.Frame _frame;

    public PaletteTop(Palette p) { super(p); }

    public void frame(java.awt.Frame f) { _frame = f; }

    public void close() {
	if (_frame != null) _frame.dispose();
	_frame = null;
    }
}
