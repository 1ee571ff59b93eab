package SharedData.socket;

/**
 * A server on a port; run serves it on its own thread.
 */
abstract class SocketServer extends socketSharedDataObject implements Runnable {

    int port;
}
