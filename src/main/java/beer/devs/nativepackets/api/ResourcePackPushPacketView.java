/*
 * Reads and replaces every field of a resource pack push: id, URL, hash, required flag and prompt,
 * the only nullable one.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface ResourcePackPushPacketView extends PacketView {
  UUID packId();

  String url();

  String hash();

  boolean required();

  @Nullable
  NativeText prompt();

  void packId(UUID value);

  void url(String value);

  void hash(String value);

  void required(boolean value);

  void prompt(@Nullable NativeText value);
}
