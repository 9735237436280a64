package beer.devs.nativepackets.api;

/** Starts or changes block-breaking animation for an entity. */
public interface BlockDestructionPacketView extends PacketView {
    /** Returns the entity id performing the breaking animation. */
    int breakerId();

    /** Returns the x coordinate of the broken block. */
    int blockX();

    /** Returns the y coordinate of the broken block. */
    int blockY();

    /** Returns the z coordinate of the broken block. */
    int blockZ();

    /** Returns the breaking progress from 0 to 9 or a negative value to clear it. */
    int progress();

    /** Sets the entity id performing the breaking animation. */
    void breakerId(int breakerId);

    /** Sets the broken block coordinates. */
    void position(int x, int y, int z);

    /** Sets the breaking progress. */
    void progress(int progress);
}
