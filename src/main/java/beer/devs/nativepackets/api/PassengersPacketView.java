package beer.devs.nativepackets.api;

/**
 * Vehicle passengers view in which passengerId takes an index and passengerCount gives how many
 * passengers there are.
 */
public interface PassengersPacketView extends PacketView {
    int vehicleId();
    int passengerCount();
    int passengerId(int index);
}
