/*
 * Converts entities, poses and entity types between their Bukkit and native forms, and also gives
 * access to bounding boxes, entity lookup by id and id allocation. All handles are passed as
 * Object. The two default methods throw UnsupportedOperationException unless an implementation
 * overrides them.
 */
package beer.devs.nativepackets.api;

@RegionOwned
public interface EntityAccess {
    Object nativeEntity(Object bukkitEntity);
    Object bukkitEntity(Object nativeEntity);
    Object nativeBoundingBox(Object entity);
    int allocateEntityId(Object nativeWorld);
    @UnsafeThreadAccess Object entityByIdUnsafe(Object nativeWorld, int entityId);
    Object nativePose(Object entity);
    Object bukkitPose(Object nativePose);
    Object nativeEntityType(Object entity);
    Object bukkitEntityType(Object entityType);

    default float attackAnimation(Object nativeEntity) {
        throw new UnsupportedOperationException("Attack animation access is not implemented");
    }

    default Object controllingPassenger(Object nativeVehicle) {
        throw new UnsupportedOperationException("Controlling passenger access is not implemented");
    }
}
