package beer.devs.nativepackets.api;

/**
 * Callback that receives the result of a send. It may throw any exception.
 */
@FunctionalInterface
public interface PacketSendCompletion {
    void onComplete(PacketSendResult result) throws Exception;
}
