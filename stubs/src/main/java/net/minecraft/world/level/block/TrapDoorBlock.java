// Stand-in for Minecraft: the trap door block type (no vanilla content of it is needed here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No states, shapes or opening here, unlike Minecraft's trap door.
 */
public class TrapDoorBlock extends Block {
    public TrapDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
