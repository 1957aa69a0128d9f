// Stand-in for Minecraft: the stair block type (no vanilla content of it is needed here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No facing, half or shape states here, unlike Minecraft's stairs.
 */
public class StairBlock extends Block {
    public StairBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
