/*
 * View of enabled features, read and replaced as a set of strings.
 */
package beer.devs.nativepackets.api;

import java.util.Set;

public interface EnabledFeaturesPacketView extends PacketView {
    Set<String> features();
    void features(Set<String> features);
}
