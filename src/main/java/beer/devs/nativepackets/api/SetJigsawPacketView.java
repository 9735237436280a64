/*
 * Read-only view of a jigsaw block's position, name fields, joint and two priorities.
 */
package beer.devs.nativepackets.api;

public interface SetJigsawPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    String name();
    String target();
    String pool();
    String finalState();
    JigsawJoint joint();
    int selectionPriority();
    int placementPriority();
}
