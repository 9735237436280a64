/*
 * Five policy constants: pass the original, keep prior changes, cancel, disconnect or propagate.
 */
package beer.devs.nativepackets.api;

public enum ListenerFailurePolicy {
    PASS_ORIGINAL,
    KEEP_PRIOR_CHANGES,
    CANCEL_PACKET,
    DISCONNECT,
    PROPAGATE
}
