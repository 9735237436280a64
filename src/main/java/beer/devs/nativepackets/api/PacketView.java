/*
 * Per-dispatch view of a native packet that exposes its type, its native object and whether it has
 * been changed.
 */
package beer.devs.nativepackets.api;

@DispatchScoped
@NettySafe
public interface PacketView {
    PacketType<?> type();
    Object nativeHandle();
    boolean isModified();
}
