package com.welvatra.survivalprotocol.light;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A lantern that has gone out. Behaves like the lantern block, and pick-block
 * gives the plain lantern item.
 */
public class UnlitLanternBlock extends LanternBlock {
    public UnlitLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block gives the vanilla lantern item, so there is no separate unlit lantern item.
        return new ItemStack(Items.f_42778_);
    }
}
