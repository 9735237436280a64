/*
 * Three chat-completion actions: add, remove or set.
 */
package beer.devs.nativepackets.api;

public enum ChatCompletionAction { ADD, REMOVE, SET }
