/*
 * The two directions a packet can travel: toward the server or toward the client.
 */
package beer.devs.nativepackets.api;

public enum PacketDirection {
    SERVERBOUND,
    CLIENTBOUND
}
