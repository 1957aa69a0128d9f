// Stand-in for Minecraft: a named block-state property with a fixed list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    // Stub-internal: the property's name, its allowed values (first = default order) and value names.
    public String name() {
        return name;
    }

    public Class<T> valueClass() {
        return valueClass;
    }

    public abstract List<T> values();

    public String valueName(T value) {
        return String.valueOf(value);
    }

    // Properties are values: same name, value type and allowed values means the same property.
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Property<?> p && name.equals(p.name) && valueClass == p.valueClass
                && values().equals(p.values());
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + valueClass.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + values() + "}";
    }
}
