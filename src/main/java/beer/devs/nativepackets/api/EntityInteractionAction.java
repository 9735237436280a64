/*
 * The kinds of interaction that can be reported against an entity.
 */
package beer.devs.nativepackets.api;

public enum EntityInteractionAction {
    INTERACT,
    ATTACK,
    INTERACT_AT
}
