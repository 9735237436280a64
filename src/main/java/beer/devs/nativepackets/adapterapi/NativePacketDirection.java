/*
 * Marks which way a native packet travels through a connection.
 */
package beer.devs.nativepackets.adapterapi;

public enum NativePacketDirection { INBOUND, OUTBOUND }
