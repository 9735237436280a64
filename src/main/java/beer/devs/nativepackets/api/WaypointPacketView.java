/*
 * Gives read and write access to a waypoint packet's operation and its native waypoint value.
 */
package beer.devs.nativepackets.api;

public interface WaypointPacketView extends PacketView {
    WaypointOperation operation();
    NativeValue waypoint();
    void operation(WaypointOperation operation);
    void waypoint(NativeValue waypoint);
}
