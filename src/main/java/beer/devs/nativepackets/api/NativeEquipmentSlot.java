/*
 * Eight equipment slot constants, with ordinals that follow their declaration order.
 */
package beer.devs.nativepackets.api;

public enum NativeEquipmentSlot {
    MAIN_HAND,
    OFF_HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    BODY,
    SADDLE
}
