/*
 * View of an explosion packet in which several parts are optional, each paired with a has-check:
 * affected blocks, encoded block count, knockback, block interaction, large particle and block
 * particles. Affected block coordinates are read by index below affectedBlockCount but replaced
 * together as one native value. By default playSound reports true, and its setter throws
 * UnsupportedOperationException unless an implementation overrides it.
 */
package beer.devs.nativepackets.api;

public interface ExplosionPacketView extends PacketView {
    double x();
    double y();
    double z();
    float radius();
    boolean hasAffectedBlocks();
    int affectedBlockCount();
    int affectedBlockX(int index);
    int affectedBlockY(int index);
    int affectedBlockZ(int index);
    boolean hasEncodedBlockCount();
    int encodedBlockCount();
    boolean hasKnockback();
    double knockbackX();
    double knockbackY();
    double knockbackZ();
    boolean hasBlockInteraction();
    ExplosionBlockInteraction blockInteraction();
    NativeValue primaryParticle();
    boolean hasLargeParticle();
    NativeValue largeParticle();
    NativeValue sound();

    default boolean playSound() {
        return true;
    }

    default void playSound(boolean playSound) {
        throw new UnsupportedOperationException(
                "Independent explosion sound control requires 26.3+");
    }

    boolean hasBlockParticles();
    NativeValue blockParticles();

    void center(double x, double y, double z);
    void radius(float radius);
    void knockback(double x, double y, double z);
    void affectedBlocks(NativeValue affectedBlocks);
    void encodedBlockCount(int encodedBlockCount);
    void blockInteraction(ExplosionBlockInteraction interaction);
    void primaryParticle(NativeValue particle);
    void largeParticle(NativeValue particle);
    void sound(NativeValue sound);
    void blockParticles(NativeValue particles);
}
