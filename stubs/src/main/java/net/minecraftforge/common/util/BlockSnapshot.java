// Stand-in for Forge: the block at a position as it was when the snapshot was taken.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final ResourceKey<Level> dim;
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState replaced;

    private BlockSnapshot(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, BlockState replaced) {
        this.dim = dim;
        this.level = level;
        this.pos = pos;
        this.replaced = replaced;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(dim, level, pos, level.m_8055_(pos));
    }

    public ResourceKey<Level> getDimension() {
        return dim;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    // The state when the snapshot was taken.
    public BlockState getReplacedBlock() {
        return replaced;
    }

    // The state at the position now.
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }
}
