/*
 * A campfire block that always carries a real ring stone through the STONE property;
 * CampfireSafety.spreadingKind excludes this class, so it never spreads fire, and pick-block
 * returns the unringed campfire's item.
 */
package com.welvatra.survivalprotocol.fire;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

// A campfire ringed in stone; picking it yields the unringed campfire.
public class RingedCampfireBlock extends CampfireBlock {
    private final boolean soul;

    public RingedCampfireBlock(boolean soul, BlockBehaviour.Properties properties) {
        // Soul variants deal 2 fire damage instead of 1.
        super(!soul, soul ? 2 : 1, properties);
        this.soul = soul;
        // STONE has no NONE value, so the default state must name a real stone; cobblestone is
        // used.
        this.m_49959_(this.m_49966_().m_61124_(RingStone.STONE, RingStone.COBBLESTONE));
    }

    public boolean soul() {
        return this.soul;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // Added after super's properties, so the vanilla campfire state stays intact.
        builder.m_61104_(RingStone.STONE);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(CampfireRings.unringed(this).m_5456_());
    }
}
