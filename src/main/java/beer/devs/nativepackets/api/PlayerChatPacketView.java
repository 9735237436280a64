/*
 * Exposes a player chat packet's sender, indices, signature, body, filter mask and chat type; only
 * the unsigned content can be replaced, and it may be set to null.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface PlayerChatPacketView extends PacketView {
  boolean hasGlobalIndex();

  int globalIndex();

  UUID sender();

  int index();

  @Nullable
  NativeValue signature();

  NativeValue body();

  @Nullable
  NativeText unsignedContent();

  NativeValue filterMask();

  NativeValue chatType();

  void unsignedContent(@Nullable NativeText value);
}
