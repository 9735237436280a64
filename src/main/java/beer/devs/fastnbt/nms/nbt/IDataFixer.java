/*
 * Converts an item of type T from one data version to another.
 */
package beer.devs.fastnbt.nms.nbt;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public interface IDataFixer<T> {
    T fixItem(T nmsItem, int fromVersion, int toVersion);
}
