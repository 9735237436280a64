/*
 * Read-only packet view exposing a single trade index, with no setter.
 */
package beer.devs.nativepackets.api;

public interface SelectTradePacketView extends PacketView {
    int tradeIndex();
}
