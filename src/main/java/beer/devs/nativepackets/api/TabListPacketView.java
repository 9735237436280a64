/*
 * View of tab list header and footer text, each replaceable.
 */
package beer.devs.nativepackets.api;

public interface TabListPacketView extends PacketView {
    NativeText header();
    NativeText footer();
    void header(NativeText value);
    void footer(NativeText value);
}
