// Stand-in for Minecraft: a block-state property over directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name, Direction.class, values);
    }

    // Stub-internal factory.
    public static DirectionProperty of(String name, Collection<Direction> values) {
        return new DirectionProperty(name, values);
    }
}
