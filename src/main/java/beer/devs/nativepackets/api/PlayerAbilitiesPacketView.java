package beer.devs.nativepackets.api;

/**
 * Read-only view of player ability flags, along with the flying and walking speeds.
 */
public interface PlayerAbilitiesPacketView extends PacketView {
    boolean invulnerable();
    boolean flying();
    boolean canFly();
    boolean instantBuild();
    float flyingSpeed();
    float walkingSpeed();
}
