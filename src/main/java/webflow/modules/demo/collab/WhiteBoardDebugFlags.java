/*
 * Compile-time switches, all off, that the implementing whiteboard classes test before they print
 * trace output.
 */
package webflow.modules.demo.collab;

public interface WhiteBoardDebugFlags {
	static final boolean Controls_Debug = false;
	static final boolean WBConsumer_Debug = false;
	static final boolean WhiteBoardUser_Debug = false;
	static final boolean WhiteBoardUserApp_Debug = false;
	static final boolean DrawingArea_Debug = false;
	static final boolean WhiteBoardServer_Debug = false;
	static final boolean WhiteBoardObserver_Debug = false;
}
