/*
 * Four block-rotation values: no rotation and three turn amounts.
 */
package beer.devs.nativepackets.api;

public enum BlockRotation { NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90 }
