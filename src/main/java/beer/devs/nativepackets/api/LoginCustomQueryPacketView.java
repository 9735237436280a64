/*
 * Reads and replaces a custom query's transaction id and payload; unlike the answer view, neither
 * accessor is marked nullable.
 */
package beer.devs.nativepackets.api;

public interface LoginCustomQueryPacketView extends PacketView {

    int transactionId();

    void transactionId(int transactionId);

    NativeValue payload();

    void payload(NativeValue payload);
}
