package beer.devs.nativepackets.api;

/** Performs a serverbound client command. */
public interface ClientCommandPacketView extends PacketView {
    /** Returns the command action. */
    ClientCommandAction action();
}
