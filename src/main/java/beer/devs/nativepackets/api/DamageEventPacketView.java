/*
 * View of a damage event packet. The source position is optional: hasSourcePosition pairs with the
 * sourceX, sourceY and sourceZ getters, sourcePosition sets all three together, and
 * clearSourcePosition removes them.
 */
package beer.devs.nativepackets.api;

public interface DamageEventPacketView extends PacketView {
    int entityId();
    NativeValue damageType();
    int sourceCauseEntityId();
    int sourceDirectEntityId();
    boolean hasSourcePosition();
    double sourceX();
    double sourceY();
    double sourceZ();

    void entityId(int entityId);
    void damageType(NativeValue damageType);
    void sourceCauseEntityId(int sourceCauseEntityId);
    void sourceDirectEntityId(int sourceDirectEntityId);
    void sourcePosition(double x, double y, double z);
    void clearSourcePosition();
}
