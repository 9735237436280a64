/*
 * Views a projectile power packet's entity id, vector-power flag, power vector and scalar
 * acceleration power; power sets all three vector components in one call.
 */
package beer.devs.nativepackets.api;

public interface ProjectilePowerPacketView extends PacketView {
  int entityId();

  boolean hasVectorPower();

  double powerX();

  double powerY();

  double powerZ();

  double accelerationPower();

  void entityId(int value);

  void power(double x, double y, double z);

  void accelerationPower(double value);
}
