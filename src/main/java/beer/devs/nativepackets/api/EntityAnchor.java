/*
 * Two anchor points on an entity: its feet or its eyes.
 */
package beer.devs.nativepackets.api;

public enum EntityAnchor {
    FEET,
    EYES
}
