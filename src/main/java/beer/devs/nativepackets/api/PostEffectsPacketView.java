/*
 * Gets and replaces a packet's post-effects payload as an opaque NativeValue.
 */
package beer.devs.nativepackets.api;

public interface PostEffectsPacketView extends PacketView {
  NativeValue postEffects();

  void postEffects(NativeValue value);
}
