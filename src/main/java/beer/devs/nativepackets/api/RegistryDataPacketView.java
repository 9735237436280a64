/*
 * Reads and replaces a registry data packet's registry key and opaque entries.
 */
package beer.devs.nativepackets.api;

public interface RegistryDataPacketView extends PacketView {
  String registryKey();

  void registryKey(String value);

  NativeValue entries();

  void entries(NativeValue value);
}
