/*
 * Left or right main arm, as a client reports it.
 */
package beer.devs.nativepackets.api;

public enum ClientMainArm { LEFT, RIGHT }
