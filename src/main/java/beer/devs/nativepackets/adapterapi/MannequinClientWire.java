/*
 * Turns a mannequin packet into bytes for the client's protocol. A Spawn writes the entity id,
 * UUID, type id, position, packed velocity and three angle bytes. A Metadata writes only its
 * non-null fields, each as an index, a serializer id and a value, and then a 0xFF terminator. The
 * helpers below handle VarInts, UUIDs, length-checked strings, angles and velocity packing.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.ClientMannequinPacket;
import beer.devs.nativepackets.api.NativeGameProfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.UUID;

/** Encodes client-local mannequin spawn and metadata packets for each supported protocol. */
public final class MannequinClientWire {
    private MannequinClientWire() {}

    public static byte[] encode(ClientMannequinPacket packet) {
        try {
            final var bytes = new ByteArrayOutputStream(256);
            final var out = new DataOutputStream(bytes);

            if (packet instanceof ClientMannequinPacket.Spawn spawn) {
                varInt(out, 1); // AddEntityPacket
                varInt(out, spawn.entityId());
                uuid(out, spawn.entityUuid());
                varInt(out, spawn.protocolVersion() == 773 ? 82
                        : spawn.protocolVersion() == 777 ? 84 : 83); // minecraft:mannequin
                out.writeDouble(spawn.x());
                out.writeDouble(spawn.y());
                out.writeDouble(spawn.z());
                velocity(out, spawn.velocityX(), spawn.velocityY(), spawn.velocityZ());
                // writeByte keeps only the low 8 bits, so angle() values wrap: 360 degrees (256)
                // becomes 0, and -90 degrees (-64) becomes 192.
                out.writeByte(angle(spawn.pitch()));
                out.writeByte(angle(spawn.yaw()));
                out.writeByte(angle(spawn.headYaw()));
                varInt(out, 0); // vanilla mannequins have no spawn-object data
                return bytes.toByteArray();
            }

            // Only Spawn and Metadata are handled, and any other subtype throws.
            if (!(packet instanceof ClientMannequinPacket.Metadata metadata)) {
                throw new IllegalArgumentException("Unknown mannequin operation");
            }
            final int protocol = metadata.protocolVersion();
            varInt(out, protocol <= 774 ? 0x61 : (protocol == 777 ? 0x65 : 0x63));
            varInt(out, metadata.entityId());
            // A Metadata with every field null still yields the packet id, the entity id and the
            // terminator.
            if (metadata.sharedFlags() != null) {
                field(out, 0, 0);
                out.writeByte(metadata.sharedFlags());
            }
            if (metadata.pose() != null) {
                field(out, 6, 20); // entity pose
                varInt(out, metadata.pose().ordinal());
            }
            if (metadata.skinParts() != null) {
                field(out, 16, 0);
                out.writeByte(metadata.skinParts());
            }
            if (metadata.profile() != null) {
                field(out, 17, protocol == 773 ? 36 : protocol == 774 ? 37 : 41);
                profile(out, metadata.profile(), metadata.bodyTexture());
            }
            if (metadata.immovable() != null) {
                field(out, 18, 8);
                out.writeBoolean(metadata.immovable());
            }
            out.writeByte(0xFF);
            return bytes.toByteArray();
        } catch (IOException impossibleForMemoryOutput) {
            throw new IllegalStateException(impossibleForMemoryOutput);
        }
    }

    private static void field(DataOutputStream out, int index, int serializer) throws IOException {
        out.writeByte(index);
        varInt(out, serializer);
    }

