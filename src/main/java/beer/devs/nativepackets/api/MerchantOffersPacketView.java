/*
 * Merchant offers packet view in which only the offers, an opaque native value, can be replaced;
 * every other field is read-only.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public interface MerchantOffersPacketView extends PacketView {

    int containerId();

    @NotNull
    NativeValue offers();

    void offers(@NotNull NativeValue offers);

    int villagerLevel();

    int villagerExperience();

    boolean showProgress();

    boolean canRestock();
}
