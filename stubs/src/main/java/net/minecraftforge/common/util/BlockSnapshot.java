// Stand-in for Forge: a block position in a level, taken when a block is placed; the state it replaced is not kept, as nothing reads it.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;

    private BlockSnapshot(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        // The dimension is dropped; Forge keeps it for getDimension.
        return new BlockSnapshot(level, pos);
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    // The state at the position now.
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }
}
