package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.PacketSendResult;

/** Notification of a tracked native write's completion. */
@FunctionalInterface
public interface NativePacketCompletion { void complete(PacketSendResult result); }
