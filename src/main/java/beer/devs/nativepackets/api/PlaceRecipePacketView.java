package beer.devs.nativepackets.api;

/**
 * Read-only view of a container id, a recipe handle and a useMaxItems flag.
 */
public interface PlaceRecipePacketView extends PacketView {
    int containerId();
    NativeValue recipe();
    boolean useMaxItems();
}
