/*
 * Read-only view of a query answer: its transaction id and a payload that may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface LoginCustomQueryAnswerPacketView extends PacketView {

    int transactionId();

    @Nullable NativeValue payload();
}
