/*
 * Maps packet types, by their index, to the native factories that build, finish, snapshot, restore
 * and invalidate typed views of raw packets. Registration copies the array under a lock and
 * publishes it through a volatile field, so lookups read one consistent array without locking. A
 * missing factory is an IllegalArgumentException when a view is requested, an
 * IllegalStateException for later steps on an existing view, and is ignored by invalidate().
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.adapterapi.NativeBundlePacketViewFactory;
import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.adapterapi.NativePacketViewFactory;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketView;

import java.util.Arrays;
import java.util.Objects;

/// Process-local view factory table indexed by [PacketType#index()].
public final class PacketViewFactoryRegistry {
  /**
   * Copy-on-write: never changed in place after publication; slots are null for indexes without a
   * factory.
   */
  private volatile NativePacketViewFactory<?>[] factories = new NativePacketViewFactory<?>[0];

  public synchronized <V extends PacketView> void register(
    PacketType<V> type,
    NativePacketViewFactory<V> factory
  ) {
    Objects.requireNonNull(type, "type");
    Objects.requireNonNull(factory, "factory");
    // View classes are compared by identity, so the factory must declare exactly the type's view
    // class.
    if (factory.viewType() != type.viewType()) {
      throw new IllegalArgumentException("Factory view type does not match packet type " + type.key());
    }
    // The array grows only enough to hold the new index; for example length 3 and index 5 give
    // length 6, with slots 3 and 4 left null.
    var size = Math.max(this.factories.length, type.index() + 1);
    var updated = Arrays.copyOf(this.factories, size);
    // A second registration for the same index is refused rather than overwriting the first.
    if (updated[type.index()] != null) {
      throw new IllegalArgumentException("View factory already registered for " + type.key());
    }
    updated[type.index()] = factory;
    this.factories = updated;
  }

  public <V extends PacketView> void register(NativePacketViewFactory<V> factory) {
    this.register(factory.packetType(), factory);
  }

  <V extends PacketView> V create(
    PacketType<?> type,
    Object packet,
    Class<V> requestedType,
    NativePacketViewContext context
  ) {
    // The field is read once so the bounds check and the lookup use the same array.
    var current = this.factories;
    if (type.index() >= current.length || current[type.index()] == null) {
      throw new IllegalArgumentException("No typed view is available for " + type.key());
    }
    var factory = current[type.index()];
    // Any requested type the factory's view class is assignable to is accepted, such as a
    // supertype of it.
    if (!requestedType.isAssignableFrom(factory.viewType())) {
      throw new IllegalArgumentException("Packet " + type.key() + " does not provide " + requestedType.getName());
    }
    return requestedType.cast(createUnchecked(factory, packet, type, context));
  }

  Object finish(PacketView view, PacketType<?> type) {
    var current = this.factories;
    if (type.index() >= current.length || current[type.index()] == null) {
      throw new IllegalStateException("View factory disappeared for " + type.key());
    }
    return finishUnchecked(current[type.index()], view);
  }

  Object checkpoint(PacketView view, PacketType<?> type) {
    return checkpointUnchecked(this.factory(type), view);
  }

  PacketView restore(
    PacketType<?> type,
    Object packet,
    NativePacketViewContext context,
    Object checkpoint
  ) {
    return restoreUnchecked(this.factory(type), packet, type, context, checkpoint);
  }

  /**
   * Returns quietly when no factory is found, so tearing down a view never throws here.
   */
  void invalidate(PacketView view, PacketType<?> type) {
    var current = this.factories;
    if (type.index() >= current.length || current[type.index()] == null) {
      return;
    }
    invalidateUnchecked(current[type.index()], view);
  }

  private NativePacketViewFactory<?> factory(PacketType<?> type) {
    var current = this.factories;
    if (type.index() >= current.length || current[type.index()] == null) {
      throw new IllegalStateException("View factory disappeared for " + type.key());
    }
    return current[type.index()];
  }

  Iterable<?> bundlePackets(PacketType<?> type, Object packet) {
    return this.bundleFactory(type).packets(packet);
  }

  Object replaceBundle(PacketType<?> type, Object packet, Iterable<?> packets) {
    return this.bundleFactory(type).replace(packet, packets);
  }

  /**
   * Bundle operations need the slot's factory to also implement NativeBundlePacketViewFactory.
   */
  private NativeBundlePacketViewFactory bundleFactory(PacketType<?> type) {
    var current = this.factories;
    if (type.index() >= current.length || !(current[type.index()] instanceof NativeBundlePacketViewFactory factory)) {
      throw new IllegalStateException("No bundle factory is available for " + type.key());
    }
    return factory;
  }

  /**
   * These helpers confine the unchecked casts, which rely on register() having matched each
   * factory's view type to its packet type.
   */
  @SuppressWarnings("unchecked")
  private static <V extends PacketView> V createUnchecked(
    NativePacketViewFactory<?> factory,
    Object packet,
    PacketType<?> type,
    NativePacketViewContext context
  ) {
    return ((NativePacketViewFactory<V>) factory).create(packet, (PacketType<V>) type, context);
  }

  @SuppressWarnings("unchecked")
  private static <V extends PacketView> Object finishUnchecked(
    NativePacketViewFactory<?> factory,
    PacketView view
  ) {
    return ((NativePacketViewFactory<V>) factory).finish((V) view);
  }

  @SuppressWarnings("unchecked")
  private static <V extends PacketView> Object checkpointUnchecked(
    NativePacketViewFactory<?> factory,
    PacketView view
  ) {
    return ((NativePacketViewFactory<V>) factory).checkpoint((V) view);
  }

  @SuppressWarnings("unchecked")
  private static <V extends PacketView> V restoreUnchecked(
    NativePacketViewFactory<?> factory,
    Object packet,
    PacketType<?> type,
    NativePacketViewContext context,
    Object checkpoint
  ) {
    return (V) factory.restore(packet, (PacketType) type, context, checkpoint);
  }

  @SuppressWarnings("unchecked")
  private static <V extends PacketView> void invalidateUnchecked(
    NativePacketViewFactory<?> factory,
    PacketView view
  ) {
    ((NativePacketViewFactory<V>) factory).invalidate((V) view);
  }
}
