/*
 * Read-only view of a structure block update, giving position, action, mode, name, offset and size
 * per axis, mirror, rotation, data string, integrity, seed and several boolean flags including
 * hasStrict beside strict.
 */
package beer.devs.nativepackets.api;

public interface SetStructureBlockPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    StructureUpdateAction action();
    StructureMode mode();
    String name();
    int offsetX();
    int offsetY();
    int offsetZ();
    int sizeX();
    int sizeY();
    int sizeZ();
    BlockMirror mirror();
    BlockRotation rotation();
    String data();
    boolean ignoreEntities();
    boolean hasStrict();
    boolean strict();
    boolean showAir();
    boolean showBoundingBox();
    float integrity();
    long seed();
}
