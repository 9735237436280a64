/*
 * Looks up entity UUIDs by entity id, and players by entity id or by UUID.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

@AnyThread
public interface EntityLookupAccess {
    UUID entityUuid(int entityId);
    Object playerByEntityId(int entityId);
    Object playerByUuid(UUID uuid);
}
