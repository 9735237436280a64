/*
 * View of an item pickup: collected entity, collector entity and amount, each with a setter.
 */
package beer.devs.nativepackets.api;

public interface TakeItemEntityPacketView extends PacketView {
    int collectedEntityId();

    int collectorEntityId();

    int amount();

    void collectedEntityId(int value);

    void collectorEntityId(int value);

    void amount(int value);
}
