/*
 * View of a debug sample whose values are read by index but replaced as one long array.
 */
package beer.devs.nativepackets.api;

public interface DebugSamplePacketView extends PacketView {
    int sampleLength();
    long sample(int index);
    NativeValue sampleType();

    void sample(long[] sample);
    void sampleType(NativeValue sampleType);
}
