/*
 * Read-only view of an edit book packet, with pages read by index and a title that may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface EditBookPacketView extends PacketView {
    int slot();
    int pageCount();
    String page(int index);
    @Nullable String title();
}
