/*
 * Reads and replaces the entity id and effect of a mob effect removal packet.
 */
package beer.devs.nativepackets.api;

public interface RemoveMobEffectPacketView extends PacketView {
  int entityId();

  NativeMobEffect effect();

  void entityId(int value);

  void effect(NativeMobEffect value);
}