    /**
     * Writes a present flag, the UUID, the name and the properties, then the optional body texture
     * and three absent flags. Properties are grouped by name in first-seen order, so names a, b, a
     * are written as a, a, b. Each property is written once, so the count written first matches
     * the entries.
     */
    private static void profile(DataOutputStream out, NativeGameProfile profile, String body) throws IOException {
        out.writeBoolean(true);
        uuid(out, profile.id());
        text(out, profile.name(), 16);
        varInt(out, profile.properties().size());
        final var names = new LinkedHashSet<String>();
        for (var property : profile.properties()) names.add(property.name());
        for (var name : names) for (var property : profile.properties()) {
            if (!property.name().equals(name)) continue;
            text(out, property.name(), 64);
            text(out, property.value(), 32767);
            out.writeBoolean(property.signature() != null);
            if (property.signature() != null) text(out, property.signature(), 1024);
        }
        out.writeBoolean(body != null);
        if (body != null) {
            // Requires a lowercase namespace:path identifier such as minecraft:skin/a; anything
            // else makes the whole packet fail.
            if (!body.matches("[a-z0-9_.-]+:[a-z0-9/._-]+")) {
                throw new IllegalArgumentException("Invalid body texture identifier: " + body);
            }
            text(out, body, 32767);
        }
        // remaining optional skin fields are absent
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(false);
    }
    /**
     * The VarInt prefix counts UTF-8 bytes. The limit bounds both the UTF-16 length and the byte
     * count at three bytes per char, so maxChars 16 allows 48 bytes.
     */
    private static void text(DataOutputStream out, String value, int maxChars) throws IOException {
        final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (value.length() > maxChars || bytes.length > maxChars * 3) {
            throw new IllegalArgumentException("Client string exceeds " + maxChars + " characters");
        }
        varInt(out, bytes.length);
        out.write(bytes);
    }
    private static void uuid(DataOutputStream out, UUID value) throws IOException {
        out.writeLong(value.getMostSignificantBits());
        out.writeLong(value.getLeastSignificantBits());
    }

    /**
     * Uses 256 steps per full turn, floored: 90 gives 64, and 45.7 gives 32.
     */
    private static int angle(float degrees) {
        return (int) Math.floor(degrees * 256.0f / 360.0f);
    }

    /**
     * Low seven bits go first, and the high bit flags that more bytes follow. The unsigned shift
     * ends negative values after five bytes. For example, 300 writes 0xAC and then 0x02.
     */
    private static void varInt(DataOutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) { out.writeByte((value & 0x7F) | 0x80); value >>>= 7; }
        out.writeByte(value);
    }

    /**
     * Each component is clamped, then divided by the ceiling of the largest magnitude so it lies
     * in [-1, 1]. Below the threshold a single zero byte is sent. Otherwise 48 bits follow: bits
     * 0-1 hold the scale's low bits, bit 2 flags a VarInt carrying the rest of the scale, and
     * 15-bit components sit at bits 3, 18 and 33.
     */
    private static void velocity(DataOutputStream out, double x, double y, double z)
            throws IOException {
        final double max = 1.7179869183e10;
        x = Math.max(-max, Math.min(max, x));
        y = Math.max(-max, Math.min(max, y));
        z = Math.max(-max, Math.min(max, z));
        final double length = Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z)));
        if (length < 3.051944088384301e-05) {
            out.writeByte(0);
            return;
        }
        final long scale = (long) Math.ceil(length);
        // For example, with scale 5, 5&3 = 1 differs from 5, so the low bits become 1|4 = 5 and
        // varInt(1) follows. Scale 3 needs no continuation.
        final boolean continuation = (scale & 3L) != scale;
        long packed = continuation ? ((scale & 3L) | 4L) : scale;
        packed |= quantize(x / scale) << 3;
        packed |= quantize(y / scale) << 18;
        packed |= quantize(z / scale) << 33;
        out.writeByte((int) packed);
        out.writeByte((int) (packed >> 8));
        out.writeInt((int) (packed >> 16));
        if (continuation) varInt(out, (int) (scale >> 2));
    }

    /**
     * Maps [-1, 1] onto 0..32766, which fits in 15 bits: -1 gives 0, 0 gives 16383, and 1 gives
     * 32766.
     */
    private static long quantize(double value) {
        return Math.round((value * 0.5 + 0.5) * 32766.0);
    }
}
