/*
 * Three particle levels a client can report: all, decreased or minimal.
 */
package beer.devs.nativepackets.api;

public enum ClientParticleStatus { ALL, DECREASED, MINIMAL }
