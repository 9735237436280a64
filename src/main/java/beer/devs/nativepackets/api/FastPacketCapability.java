/*
 * Five optional features; METADATA, RELATIVE_MOVE, POSITION_SYNC and MIXED_BATCH share wording
 * with FastPacketBatch's throwing defaults.
 */
package beer.devs.nativepackets.api;

public enum FastPacketCapability {

    METADATA,
    RELATIVE_MOVE,
    POSITION_SYNC,
    MIXED_BATCH,
    BUNDLE
}
