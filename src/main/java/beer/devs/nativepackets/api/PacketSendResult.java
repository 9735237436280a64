/*
 * Outcome of a packet send, together with the failure cause when there is one. It is normally
 * built through the four factories.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public record PacketSendResult(PacketSendOutcome outcome, Throwable failure) {
    public PacketSendResult {
        Objects.requireNonNull(outcome, "outcome");
        // failure must be non-null exactly when the outcome is FAILED: (FAILED, null) and
        // (SUCCESS, someException) both throw IllegalArgumentException.
        if ((outcome == PacketSendOutcome.FAILED) != (failure != null)) {
            throw new IllegalArgumentException("Only failed sends carry a failure");
        }
    }

    public static PacketSendResult success() {
        return new PacketSendResult(PacketSendOutcome.SUCCESS, null);
    }

    public static PacketSendResult cancelled() {
        return new PacketSendResult(PacketSendOutcome.CANCELLED, null);
    }

    /**
     * The null check runs first, so a null cause fails with a NullPointerException naming
     * "failure" rather than the constructor's IllegalArgumentException.
     */
    public static PacketSendResult failed(Throwable failure) {
        return new PacketSendResult(PacketSendOutcome.FAILED, Objects.requireNonNull(failure, "failure"));
    }

    public static PacketSendResult aborted() {
        return new PacketSendResult(PacketSendOutcome.ABORTED, null);
    }

    /**
     * Only SUCCESS counts; CANCELLED and ABORTED report false, just as FAILED does.
     */
    public boolean successful() {
        return this.outcome == PacketSendOutcome.SUCCESS;
    }
}
