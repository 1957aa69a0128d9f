/*
 * Defines a wall torch block that passes ParticleTypes.f_123762_ to the inherited constructor but
 * overrides m_214162_ with an empty body, so the inherited work of that method never runs for this
 * block.
 */
package com.welvatra.survivalprotocol.light;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A wall torch that shows no particles.
 */
public class UnlitWallTorchBlock extends WallTorchBlock {

    public UnlitWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties, ParticleTypes.f_123762_);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // no particles
    }
}
