package com.welvatra.survivalprotocol.preservation;

import com.welvatra.survivalprotocol.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Salt. Refurbished Furniture's sea salt is reused when that mod is
 * present; otherwise this mod's own salt item is the active one.
 * Refurbished Furniture is looked up by registry id only, with no
 * compile dependency.
 */
public final class Salt {
    private Salt() {}

    public static final String RF = "refurbished_furniture";
    public static final ResourceLocation RF_SEA_SALT =
            new ResourceLocation(RF, "sea_salt");

    /** True when the reused (Refurbished Furniture) salt is the active one. */
    public static boolean reused() {
        // Both the loaded check and the registry lookup run on every call.
        return rfSeaSalt() != null;
    }

    /** The Refurbished Furniture item, or null when absent. */
    @Nullable
    private static Item rfSeaSalt() {
        // Checked before the registry lookup so the id is never resolved without the mod.
        if (!ModList.get().isLoaded(RF)) return null;
        Item item = ForgeRegistries.ITEMS.getValue(RF_SEA_SALT);
        // A missing id can come back as air; treat that as absent.
        return (item == null || item == Items.f_41852_) ? null : item;
    }

    /** The active salt item (never null). */
    public static Item item() {
        Item rf = rfSeaSalt();
        // Falls back to this mod's salt, so the result is never null.
        return rf != null ? rf : ModItems.SALT.get();
    }

    public static ItemStack stack(int count) {
        return new ItemStack(item(), count);
    }

    /** Sea water: the biome at {@code pos} is an ocean or deep ocean. */
    public static boolean seaWater(Level level, BlockPos pos) {
        Holder<Biome> biome = level.m_204166_(pos);
        return biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207604_);
    }

    /** Salt yielded from sea water: two thirds, rounded down. */
    public static int fromSeaWater(int seaWaterRemoved) {
        // Integer division rounds down: 3 gives 2, 4 gives 2, 1 gives 0.
        return seaWaterRemoved * 2 / 3;
    }
}
