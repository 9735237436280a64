/*
 * Indexed access to removed entity ids; entityIds replaces the whole set from varargs.
 */
package beer.devs.nativepackets.api;

public interface RemoveEntitiesPacketView extends PacketView {
  int entityCount();

  int entityId(int index);

  void entityIds(int... values);
}
