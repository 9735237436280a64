package beer.devs.nativepackets.api;

/** View of an advancements update: reset flag, added and removed entries, and progress. */
public interface UpdateAdvancementsPacketView extends PacketView {
    boolean reset();
    NativeValue added();
    NativeValue removed();
    NativeValue progress();
    /**
     * Presence of the show flag is reported separately and cannot be set. Only its value can be
     * written.
     */
    boolean hasShowAdvancements();
    boolean showAdvancements();

    void reset(boolean value);
    void added(NativeValue value);
    void removed(NativeValue value);
    void progress(NativeValue value);
    void showAdvancements(boolean value);
}
