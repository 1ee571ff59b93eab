package SharedData.socket;

/**
 * Debug switches of the socket transport, as SharedDataDebugFlags holds those of the API; none
 * is read yet.
 */
interface socketDebugFlags {

}
