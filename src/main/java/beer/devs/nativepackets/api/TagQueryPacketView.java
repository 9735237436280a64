/*
 * View of a transaction id and its NBT tag, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface TagQueryPacketView extends PacketView {
    int transactionId();
    NativeNbt tag();
    void transactionId(int transactionId);
    void tag(NativeNbt tag);

}
