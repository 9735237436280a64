/*
 * Reads and replaces a container id and its recipe value.
 */
package beer.devs.nativepackets.api;

public interface GhostRecipePacketView extends PacketView {

    int containerId();

    NativeValue recipe();

    void containerId(int containerId);

    void recipe(NativeValue recipe);
}
