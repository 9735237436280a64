/*
 * Screen-opening packet view in which the container id and title are writable, while the menu type
 * is read-only.
 */
package beer.devs.nativepackets.api;

public interface OpenScreenPacketView extends PacketView {
    int containerId();
    NativeValue menuType();
    NativeText title();
    void containerId(int containerId);
    void title(NativeText title);
}
