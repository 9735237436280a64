package beer.devs.fastnbt.nms.nbt.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the tag field of the server's CustomData, for the versions whose CustomData hands out only
 * copies of its tag, and keeps which CustomData each stack holds as its own to change in place.
 */
public final class CustomDataField {
    /** Per server stack, the CustomData that mutableTag or copyForEdit set on it as its own. */
    private static final Map<Object, Object> OWN = Collections.synchronizedMap(new WeakHashMap<>());

    private CustomDataField() {
    }

    /**
     * The owner's instance field of exactly fieldType, made accessible. Reading it gives the live
     * tag, not a copy. caller only names who asked, in the error.
     */
    public static Field resolve(Class<?> owner, Class<?> fieldType, Class<?> caller) {
        for (Field field : owner.getDeclaredFields()) {
            if (field.getType() == fieldType && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalStateException(caller.getSimpleName() + ": " + owner.getName() + " has no "
                + fieldType.getName() + " field");
    }

    /**
     * Whether data is the CustomData this stack was given as its own. A stack copy shares the
     * source's components, so a tag it did not get that way may be shared and is not changed in
     * place.
     */
    public static boolean owns(Object stack, Object data) {
        return data != null && OWN.get(stack) == data;
    }

    public static void own(Object stack, Object data) {
        OWN.put(stack, data);
    }
}
