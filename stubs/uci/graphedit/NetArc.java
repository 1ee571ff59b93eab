// Stand-in for the outside library uci.graphedit, which no registry serves: a small working
// replacement written from the callers in webflow.frontend, with only the members they use.
package uci.graphedit;

/** An arc from a source port to a destination port. */
public class NetArc {

    NetPort _source, _dest;

    public NetArc() { }

    /** Links both ports to this arc. */
    public boolean connect(NetPort source, NetPort dest) {
	_source = source;
	_dest = dest;
	source._arcs.addElement(this);
	dest._arcs.addElement(this);
	return true;
    }

    void disconnect() {
	if (_source != null) _source._arcs.removeElement(this);
	if (_dest != null) _dest._arcs.removeElement(this);
	_source = _dest = null;
    }

    public ArcPerspective makePerspective(Layer lay) {
	ArcPerspective ap = new ArcPerspective();
	ap.owner(this);
	return ap;
    }
}
