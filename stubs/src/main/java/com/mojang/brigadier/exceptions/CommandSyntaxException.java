// Stand-in for brigadier's CommandSyntaxException: a checked parse error with the position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + input);
    }
}
