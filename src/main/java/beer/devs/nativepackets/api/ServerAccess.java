package beer.devs.nativepackets.api;

/** Access to the loaded server implementation, usable from any thread. */
@AnyThread
public interface ServerAccess {
    /** Returns the native server object. */
    Object nativeServer();

    /** Returns the native server connection object. */
    Object nativeServerConnection();

    /** Returns the frozen registry access. */
    Object frozenRegistryAccess();

    /** Returns the current ticks per second. */
    double currentTps();

    /** Returns recent ticks-per-second samples. */
    double[] recentTps();

    /** Returns whether the server runs in debug mode. */
    boolean debugging();
}
