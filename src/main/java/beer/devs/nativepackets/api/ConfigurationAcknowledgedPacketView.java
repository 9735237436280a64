/*
 * Marker view with no members, so the type alone is the message.
 */
package beer.devs.nativepackets.api;

public interface ConfigurationAcknowledgedPacketView extends PacketView {
}
