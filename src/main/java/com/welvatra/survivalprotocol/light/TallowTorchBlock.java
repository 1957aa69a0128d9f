package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Tallow torch with a {@link #LIT} property. It gives light level {@link #LIGHT}
 * and shows its particles only while lit.
 */
public class TallowTorchBlock extends TorchBlock {
    /**
     * Shares the vanilla lit property so the wall torch and placement code use one property.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    public static final int LIGHT = 12;

    public TallowTorchBlock(BlockBehaviour.Properties properties) {
        super(properties, ParticleTypes.f_123744_);
        // Placed lit by default; the unlit item clears LIT on placement.
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, true));
    }

    /** Light level for the state: {@link #LIGHT} when lit, otherwise none. */
    public static int light(BlockState state) {
        // Only lit states give light; an unlit torch gives level 0.
        return state.m_61143_(LIT) ? LIGHT : 0;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LIT);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // Unlit torches show no flame or smoke.
        if (state.m_61143_(LIT)) {
            super.m_214162_(state, level, pos, random);
        }
    }

    /** Picks the lit or unlit tallow torch item to match the state. */
    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(state.m_61143_(LIT)
                ? ModItems.TALLOW_TORCH.get() : ModItems.UNLIT_TALLOW_TORCH.get());
    }
}
