/*
 * Builds one metadata packet body in an exactly sized array: a packet id chosen by protocol, the
 * entity id as a VarInt, a single field entry carrying the duration, and then the terminator.
 */
package beer.devs.nativepackets.adapterapi;

/** Encodes a display interpolation duration as one precisely sized Minecraft metadata packet. */
public final class DisplayInterpolationWire {
    private DisplayInterpolationWire() {}

    public static byte[] encode(int protocol, int entityId, int duration) {
        if (duration < 0 || duration > 59) throw new IllegalArgumentException("Display duration must be 0..59");
        final int packetId = switch (protocol) {
            case 764 -> 0x54;
            case 765 -> 0x56;
            case 766, 767 -> 0x58;
            case 768, 769 -> 0x5D;
            case 770, 771, 772 -> 0x5C;
            case 773, 774 -> 0x61;
            case 775, 776 -> 0x63;
            case 777 -> 0x65;
            default -> throw new IllegalArgumentException("Unsupported display client protocol: " + protocol);
        };
        // The VarInt length comes from the bit width, and the |1 makes id 0 take one byte. For
        // example, 300 has 9 significant bits, so (9+6)/7 = 2, while negative ids take 5.
        final int entityBytes = (32 - Integer.numberOfLeadingZeros(entityId | 1) + 6) / 7;
        // The five fixed bytes are the packet id, field index, serializer, duration and
        // terminator.
        final byte[] out = new byte[entityBytes + 5];
        int i = 0;
        out[i++] = (byte) packetId;
        int value = entityId;
        // Seven bits go in each byte, low bits first, and the high bit marks that more bytes
        // follow.
        while ((value & ~0x7F) != 0) { out[i++] = (byte) ((value & 0x7F) | 0x80); value >>>= 7; }
        out[i++] = (byte) value;
        out[i++] = 10;       // display interpolation duration field
        out[i++] = 1;        // Minecraft's VarInt serializer for ints
        out[i++] = (byte) duration;
        out[i] = -1;         // end table
        return out;
    }
}
