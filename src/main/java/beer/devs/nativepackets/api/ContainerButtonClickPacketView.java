/*
 * Container-button view with a container id and a button id, each readable and settable.
 */
package beer.devs.nativepackets.api;

public interface ContainerButtonClickPacketView extends PacketView {
    int containerId();

    void containerId(int containerId);

    int buttonId();

    void buttonId(int buttonId);
}
