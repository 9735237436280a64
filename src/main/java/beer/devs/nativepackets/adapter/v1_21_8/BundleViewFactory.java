/*
 * Adapts the server's ClientboundBundlePacket to the core's BundlePacketView. create wraps a
 * bundle in a View, a listener reads or replaces its children through that view, and finish hands
 * back either the untouched original or a new bundle built from the replacement list. invalidate
 * marks a view dead so every later call on it throws, and each view call also runs the shared
 * context's own checks. packets and replace let the dispatcher walk and rebuild a bundle without a
 * view, and both replace and the view's setter pass through children, which rejects anything that
 * is not a server packet.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativeBundlePacketViewFactory;
import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.api.BundlePacketView;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketTypes;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Views and rebuilds the server's bundle packet; the dispatcher visits its children through it. */
final class BundleViewFactory implements NativeBundlePacketViewFactory {
    @Override
    public PacketType<BundlePacketView> packetType() {
        return PacketTypes.BUNDLE;
    }

    @Override
    public Class<BundlePacketView> viewType() {
        return BundlePacketView.class;
    }

    @Override
    public BundlePacketView create(final Object nativePacket, final PacketType<BundlePacketView> type,
            final NativePacketViewContext context) {
        // The cast assumes only bundle packets reach this factory; any other object fails here
        // with ClassCastException.
        return new View((ClientboundBundlePacket) nativePacket, type, context);
    }

    @Override
    public Object finish(final BundlePacketView view) {
        final var bundle = (View) view;
        // An unmodified view returns the very packet it wraps, so a bundle no listener touched is
        // never rebuilt.
        return bundle.children == null ? bundle.packet : replace(bundle.packet, bundle.children);
    }

    @Override
    public void invalidate(final BundlePacketView view) {
        ((View) view).valid = false;
    }

    /** The bundle's own children list, which the dispatcher iterates twice in the same order. */
    @Override
    public Iterable<?> packets(final Object platformPacket) {
        return ((ClientboundBundlePacket) platformPacket).subPackets();
    }

    @Override
    public Object replace(final Object platformTemplate, final Iterable<?> platformChildren) {
        // The constructor takes only the children list, so the template plays no part in the
        // result.
        return new ClientboundBundlePacket(children(platformChildren));
    }

    /** The packets as the bundle's children, refusing anything that is not one of the server's packets. */
    static List<Packet> children(final Iterable<?> packets) {
        final var children = new ArrayList<Packet>();
        // Every element is checked before the list is returned, so one bad element means no list
        // at all; e.g. two packets and a string fail on the string, and a null fails the
        // instanceof test and is reported as null.
        for (final Object child : packets) {
            if (!(child instanceof Packet packet)) {
                throw new IllegalArgumentException("Not a native packet: " + child);
            }
            children.add(packet);
        }
        // List.copyOf gives an unmodifiable snapshot, so later changes to the caller's collection
        // do not reach the bundle.
        return List.copyOf(children);
    }

    private static final class View implements BundlePacketView {
        private final ClientboundBundlePacket packet;
        private final PacketType<BundlePacketView> type;
        private final NativePacketViewContext context;
        /**
         * Null until a listener sets new children; finish then builds a new bundle from them.
         */
        private List<Packet> children;
        /**
         * Cleared by invalidate; once false, every view method throws IllegalStateException before
         * touching the packet.
         */
        private boolean valid = true;

        private View(final ClientboundBundlePacket packet, final PacketType<BundlePacketView> type,
                final NativePacketViewContext context) {
            this.packet = packet;
            this.type = type;
            this.context = context;
        }

        @Override
        public PacketType<?> type() {
            checkActive();
            return type;
        }

        @Override
        public Object nativeHandle() {
            checkActive();
            return packet;
        }

        @Override
        public boolean isModified() {
            checkActive();
            return children != null;
        }

        @Override
        public Iterable<?> packets() {
            checkActive();
            // Once a replacement is set, reads see it instead of the original bundle's list.
            return children != null ? children : packet.subPackets();
        }

        @Override
        public void packets(final Iterable<?> packets) {
            checkActive();
            // Writing also needs the context to allow mutation, checked after liveness, so a view
            // whose context refuses it can still be read but throws here.
            context.checkMutable();
            children = children(Objects.requireNonNull(packets, "packets"));
        }

        private void checkActive() {
            if (!valid) throw new IllegalStateException("Packet view is no longer valid");
            // The view's own flag is checked first, then the shared context's state.
            context.checkActive();
        }
    }
}
