/*
 * View of a cookie key and its byte payload, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface StoreCookiePacketView extends PacketView {
    String key();
    void key(String value);

    byte[] payload();
    void payload(byte[] value);

}
