/*
 * Holds the registered packet listeners and, for each known packet type index, a precompiled
 * ListenerChain of the matching listeners. Changes (registerType, register, unregisterOwner,
 * handle close, beginStopping) run under the instance monitor. Each one updates the mutable
 * registration list, publishes an array copy, recompiles only the chains whose types the changed
 * selector matches, and then swaps new arrays into volatile fields. chain() and the has*Listeners
 * flags take no lock and read only those published arrays and flags. Selectors that name a native
 * packet class get chains computed lazily per class through a ClassValue, which is rebuilt on
 * every change. Type additions and registrations are passed through the NativeRuntimeLifecycle,
 * and register throws if the lifecycle declines to run them.
 */
package beer.devs.nativepackets.core.listener;

import beer.devs.nativepackets.adapterapi.NativeRuntimeLifecycle;
import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;
import beer.devs.nativepackets.api.PacketDirection;
import beer.devs.nativepackets.api.PacketEvent;
import beer.devs.nativepackets.api.PacketListener;
import beer.devs.nativepackets.api.PacketListenerHandle;
import beer.devs.nativepackets.api.PacketListenerInfo;
import beer.devs.nativepackets.api.PacketListenerRegistry;
import beer.devs.nativepackets.api.PacketSelector;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketTypes;
import beer.devs.nativepackets.api.ProtocolPhase;
import beer.devs.nativepackets.core.event.PacketSendCompletionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public final class ListenerRegistry implements PacketListenerRegistry {

    /**
     * Sorts by the priority's natural ordering, then by registration sequence, so at equal
     * priority the earlier registration runs first.
     */
    private static final Comparator<ListenerEntry> ORDER =
            Comparator.comparing(ListenerEntry::priority)
                    .thenComparingLong(ListenerEntry::order);

    /**
     * Indexed by PacketType.index(), with null for indices that have no type; a published array is
     * never written again, because changes copy it first.
     */
    private volatile PacketType<?>[] types;
    /**
     * Guarded by the monitor and kept in registration order; publishedRegistrations is its array
     * copy for code that must not see later mutations.
     */
    private final List<Registration> registrations = new ArrayList<>();
    private volatile Registration[] publishedRegistrations = new Registration[0];
    /**
     * Same length as types; slot i holds the chain compiled without a native class argument, or
     * EMPTY.
     */
    private volatile ListenerChain[] chains;
    /**
     * Replaced on every change so that per-class results cached by an older instance are never
     * served for newer registrations.
     */
    private volatile ClassValue<ListenerChain[]> nativeClassChains;
    /**
     * Lets chain(..., Class) skip the ClassValue lookup entirely when no published selector names
     * a native class.
     */
    private volatile boolean nativeClassListeners;
    private volatile boolean inboundListeners;
    private volatile boolean outboundListeners;
    private volatile boolean outboundBundleChildListeners;
    private final NativeRuntimeLifecycle lifecycle;
    private final PacketSendCompletionTracker completions = new PacketSendCompletionTracker();
    /**
     * Touched only under the monitor and advanced only after the lifecycle accepts a registration,
     * so a refused registration uses up no number.
     */
    private long nextOrder;

    public ListenerRegistry(PacketType<?>... catalog) {
        this(NativeRuntimeLifecycle.alreadyRunning(), catalog);
    }

    /**
     * Array size comes from the highest catalog index: types with indices 0 and 3 give length 4,
     * with slots 1 and 2 null. Two types sharing an index throw IllegalArgumentException.
     */
    public ListenerRegistry(NativeRuntimeLifecycle lifecycle, PacketType<?>... catalog) {
        this.lifecycle = Objects.requireNonNull(lifecycle, "lifecycle");
        Objects.requireNonNull(catalog, "catalog");
        // Starting at -1 makes an empty catalog produce zero-length arrays instead of a single
        // empty slot.
        int highestIndex = -1;
        for (PacketType<?> type : catalog) {
            highestIndex = Math.max(highestIndex, Objects.requireNonNull(type, "catalog type").index());
        }
        PacketType<?>[] initialTypes = new PacketType<?>[highestIndex + 1];
        for (PacketType<?> type : catalog) {
            if (initialTypes[type.index()] != null) {
                throw new IllegalArgumentException("Duplicate packet type index " + type.index());
            }
            initialTypes[type.index()] = type;
        }
        this.types = initialTypes;
        this.chains = new ListenerChain[initialTypes.length];
        Arrays.fill(this.chains, ListenerChain.EMPTY);
        // Built over the still-empty published registrations, so every per-class chain starts out
        // EMPTY.
        this.nativeClassChains = newNativeClassChains(initialTypes, publishedRegistrations);
    }

    public synchronized void registerType(PacketType<?> type) {
        Objects.requireNonNull(type, "type");
        // Synchronized so that the copy-then-publish in registerTypeAccepted cannot interleave
        // with a rebuild from register or unregister.
        lifecycle.runIfAccepting(() -> registerTypeAccepted(type));
    }

    /**
     * Re-registering the same instance is a no-op. A different instance at an occupied index
     * throws. Otherwise the arrays grow only as far as needed.
     */
    private void registerTypeAccepted(PacketType<?> type) {
        PacketType<?>[] currentTypes = this.types;
        if (type.index() < currentTypes.length) {
            PacketType<?> current = currentTypes[type.index()];
            if (current == type) {
                return;
            }
            if (current != null) {
                throw new IllegalArgumentException("Duplicate packet type index " + type.index());
            }
        }
        // For example, length 4 and index 6 give size 7: slots 4 and 5 become EMPTY and slot 6
        // gets a compiled chain. An index inside the current length but with a null slot keeps the
        // size unchanged.
        int size = Math.max(currentTypes.length, type.index() + 1);
        PacketType<?>[] updatedTypes = java.util.Arrays.copyOf(currentTypes, size);
        ListenerChain[] updatedChains = java.util.Arrays.copyOf(chains, size);
        Arrays.fill(updatedChains, chains.length, size, ListenerChain.EMPTY);
        updatedTypes[type.index()] = type;
        // Compiled against the current published registrations, so listeners already registered
        // with broad selectors apply at once to the new type.
        updatedChains[type.index()] = compile(type);
        // chains are published before types so readers never see a type without its chain slot
        chains = updatedChains;
        // Also written before types, so a reader that sees the new types array gets per-class
        // arrays long enough for the new index.
        nativeClassChains = newNativeClassChains(updatedTypes, publishedRegistrations);
        types = updatedTypes;
    }

    /**
     * Compares by identity, so a distinct instance that carries the same index returns false.
     */
    public boolean knows(PacketType<?> type) {
        PacketType<?>[] current = this.types;
        return type.index() < current.length && current[type.index()] == type;
    }

    /**
     * This overload always sets receiveCancelled to true. The entry takes the current sequence
     * number before the lifecycle check, but state changes only if the lifecycle runs the block.
     */
    @Override
    public synchronized <E> PacketListenerHandle register(Object owner,
                                                          PacketSelector selector,
                                                          ListenerPriority priority,
                                                          ListenerFailurePolicy failurePolicy,
                                                          PacketListener<E> listener) {
        Objects.requireNonNull(owner, "owner");
        Objects.requireNonNull(selector, "selector");
        Objects.requireNonNull(priority, "priority");
        Objects.requireNonNull(failurePolicy, "failurePolicy");
        Objects.requireNonNull(listener, "listener");
        Registration registration = new Registration(this, selector,
                entry(owner, priority, true, failurePolicy, nextOrder, listener));
        if (!lifecycle.runIfAccepting(() -> {
            completions.acceptOwner(owner);
            nextOrder++;
            registrations.add(registration);
            // Must come before rebuild, because compile reads publishedRegistrations; in the
            // reverse order, the new chains would leave out this listener.
            publishRegistrations();
            rebuild(selector);
        })) {
            throw new IllegalStateException("NativePackets is stopping");
        }
        return registration;
    }

    /**
     * Same flow as the other overload, but limited to PacketEvent listeners and taking
     * receiveCancelled from the caller.
     */
    @Override
    public synchronized <E extends PacketEvent> PacketListenerHandle register(Object owner,
                                                                              PacketSelector selector,
                                                                              ListenerPriority priority,
                                                                              boolean receiveCancelled,
                                                                              ListenerFailurePolicy failurePolicy,
                                                                              PacketListener<E> listener) {
        Objects.requireNonNull(owner, "owner");
        Objects.requireNonNull(selector, "selector");
        Objects.requireNonNull(priority, "priority");
        Objects.requireNonNull(failurePolicy, "failurePolicy");
        Objects.requireNonNull(listener, "listener");
        Registration registration = new Registration(this, selector,
                entry(owner, priority, receiveCancelled, failurePolicy, nextOrder, listener));
        if (!lifecycle.runIfAccepting(() -> {
            completions.acceptOwner(owner);
            nextOrder++;
            registrations.add(registration);
            publishRegistrations();
            rebuild(selector);
        })) {
            throw new IllegalStateException("NativePackets is stopping");
        }
        return registration;
    }

    /**
     * Returns false and changes nothing when the lifecycle refuses to begin stopping. Otherwise it
     * deactivates every handle, aborts pending completions and rebuilds every chain to EMPTY,
     * which also clears all the direction flags.
     */
    public synchronized boolean beginStopping() {
        if (!lifecycle.beginStopping()) {
            return false;
        }
        // Every slot is marked because, with the list cleared, every type loses its listeners.
        boolean[] affected = new boolean[chains.length];
        Arrays.fill(affected, true);
        for (Registration registration : registrations) {
            registration.active = false;
        }
        registrations.clear();
        completions.abortAll();
        publishRegistrations();
        rebuild(affected);
        return true;
    }

    public NativeRuntimeLifecycle lifecycle() {
        return lifecycle;
    }

    /**
     * Returns EMPTY for an index out of range, an index with no type, or a type whose direction or
     * phase differs from the caller's. Reading types before chains, which are written in the
     * reverse order, keeps chains at least as long as the types array that was read.
     */
    public ListenerChain chain(int typeIndex, PacketDirection direction, ProtocolPhase phase) {
        PacketType<?>[] currentTypes = this.types;
        if (typeIndex < 0 || typeIndex >= currentTypes.length) {
            return ListenerChain.EMPTY;
        }
        PacketType<?> type = currentTypes[typeIndex];
        return type == null || type.direction() != direction || type.phase() != phase
                ? ListenerChain.EMPTY : chains[typeIndex];
    }

    /**
     * Uses the per-class ClassValue only when some published selector names a native class. Each
     * class is compiled once per ClassValue instance, and the null check on nativePacketClass
     * happens only on that path.
     */
    public ListenerChain chain(int typeIndex,
                               PacketDirection direction,
                               ProtocolPhase phase,
                               Class<?> nativePacketClass) {
        PacketType<?>[] currentTypes = this.types;
        if (typeIndex < 0 || typeIndex >= currentTypes.length) {
            return ListenerChain.EMPTY;
        }
        PacketType<?> type = currentTypes[typeIndex];
        if (type == null || type.direction() != direction || type.phase() != phase) {
            return ListenerChain.EMPTY;
        }
        // The flag is written after nativeClassChains in refreshFlags, so seeing it true
        // guarantees the matching ClassValue is already visible.
        if (!nativeClassListeners) {
            return chains[typeIndex];
        }
        ClassValue<ListenerChain[]> currentNativeChains = nativeClassChains;
        return currentNativeChains.get(Objects.requireNonNull(nativePacketClass, "nativePacketClass"))[typeIndex];
    }

    public boolean hasInboundListeners() {
        return inboundListeners;
    }

    public boolean hasOutboundListeners() {
        return outboundListeners;
    }

    /**
     * Set in refreshFlags from matchesAnyTypeExcept, using the bundle packet's index with the
     * clientbound direction and the PLAY phase.
     */
    public boolean hasOutboundBundleChildListeners() {
        return outboundBundleChildListeners;
    }

    /**
     * Counts registrations, not distinct owners.
     */
    public synchronized int listenerCount() {
        return registrations.size();
    }

    /**
     * Produces one entry per live registration, in registration order, and returns an unmodifiable
     * list. The active field is always true here, because each removal path clears it in the same
     * locked step that drops the registration from the list.
     */
    @Override
    public synchronized java.util.List<PacketListenerInfo> snapshot() {
        ArrayList<PacketListenerInfo> snapshot = new ArrayList<>(registrations.size());
        for (Registration registration : registrations) {
            PacketSelector selector = registration.selector;
            PacketType<?> exactType = selector.exactType();
            String nativeClass = selector.nativePacketClassName();
            ListenerEntry entry = registration.entry;
            snapshot.add(new PacketListenerInfo(
                    entry.order(),
                    entry.owner().getClass().getName(),
                    selectorDescription(selector, exactType, nativeClass),
                    selector.direction(),
                    selector.phase(),
                    exactType == null ? null : exactType.key(),
                    nativeClass,
                    entry.priority(),
                    entry.failurePolicy(),
                    entry.receiveCancelled(),
                    registration.active));
        }
        return List.copyOf(snapshot);
    }

    public PacketSendCompletionTracker completions() {
        return completions;
    }

    /**
     * Counts non-null slots without locking: types at indices 0 and 3 give 2, although the array
     * length is 4.
     */
    public int knownTypeCount() {
        int count = 0;
        PacketType<?>[] current = this.types;
        for (PacketType<?> type : current) {
            if (type != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Two owners of the same class collapse into one name; names keep the order of first
     * registration.
     */
    public synchronized List<String> listenerOwners() {
        LinkedHashSet<String> owners = new LinkedHashSet<>();
        for (Registration registration : registrations) {
            owners.add(registration.entry.owner().getClass().getName());
        }
        return List.copyOf(owners);
    }

    @Override
    public synchronized void unregisterOwner(Object owner) {
        Objects.requireNonNull(owner, "owner");
        boolean[] affected = new boolean[chains.length];
        // Walks backward so that removing by index does not shift entries that have not been
        // checked yet.
        for (int index = registrations.size() - 1; index >= 0; index--) {
            Registration registration = registrations.get(index);
            if (registration.entry.owner() == owner) {
                markAffected(registration.selector, affected);
                registration.active = false;
                registrations.remove(index);
            }
        }
        publishRegistrations();
        rebuild(affected);
        completions.abortOwner(owner);
    }

    /**
     * The active check makes repeated close() calls no-ops. Registration does not override equals,
     * so removal from the list is by identity.
     */
    private synchronized void unregister(Registration registration) {
        if (!registration.active) {
            return;
        }
        registration.active = false;
        registrations.remove(registration);
        publishRegistrations();
        rebuild(registration.selector);
    }

    /**
     * Marks only the type indices the selector matches, so unrelated chains keep their existing
     * objects.
     */
    private void rebuild(PacketSelector selector) {
        boolean[] affected = new boolean[chains.length];
        markAffected(selector, affected);
        rebuild(affected);
    }

    private void markAffected(PacketSelector selector, boolean[] affected) {
        for (PacketType<?> type : types) {
            if (type != null && selector.matches(type.index(), type.direction(), type.phase())) {
                affected[type.index()] = true;
            }
        }
    }

    /**
     * Clones before writing so that readers holding the old array keep a consistent set. affected
     * has the same length as chains because both are sized under the monitor.
     */
    private void rebuild(boolean[] affected) {
        ListenerChain[] updated = chains.clone();
        for (PacketType<?> type : types) {
            if (type != null && affected[type.index()]) {
                updated[type.index()] = compile(type);
            }
        }
        chains = updated;
        refreshFlags();
    }

    /**
     * Recomputes all four flags from the published array, and always replaces nativeClassChains so
     * that cached per-class chains follow the new registrations.
     */
    private void refreshFlags() {
        boolean inbound = false;
        boolean outbound = false;
        boolean outboundBundleChildren = false;
        boolean nativeClasses = false;
        for (Registration registration : publishedRegistrations) {
            inbound |= registration.selector.matchesDirection(PacketDirection.SERVERBOUND);
            outbound |= registration.selector.matchesDirection(PacketDirection.CLIENTBOUND);
            outboundBundleChildren |= registration.selector.matchesAnyTypeExcept(
                    PacketTypes.BUNDLE.index(), PacketDirection.CLIENTBOUND, ProtocolPhase.PLAY);
            nativeClasses |= registration.selector.selectsNativeClass();
        }
        nativeClassChains = newNativeClassChains(types, publishedRegistrations);
        nativeClassListeners = nativeClasses;
        outboundBundleChildListeners = outboundBundleChildren;
        inboundListeners = inbound;
        outboundListeners = outbound;
    }

    private ListenerChain compile(PacketType<?> type) {
        return compile(type, null);
    }

    private ListenerChain compile(PacketType<?> type, Class<?> nativePacketClass) {
        return compile(type, nativePacketClass, publishedRegistrations);
    }

    /**
     * Makes two passes, counting and then filling, so the entry array has exactly the right size.
     * No matches returns the shared EMPTY. Example with priority P1 ordered before P2: entries
     * (P2, order 1), (P1, order 4), (P2, order 0) sort to (P1, 4), (P2, 0), (P2, 1).
     */
    private ListenerChain compile(PacketType<?> type,
                                  Class<?> nativePacketClass,
                                  Registration[] currentRegistrations) {
        int count = 0;
        for (Registration registration : currentRegistrations) {
            if (matches(registration.selector, type, nativePacketClass)) {
                count++;
            }
        }
        if (count == 0) {
            return ListenerChain.EMPTY;
        }
        ListenerEntry[] entries = new ListenerEntry[count];
        int index = 0;
        for (Registration registration : currentRegistrations) {
            if (matches(registration.selector, type, nativePacketClass)) {
                entries[index++] = registration.entry;
            }
        }
        Arrays.sort(entries, ORDER);
        return new ListenerChain(entries);
    }

    /**
     * A null class means matching on index, direction and phase only; a non-null class selects the
     * four-argument match.
     */
    private static boolean matches(PacketSelector selector, PacketType<?> type, Class<?> nativePacketClass) {
        return nativePacketClass == null
                ? selector.matches(type.index(), type.direction(), type.phase())
                : selector.matches(type.index(), type.direction(), type.phase(), nativePacketClass);
    }

    /**
     * The first present criterion wins, so a selector that has both a direction and a phase is
     * reported as "direction:" only.
     */
    private static String selectorDescription(PacketSelector selector, PacketType<?> exactType, String nativeClass) {
        if (exactType != null) {
            return "packet:" + exactType.key();
        }
        if (nativeClass != null) {
            return "native:" + nativeClass;
        }
        if (selector.direction() != null) {
            return "direction:" + selector.direction();
        }
        if (selector.phase() != null) {
            return "phase:" + selector.phase();
        }
        return "all";
    }

    /**
     * Makes a new array each time, so snapshots captured by earlier ClassValue instances keep
     * their original contents.
     */
    private void publishRegistrations() {
        publishedRegistrations = registrations.toArray(Registration[]::new);
    }

    // Lazily compiles per-native-class chains against a fixed snapshot of types and registrations
    private ClassValue<ListenerChain[]> newNativeClassChains(PacketType<?>[] typeSnapshot,
                                                              Registration[] registrationSnapshot) {
        // computeValue may run on any reader thread the first time a class is looked up. It reads
        // only the captured arrays, never the mutable fields, and the result is cached for that
        // class for the life of this instance.
        return new ClassValue<>() {
            @Override
            protected ListenerChain[] computeValue(Class<?> nativePacketClass) {
                ListenerChain[] compiled = new ListenerChain[typeSnapshot.length];
                Arrays.fill(compiled, ListenerChain.EMPTY);
                // Slots for indices with no type stay EMPTY, so the array can be indexed exactly
                // like chains.
                for (PacketType<?> type : typeSnapshot) {
                    if (type != null) {
                        compiled[type.index()] = compile(type, nativePacketClass, registrationSnapshot);
                    }
                }
                return compiled;
            }
        };
    }

    /**
     * The cast only changes the static type, so that entries for different event types can share
     * one array and be called through invoke with an Object event.
     */
    private static <E> ListenerEntry entry(Object owner,
                                            ListenerPriority priority,
                                            boolean receiveCancelled,
                                            ListenerFailurePolicy failurePolicy,
                                            long order,
                                            PacketListener<E> listener) {
        return new ListenerEntry(owner, priority, receiveCancelled, failurePolicy, order,
                (PacketListener<Object>) listener);
    }

    /**
     * Handle returned to callers. close() goes through the registry's synchronized unregister, and
     * active() reads a volatile field without locking.
     */
    private static final class Registration implements PacketListenerHandle {
        private final ListenerRegistry registry;
        private final PacketSelector selector;
        private final ListenerEntry entry;
        /**
         * Cleared only under the registry monitor, in the same step that removes this registration
         * from the list.
         */
        private volatile boolean active = true;

        private Registration(ListenerRegistry registry, PacketSelector selector, ListenerEntry entry) {
            this.registry = registry;
            this.selector = selector;
            this.entry = entry;
        }

        @Override
        public boolean active() {
            return active;
        }

        @Override
        public void close() {
            registry.unregister(this);
        }
    }
}
