/*
 * Two-step lifecycle hook: enable starts the runtime and disable stops it.
 */
package beer.devs.nativepackets.api;

public interface NativePacketsBootstrap {
    void enable();

    void disable();
}
