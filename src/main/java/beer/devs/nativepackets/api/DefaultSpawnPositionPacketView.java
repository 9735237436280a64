package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

/**
 * View of a default spawn position packet. The dimension and the pitch are optional, as reported
 * by hasDimension and hasPitch, and dimensionKey accepts null.
 */
public interface DefaultSpawnPositionPacketView extends PacketView {
    boolean hasDimension();
    @Nullable String dimensionKey();
    int x();
    int y();
    int z();
    float yaw();
    boolean hasPitch();
    float pitch();

    void dimensionKey(@Nullable String dimensionKey);
    void x(int x);
    void y(int y);
    void z(int z);
    void yaw(float yaw);
    void pitch(float pitch);
}
