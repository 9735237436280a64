/*
 * Lets at most one acquire succeed per interval for each combination of owner type, packet type
 * and policy. Each key maps to the time its next success becomes allowed, and compute makes the
 * check and update atomic per key.
 */
package beer.devs.nativepackets.core.event;

import beer.devs.nativepackets.api.ListenerFailurePolicy;

import java.time.Duration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongSupplier;

final class ListenerFailureRateLimiter {

    private final long intervalNanos;
    private final LongSupplier clock;
    private final ConcurrentHashMap<Key, Long> deadlines = new ConcurrentHashMap<>();

    ListenerFailureRateLimiter(Duration interval) {
        this(interval, System::nanoTime);
    }

    ListenerFailureRateLimiter(Duration interval, LongSupplier clock) {
        this.intervalNanos = interval.toNanos();
        this.clock = clock;
    }

    /**
     * With a 10 s interval: true at 0 s, false at 5 s, true at 10 s, which moves the deadline to
     * 20 s.
     */
    boolean acquire(String ownerType, int packetType, ListenerFailurePolicy policy) {
        long now = clock.getAsLong();
        // A one-slot array carries the outcome out of the lambda, since captured locals must be
        // effectively final.
        boolean[] acquired = new boolean[1];
        deadlines.compute(new Key(ownerType, packetType, policy), (k, deadline) -> {
            if (deadline != null && now < deadline) {
                return deadline;
            }
            acquired[0] = true;
            return now + intervalNanos;
        });
        return acquired[0];
    }

    private record Key(String ownerType, int packetType, ListenerFailurePolicy policy) {
    }
}
