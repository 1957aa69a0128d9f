package com.welvatra.survivalprotocol.compat;

import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Keeps saves from the Outbreak era working.
 *
 * What was `fok_outbreak_protocol:sleeping_bag` (item and block) and
 * `fok_outbreak_protocol:field_ration` now lives in this mod, and
 * `toasted_bread` becomes Refurbished Furniture's toast, or bread when that
 * mod is absent.
 *
 * Remaps by id, so nothing here loads classes from any other mod.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OutbreakMigration {

    private static final String OLD = "fok_outbreak_protocol";
    private static final ResourceLocation RF_TOAST =
            new ResourceLocation("refurbished_furniture", "toast");

    private OutbreakMigration() {}

    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        // Only ids under the old namespace are offered; unknown old paths fall to the default and
        // stay missing.
        for (MissingMappingsEvent.Mapping<Item> mapping
                : event.getMappings(ForgeRegistries.Keys.ITEMS, OLD)) {
            switch (mapping.getKey().m_135815_()) {
                case "sleeping_bag" -> mapping.remap(ModItems.SLEEPING_BAG.get());
                case "field_ration" -> mapping.remap(ModItems.FIELD_RATION.get());
                // Resolved at remap time, so the target follows whether Refurbished Furniture is
                // installed in this pack.
                case "toasted_bread" -> mapping.remap(toast());
                default -> {
                }
            }
        }
        for (MissingMappingsEvent.Mapping<Block> mapping
                : event.getMappings(ForgeRegistries.Keys.BLOCKS, OLD)) {
            // Only the sleeping bag had a block form; other old block ids are left unmapped.
            if (mapping.getKey().m_135815_().equals("sleeping_bag")) {
                mapping.remap(ModBlocks.SLEEPING_BAG.get());
            }
        }
    }

    /** Refurbished Furniture's toast when it is registered, bread otherwise. */
    private static Item toast() {
        Item item = ForgeRegistries.ITEMS.getValue(RF_TOAST);
        // The registry may answer an unknown id with its default entry, air, rather than null, so
        // both count as absent and fall back to bread.
        return item == null || item == Items.f_41852_ ? Items.f_42406_ : item;
    }
}
