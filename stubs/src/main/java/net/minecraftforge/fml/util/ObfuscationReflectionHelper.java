// Stand-in for Forge: finds a field by its SRG name (the stand-in's fields carry those names).
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    public static <T> Field findField(Class<? super T> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            // Forge throws UnableToFindFieldException instead.
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), e);
        }
    }
}
