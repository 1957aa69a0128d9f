package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bark dropped from stripped logs, unless Immersive Weathering has its own bark
 * for that wood.
 */
public final class Bark {
	private Bark() {}

	private static final String IW = "immersive_weathering";

	/** Immersive Weathering's bark item for a vanilla log, or null if there is none. */
	public static @Nullable Item immersiveBark(BlockState state) {
		if (!ModList.get().isLoaded(IW)) return null;
		ResourceLocation block = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
		// Only vanilla blocks are mapped; blocks from other mods never get Immersive Weathering
		// bark.
		if (block == null || !"minecraft".equals(block.m_135827_())) return null;
		String wood = block.m_135815_();
		// Only the first matching suffix is stripped, so "oak_log" gives "oak" and looks up
		// "oak_bark"; names with no suffix are used whole.
		for (String suffix : SUFFIXES)
			if (wood.endsWith(suffix)) {
				wood = wood.substring(0, wood.length() - suffix.length());
				break;
			}
		Item bark = ForgeRegistries.ITEMS.getValue(new ResourceLocation(IW, wood + "_bark"));
		return bark != null && bark != Items.f_41852_ ? bark : null;
	}

	private static final String[] SUFFIXES = {"_log", "_wood", "_stem", "_hyphae", "_block"};

	/**
	 * Drops a strip of bark at the stripped log when spoilage is enabled and
	 * Immersive Weathering has no bark for it. Returns whether one was dropped.
	 */
	public static boolean drop(Level level, BlockPos pos, BlockState stripped) {
		// With Immersive Weathering bark present no bark drops here, so stripping never yields two
		// barks.
		if (!Spoilage.enabled() || immersiveBark(stripped) != null) return false;
		Block.m_49840_(level, pos, new ItemStack(ModItems.BARK.get()));
		return true;
	}
}
