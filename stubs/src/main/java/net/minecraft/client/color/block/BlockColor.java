// Stand-in for Minecraft: a block tint handler; level and position are null outside the world.
package net.minecraft.client.color.block;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    int m_92566_(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos, int tintIndex);
}
