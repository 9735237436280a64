/*
 * Minecart movement view that reads steps one at a time by index, from 0 below stepCount, and
 * replaces the whole sequence in a single steps(List) call.
 */
package beer.devs.nativepackets.api;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MoveMinecartPacketView extends PacketView {

    int entityId();

    int stepCount();

    @NotNull
    NativeMinecartStep step(int index);

    void entityId(int entityId);

    void steps(@NotNull List<NativeMinecartStep> steps);
}
