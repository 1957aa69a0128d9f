package com.welvatra.survivalprotocol.light;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A lantern's BlockItem that shows the oil banked in a stored lantern as a bar and in its tooltip.
 */
public class OilLanternItem extends BlockItem {
    public OilLanternItem(Block block, Item.Properties props) {
        super(block, props);
    }

    // Bar shows the banked oil against the hooded lantern capacity, capped at full.
    @Override
    public boolean m_142522_(ItemStack stack) {
        return Oil.lanternOil(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Measured against the hooded capacity for every lantern. A plain lantern holding more is
        // capped at a full 13-pixel bar.
        return Math.round(13f * Math.min(1f, Oil.lanternOil(stack) / (float) Oil.lanternCapacity(true)));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return Mth.m_14159_(0.95f, 0.72f, 0.25f); // same bright amber as the oil can
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        // Skipped until the config is loaded, so no oil line shows with default values.
        if (Oil.ready()) {
            lines.add(Component.m_237110_("tooltip.fok_survival_protocol.oil", Oil.lanternOil(stack), Oil.lanternCapacity(true))
                .m_130940_(ChatFormatting.GOLD));
        }
    }
}
