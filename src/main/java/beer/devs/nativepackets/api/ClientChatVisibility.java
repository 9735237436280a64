/*
 * Three chat-visibility levels a client can report.
 */
package beer.devs.nativepackets.api;

public enum ClientChatVisibility { FULL, SYSTEM, HIDDEN }
