/*
 * Reads and replaces the long time value of a pong response packet.
 */
package beer.devs.nativepackets.api;

public interface PongResponsePacketView extends PacketView {
  long time();

  void time(long value);
}
