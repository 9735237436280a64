/*
 * Read-only view of a jigsaw generate request: block position, level count and the keep-jigsaws
 * flag.
 */
package beer.devs.nativepackets.api;

public interface JigsawGeneratePacketView extends PacketView {

    int blockX();

    int blockY();

    int blockZ();

    int levels();

    boolean keepJigsaws();
}
