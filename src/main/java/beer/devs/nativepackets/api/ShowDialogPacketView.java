/*
 * View holding a dialog as one raw native value that can be replaced.
 */
package beer.devs.nativepackets.api;

public interface ShowDialogPacketView extends PacketView {
    NativeValue dialog();

    void dialog(NativeValue value);
}
