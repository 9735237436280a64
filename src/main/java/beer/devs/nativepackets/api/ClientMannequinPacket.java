package beer.devs.nativepackets.api;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Verified protocol-owned packet factory for client-rendered mannequins.
 */
public sealed interface ClientMannequinPacket permits ClientMannequinPacket.Spawn, ClientMannequinPacket.Metadata {
    /**
     * Returns the protocol version encoded by this packet.
     *
     * @return the encoded protocol version
     */
    int protocolVersion();

    /**
     * Returns whether a protocol version has verified client-mannequin packet
     * creation in this library.
     *
     * @param protocolVersion the candidate protocol version
     * @return {@code true} when packets can be created for the version
     */
    static boolean supports(int protocolVersion) {
        // Inclusive range: 773 through 777 pass, while 772 and 778 are rejected.
        return protocolVersion >= 773 && protocolVersion <= 777;
    }

    /**
     * Client-only mannequin spawn packet for protocols 773-777.
     *
     * @param protocolVersion the encoded protocol version
     * @param entityId the client-private entity identifier
     * @param entityUuid the client-private UUID
     * @param x the x position
     * @param y the y position
     * @param z the z position
     * @param pitch the encoded pitch in degrees
     * @param yaw the encoded yaw in degrees
     * @param headYaw the encoded head yaw in degrees
     * @param velocityX the x velocity
     * @param velocityY the y velocity
     * @param velocityZ the z velocity
     */
    record Spawn(int protocolVersion, int entityId, UUID entityUuid, double x, double y, double z, float pitch, float yaw, float headYaw, double velocityX, double velocityY, double velocityZ) implements ClientMannequinPacket {
        /**
         * Creates a client-mannequin spawn packet.
         *
         * @param protocolVersion the encoded protocol version
         * @param entityId the client-private entity identifier
         * @param entityUuid the client-private UUID
         * @param x the x position
         * @param y the y position
         * @param z the z position
         * @param pitch the encoded pitch in degrees
         * @param yaw the encoded yaw in degrees
         * @param headYaw the encoded head yaw in degrees
         * @param velocityX the x velocity
         * @param velocityY the y velocity
         * @param velocityZ the z velocity
         */
        public Spawn {
            // Checked first, so an unsupported protocol fails before any argument is validated.
            requireProtocol(protocolVersion);
            // A null UUID fails fast with a NullPointerException naming the field.
            entityUuid = Objects.requireNonNull(entityUuid, "entityUuid");
            // NaN or infinite coordinates, velocities or angles are rejected; any finite value,
            // including negatives, passes.
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || !Double.isFinite(velocityX) || !Double.isFinite(velocityY) || !Double.isFinite(velocityZ) || !Float.isFinite(pitch) || !Float.isFinite(yaw) || !Float.isFinite(headYaw)) {
                throw new IllegalArgumentException("Mannequin position, velocity and angles must be finite");
            }
        }
    }

    /**
     * Client-mannequin metadata packet for protocols 773-777.
     *
     * <p>{@code null} means the packet does not update the field. A {@code null}
     * {@code bodyTexture} requests the supplied profile's own texture.</p>
     *
     * @param protocolVersion the encoded protocol version
     * @param entityId the client-private entity identifier
     * @param profile the complete replacement profile, or {@code null}
     * @param bodyTexture the trusted body-texture override, or {@code null}
     * @param sharedFlags entity shared flags, or {@code null}
     * @param skinParts visible player skin layers, or {@code null}
     * @param pose entity pose, or {@code null}
     * @param immovable whether the mannequin is immovable, or {@code null}
     */
    record Metadata(int protocolVersion, int entityId, NativeGameProfile profile, String bodyTexture, Byte sharedFlags, Byte skinParts, MetadataPose pose, Boolean immovable) implements ClientMannequinPacket {
        /**
         * Creates a client-mannequin metadata packet.
         *
         * @param protocolVersion the encoded protocol version
         * @param entityId the client-private entity identifier
         * @param profile the complete replacement profile, or {@code null}
         * @param bodyTexture the trusted body-texture override, or {@code null}
         * @param sharedFlags entity shared flags, or {@code null}
         * @param skinParts visible player skin layers, or {@code null}
         * @param pose entity pose, or {@code null}
         * @param immovable whether the mannequin is immovable, or {@code null}
         */
        public Metadata {
            // The protocol check precedes the texture and profile checks.
            requireProtocol(protocolVersion);
            // A texture override only applies to a supplied profile, so it cannot stand alone.
            if (bodyTexture != null && profile == null) {
                throw new IllegalArgumentException("A body texture override requires a profile");
            }
            if (profile != null) {
                // Rebuilds the profile around an unmodifiable copy of its properties, so later
                // changes to the caller's list do not reach this record. List.copyOf also throws
                // on null elements.
                profile = new NativeGameProfile(profile.id(), profile.name(), List.copyOf(profile.properties()));
                // Limit is checked on the copy: 16 properties pass, 17 throw.
                if (profile.properties().size() > 16) {
                    throw new IllegalArgumentException("Client profile exceeds 16 properties");
                }
            }
        }
    }

    /**
     * Shared gate for both records; it throws UnsupportedOperationException, not
     * IllegalArgumentException, for unsupported versions.
     */
    private static void requireProtocol(int protocolVersion) {
        if (!supports(protocolVersion)) throw new UnsupportedOperationException("Unverified mannequin client protocol " + protocolVersion);
    }
}
