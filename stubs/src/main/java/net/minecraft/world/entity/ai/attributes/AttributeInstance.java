// Stand-in for Minecraft: an attribute on one entity: a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class AttributeInstance {
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.defaultValue();
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** Adds a modifier; one with the same id already present is an error. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.id(), modifier);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }

    /** Stub-internal: the value with its modifiers: additions, then base multipliers, then total multipliers. */
    public double value() {
        // No range clamp here; Minecraft clamps to a ranged attribute's bounds.
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        }
        return value;
    }
}
