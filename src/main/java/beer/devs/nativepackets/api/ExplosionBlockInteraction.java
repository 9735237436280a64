/*
 * The ways an explosion can treat the blocks it affects.
 */
package beer.devs.nativepackets.api;

public enum ExplosionBlockInteraction {
    KEEP,
    DESTROY,
    DESTROY_WITH_DECAY,
    TRIGGER_BLOCK
}
