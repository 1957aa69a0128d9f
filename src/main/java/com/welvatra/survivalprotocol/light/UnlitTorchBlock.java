package com.welvatra.survivalprotocol.light;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlit torch — a torch-shaped block that shows no particles.
 */
public class UnlitTorchBlock extends TorchBlock {
    public UnlitTorchBlock(BlockBehaviour.Properties properties) {
        // The particle passed here is never shown, because animateTick is overridden to do
        // nothing.
        super(properties, ParticleTypes.f_123762_);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // No flame or smoke while unlit.
    }
}
