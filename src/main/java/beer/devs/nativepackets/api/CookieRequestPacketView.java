/*
 * View of a cookie request packet whose key can be rewritten.
 */
package beer.devs.nativepackets.api;

public interface CookieRequestPacketView extends PacketView {
    String key();
    void key(String key);
}
