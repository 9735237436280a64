/*
 * View of a container close packet whose container id can be rewritten.
 */
package beer.devs.nativepackets.api;

public interface ContainerClosePacketView extends PacketView {
    int containerId();
    void containerId(int containerId);
}
