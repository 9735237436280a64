/*
 * The two joint kinds a jigsaw can use: rollable or aligned.
 */
package beer.devs.nativepackets.api;

public enum JigsawJoint {
    ROLLABLE,
    ALIGNED
}
