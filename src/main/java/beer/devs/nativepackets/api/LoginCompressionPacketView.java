/*
 * Reads and replaces the compression threshold.
 */
package beer.devs.nativepackets.api;

public interface LoginCompressionPacketView extends PacketView {

    int threshold();

    void threshold(int threshold);
}
