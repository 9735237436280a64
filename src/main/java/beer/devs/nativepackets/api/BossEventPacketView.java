/*
 * Boss-bar event view keyed by a UUID and tagged with an action; the name and progress can each be
 * set on their own.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

public interface BossEventPacketView extends PacketView {
    UUID id();

    BossBarAction action();

    NativeText name();

    float progress();

    BossBarColor color();

    BossBarOverlay overlay();

    boolean darkenScreen();

    boolean playMusic();

    boolean createWorldFog();

    void id(UUID id);

    void name(NativeText name);

    void progress(float progress);

    /**
     * Colour and overlay change only as a pair.
     */
    void style(BossBarColor color, BossBarOverlay overlay);

    void properties(boolean darkenScreen, boolean playMusic, boolean createWorldFog);
}
