/*
 * Read-only view of the encrypted secret key and encrypted challenge as NativeValue handles.
 */
package beer.devs.nativepackets.api;

public interface LoginEncryptionResponsePacketView extends PacketView {

    NativeValue encryptedSecretKey();

    NativeValue encryptedChallenge();
}
