// Stand-in for Minecraft: an axe of a tier; used on a log it strips it, as Forge's tool-modification event allows.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class AxeItem extends Item {
    public AxeItem(Tier tier, float damage, float speed, Item.Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties);
    }

    /**
     * A block minecraft:<id> with a registered minecraft:stripped_<id> is stripped: the event gets
     * the stripped state as final state; unless cancelled (or left null) the block becomes it.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        Block stripped = id == null ? null
                : ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id.m_135827_(), "stripped_" + id.m_135815_()));
        if (stripped == null || stripped == Blocks.f_50016_) return InteractionResult.PASS;
        BlockEvent.BlockToolModificationEvent event = new BlockEvent.BlockToolModificationEvent(level, pos, state,
                stripped.m_49966_(), context.m_43723_(), ToolActions.AXE_STRIP, false);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getFinalState() == null) return InteractionResult.PASS;
        // Unlike Minecraft's stripping, this plays no sound and does not wear the axe.
        level.m_7731_(pos, event.getFinalState(), 11);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
