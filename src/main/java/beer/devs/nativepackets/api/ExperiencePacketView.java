/*
 * View of an experience packet whose progress, total experience and level are all writable.
 */
package beer.devs.nativepackets.api;

public interface ExperiencePacketView extends PacketView {
    float progress();
    int totalExperience();
    int level();

    void progress(float progress);
    void totalExperience(int totalExperience);
    void level(int level);
}
