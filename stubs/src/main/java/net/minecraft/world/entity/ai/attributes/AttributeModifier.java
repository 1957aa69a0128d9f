// Stand-in for Minecraft: an attribute modifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * With no equals here, only identity matches; Minecraft compares modifiers by id.
 */
public class AttributeModifier {
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public double m_22218_() {
        return amount;
    }

    /** Stub-internal accessors. */
    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public Operation operation() {
        return operation;
    }
}
