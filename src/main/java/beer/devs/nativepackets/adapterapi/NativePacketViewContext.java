package beer.devs.nativepackets.adapterapi;

/** Adapter-facing checks for view lifetime and mutability. */
public interface NativePacketViewContext {
    /**
     * Both return void, so a failed check can only be signalled by throwing.
     */
    void checkActive();
    void checkMutable();
}
