// Stand-in for Minecraft: a block-state property over (some of) an enum's constants.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        if (values.isEmpty()) throw new IllegalArgumentException("No values for " + name);
        // Duplicate value names are accepted here, unlike Minecraft, which throws.
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return m_61594_(name, type, t -> true);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61594_(String name, Class<T> type,
            Predicate<T> filter) {
        List<T> list = new ArrayList<>();
        for (T t : type.getEnumConstants()) if (filter.test(t)) list.add(t);
        return new EnumProperty<>(name, type, list);
    }

    @Override
    public List<T> values() {
        return values;
    }

    @Override
    public String valueName(T value) {
        return value.m_7912_();
    }
}
