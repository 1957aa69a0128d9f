/*
 * Wall-mounted tallow torch that uses TallowTorchBlock.LIT, the same property UnlitTorchItem
 * clears on placement. States start lit, and flame particles and the lit pick-block item appear
 * only while LIT is true.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class TallowWallTorchBlock extends WallTorchBlock {
    public TallowWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties, ParticleTypes.f_123744_);
        // Default state is lit; UnlitTorchItem sets LIT to false when placing.
        m_49959_(m_49966_().m_61124_(TallowTorchBlock.LIT, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // Without this, the wall torch's states would have no LIT property to set or read.
        builder.m_61104_(TallowTorchBlock.LIT);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // An unlit wall torch keeps its shape but shows no flame.
        if (state.m_61143_(TallowTorchBlock.LIT)) {
            super.m_214162_(state, level, pos, random);
        }
    }

    /** See {@link TallowTorchBlock#m_7397_}. */
    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(state.m_61143_(TallowTorchBlock.LIT)
                ? ModItems.TALLOW_TORCH.get() : ModItems.UNLIT_TALLOW_TORCH.get());
    }
}
