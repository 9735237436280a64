/*
 * Maps entity ids to UUIDs, and player UUIDs to weakly held player objects, using two concurrent
 * maps. The package-private track and untrack methods fill and empty these maps. The public
 * lookups only read them, except that a player whose reference has been cleared is pruned when
 * looked up. playerByEntityId chains the two maps, going from id to UUID to player.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.api.EntityLookupAccess;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class BukkitEntityLookup implements EntityLookupAccess {
    /**
     * Maps entity id to UUID for both players and other entities.
     */
    private final ConcurrentHashMap<Integer, UUID> entities = new ConcurrentHashMap<>();
    /**
     * Holds weak references so that no entry keeps a player object reachable.
     */
    private final ConcurrentHashMap<UUID, WeakReference<Object>> players = new ConcurrentHashMap<>();

    @Override
    public UUID entityUuid(int entityId) {
        return this.entities.get(entityId);
    }

    @Override
    public Object playerByEntityId(int entityId) {
        UUID uuid = this.entities.get(entityId);
        return uuid == null ? null : this.playerByUuid(uuid);
    }

    @Override
    public Object playerByUuid(UUID uuid) {
        if (uuid == null) {
            throw new NullPointerException("uuid");
        }
        WeakReference<Object> reference = this.players.get(uuid);
        if (reference == null) {
            return null;
        }
        Object player = reference.get();
        if (player == null) {
            // The two-argument remove drops the entry only if it still holds this same reference,
            // so a newer trackPlayer for the same UUID is kept.
            this.players.remove(uuid, reference);
        }
        return player;
    }

    void track(int entityId, UUID uuid) {
        this.entities.put(entityId, uuid);
    }

    void trackPlayer(int entityId, UUID uuid, Object player) {
        this.entities.put(entityId, uuid);
        this.players.put(uuid, new WeakReference<>(player));
    }

    void untrack(int entityId, UUID uuid) {
        // Removes the entry only if the id still maps to this UUID, so an id since bound to
        // another entity stays untouched.
        this.entities.remove(entityId, uuid);
    }

    void untrackPlayer(int entityId, UUID uuid) {
        this.entities.remove(entityId, uuid);
        this.players.remove(uuid);
    }

    void clear() {
        this.entities.clear();
        this.players.clear();
    }
}
