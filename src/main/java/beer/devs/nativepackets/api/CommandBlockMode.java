/*
 * Three command-block modes: sequence, auto or redstone.
 */
package beer.devs.nativepackets.api;

public enum CommandBlockMode { SEQUENCE, AUTO, REDSTONE }
