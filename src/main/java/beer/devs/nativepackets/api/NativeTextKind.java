/*
 * Lists the content kinds that NativeTextVisitor handles, plus UNKNOWN for anything else.
 */
package beer.devs.nativepackets.api;

public enum NativeTextKind {
    LITERAL,
    TRANSLATABLE,
    KEYBIND,
    SCORE,
    SELECTOR,
    NBT,
    UNKNOWN
}
