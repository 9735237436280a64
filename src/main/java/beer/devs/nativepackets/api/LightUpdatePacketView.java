/*
 * Read-only view of a chunk's X and Z coordinates and its light data.
 */
package beer.devs.nativepackets.api;

public interface LightUpdatePacketView extends PacketView {

    int chunkX();

    int chunkZ();

    NativeValue lightData();
}
