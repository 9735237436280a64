/*
 * View of a delete chat packet whose packed signature can be replaced.
 */
package beer.devs.nativepackets.api;

public interface DeleteChatPacketView extends PacketView {
    NativeValue packedSignature();
    void packedSignature(NativeValue packedSignature);
}
