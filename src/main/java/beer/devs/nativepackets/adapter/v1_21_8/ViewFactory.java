/*
 * Wraps one packet class and one view constructor as a NativePacketViewFactory: create casts the
 * native packet to that class before calling the constructor, while finish and invalidate forward
 * to the view as a NativeView.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.adapterapi.NativePacketViewFactory;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketView;

/** The view factory of one packet type: its views are NativeViews over packets of one class. */
final class ViewFactory<V extends PacketView, P> implements NativePacketViewFactory<V> {
    /** A view's constructor. */
    interface Creator<P, V> {
        V create(P packet, PacketType<?> type, NativePacketViewContext context);
    }

    private final PacketType<V> type;
    private final Class<P> packetClass;
    /**
     * The wildcard lets a creator return any subtype of V.
     */
    private final Creator<P, ? extends V> creator;

    private ViewFactory(final PacketType<V> type, final Class<P> packetClass, final Creator<P, ? extends V> creator) {
        this.type = type;
        this.packetClass = packetClass;
        this.creator = creator;
    }

    static <V extends PacketView, P> ViewFactory<V, P> of(final PacketType<V> type, final Class<P> packetClass,
            final Creator<P, ? extends V> creator) {
        return new ViewFactory<>(type, packetClass, creator);
    }

    @Override
    public PacketType<V> packetType() {
        return type;
    }

    @Override
    public Class<V> viewType() {
        return type.viewType();
    }

    @Override
    public V create(final Object nativePacket, final PacketType<V> type, final NativePacketViewContext context) {
        // Class.cast throws ClassCastException when the packet is not an instance of packetClass
        // or one of its subclasses, so a wrongly classified packet fails here.
        return creator.create(packetClass.cast(nativePacket), type, context);
    }

    @Override
    public Object finish(final V view) {
        // The cast to NativeView fails for any view not built as one.
        return ((NativeView<?>) view).finish();
    }

    @Override
    public void invalidate(final V view) {
        ((NativeView<?>) view).invalidate();
    }
}
