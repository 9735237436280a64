/*
 * Views a player-info update packet as its raw action set, its entry count and each entry's native
 * handle by index. Its typed defaults for action checks and profile reads and writes all throw
 * UnsupportedOperationException unless an implementation overrides them.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface PlayerInfoUpdatePacketView extends PacketView {
  NativeValue actions();

  int entryCount();

  Object entryNativeHandle(int index);

  default boolean hasAction(PlayerInfoAction action) {
    throw new UnsupportedOperationException("Typed player-info actions are unavailable");
  }

  @Nullable
  default NativeGameProfile profile(int index) {
    throw new UnsupportedOperationException("Typed player-info profiles are unavailable");
  }

  default void profile(int index, NativeGameProfile value) {
    throw new UnsupportedOperationException("Player-info profile mutation is unavailable");
  }
}
