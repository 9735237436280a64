package beer.devs.nativepackets.api;

/** Packet listener that receives synchronized access to the player and world. */
@FunctionalInterface
public interface SynchronizedPacketListener {
    /** @throws Exception when packet handling fails */
    void onPacket(PacketEvent event, SynchronizedPacketAccess access) throws Exception;
}
