// Stand-in for Minecraft: a block that has a block entity (made by the host when the block is set).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** The block entity for a state, or null when this state has none. */
    @Nullable
    BlockEntity m_142194_(BlockPos pos, BlockState state);

    /** The ticker the host runs every tick for the block entity, or null. */
    @Nullable
    default <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return null;
    }
}
