package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketView;

/**
 * Base of the typed views over the server's packets, which are immutable records. A setter builds the
 * changed record at once, so finish forwards the original instance while nothing was set and the
 * latest record otherwise. Every member first checks that the view is still valid and its event still
 * active; setters also check that the event may still be changed.
 */
abstract class NativeView<P> implements PacketView {
    private final P original;
    private final PacketType<?> type;
    private final NativePacketViewContext context;
    private P packet;
    private boolean valid = true;

    NativeView(final P packet, final PacketType<?> type, final NativePacketViewContext context) {
        this.original = packet;
        this.packet = packet;
        this.type = type;
        this.context = context;
    }

    /** The packet as changed so far. */
    final P packet() {
        if (!valid) throw new IllegalStateException("Packet view is no longer valid");
        context.checkActive();
        return packet;
    }

    /** Takes a changed copy of the packet, which finish then forwards. */
    final void update(final P changed) {
        packet();
        context.checkMutable();
        packet = changed;
    }

    @Override
    public final PacketType<?> type() {
        packet();
        return type;
    }

    @Override
    public final Object nativeHandle() {
        return packet();
    }

    @Override
    public final boolean isModified() {
        return packet() != original;
    }

    final Object finish() {
        return packet;
    }

    final void invalidate() {
        valid = false;
    }

    /** The wire's 1/256-turn angle byte in degrees. */
    static float degrees(final byte angle) {
        return angle * 360.0F / 256.0F;
    }

    /** Degrees to the wire's angle byte, rounding down as the server does. */
    static byte angle(final float degrees) {
        return (byte) (int) Math.floor(degrees * 256.0F / 360.0F);
    }
}
