package beer.devs.fastnbt.nms.nbt.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Finds the tag field of the server's CustomData, for the versions whose CustomData hands out only
 * copies of its tag.
 */
public final class CustomDataField {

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
}
