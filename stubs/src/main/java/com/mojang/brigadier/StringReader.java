// Stand-in for brigadier's StringReader: a cursor over a string, with the reads the stand-in
// parsers use.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier's class also has setCursor, readInt, readString and a copy constructor, absent here.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return this.string;
    }

    public int getCursor() {
        return this.cursor;
    }

    public boolean canRead() {
        return this.cursor < this.string.length();
    }

    public char peek() {
        return this.string.charAt(this.cursor);
    }

    public char read() {
        return this.string.charAt(this.cursor++);
    }

    public void skipWhitespace() {
        while (this.canRead() && Character.isWhitespace(this.peek())) this.cursor++;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        final int start = this.cursor;
        while (this.canRead() && isAllowedInUnquotedString(this.peek())) this.cursor++;
        return this.string.substring(start, this.cursor);
    }

    /** A string in double or single quotes; a backslash escapes the quote or itself. */
    public String readQuotedString() throws CommandSyntaxException {
        // Any first character serves as the quote and empty input fails on charAt; brigadier
        // returns "" there and requires a real quote.
        final char quote = this.read();
        final StringBuilder out = new StringBuilder();
        while (this.canRead()) {
            final char c = this.read();
            if (c == quote) return out.toString();
            if (c == '\\') {
                if (!this.canRead() || this.peek() != quote && this.peek() != '\\') throw this.error("Invalid escape");
                out.append(this.read());
            } else {
                out.append(c);
            }
        }
        throw this.error("Unclosed quoted string");
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!this.canRead() || this.peek() != c) throw this.error("Expected '" + c + "'");
        this.cursor++;
    }

    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, this.string, this.cursor);
    }
}
