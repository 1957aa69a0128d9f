// Stand-in for Minecraft: the fence block type (no vanilla content of it is needed here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No state properties here, unlike vanilla fences.
 */
public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
