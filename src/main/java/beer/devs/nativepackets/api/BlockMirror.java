/*
 * Three block-mirror values: NONE plus two mirror directions.
 */
package beer.devs.nativepackets.api;

public enum BlockMirror { NONE, LEFT_RIGHT, FRONT_BACK }
