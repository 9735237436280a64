/*
 * Records a listener's request to continue its work synchronized, at a region location or through
 * a global listener, together with the owner it was made for. Each factory sets only one of
 * listener and globalListener, which global() uses to tell them apart.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.api.PacketEvent;
import beer.devs.nativepackets.api.PacketListener;
import beer.devs.nativepackets.api.SynchronizedPacketListener;

record PacketSyncRequest(
  Object owner,
  Object regionLocation,
  SynchronizedPacketListener listener,
  PacketListener<PacketEvent> globalListener
) {

  static PacketSyncRequest synchronizedAccess(Object owner, Object regionLocation, SynchronizedPacketListener listener) {
    return new PacketSyncRequest(owner, regionLocation, listener, null);
  }

  static PacketSyncRequest global(Object owner, PacketListener<PacketEvent> listener) {
    return new PacketSyncRequest(owner, null, null, listener);
  }

  boolean global() {
    return this.globalListener != null;
  }

}
