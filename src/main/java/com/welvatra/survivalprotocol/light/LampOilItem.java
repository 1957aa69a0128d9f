package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.config.SurvivalConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Lamp oil: burns in the furnace according to the oil it holds and leaves its
 * glass bottle behind when used in crafting.
 */
public class LampOilItem extends Item {

	public LampOilItem(Properties props) { super(props); }

	@Override
	public boolean hasCraftingRemainingItem(ItemStack stack) { return true; }

	@Override
	public ItemStack getCraftingRemainingItem(ItemStack stack) { return new ItemStack(Items.f_42590_); }

	@Override
	public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
		// Until the oil settings are ready the item does not burn at all.
		if (!Oil.ready()) return 0;
		// Burn time scales with the oil held, e.g. 3 oil at 200 ticks per oil gives 600 ticks.
		return Oil.in(stack) * SurvivalConfig.FURNACE_TICKS_PER_OIL.get();
	}

	// The item bar shows how full the bottle is.
	@Override
	public boolean m_142522_(ItemStack stack) { return Oil.in(stack) < Oil.bottle(); }

	@Override
	public int m_142158_(ItemStack stack) {
		// Bar width out of 13 pixels, e.g. half a bottle gives 7 (6.5 rounded).
		return Math.round(13f * Oil.in(stack) / Oil.bottle());
	}

	@Override
	public int m_142159_(ItemStack stack) {
		return Mth.m_14159_(0.95f, 0.72f, 0.25f); // warm amber
	}

	// Oil held and how many charges that makes.
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237110_("tooltip.fok_survival_protocol.oil", Oil.in(stack), Oil.bottle())
				.m_130940_(ChatFormatting.GOLD));
		// Whole charges only: integer division drops a partly filled charge.
		tooltip.add(Component.m_237110_("tooltip.fok_survival_protocol.lamp_oil.charges", Oil.in(stack) / Oil.charge())
				.m_130940_(ChatFormatting.GRAY));
	}
}
