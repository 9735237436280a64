/*
 * Reads and replaces a resource pack response's pack id and its action, an opaque NativeValue.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

public interface ResourcePackResponsePacketView extends PacketView {
  UUID packId();

  NativeValue action();

  void packId(UUID value);

  void action(NativeValue value);
}
