package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;

import host.Launcher;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.junit.jupiter.api.Test;

/** Paths the mod takes when the other mods it reaches by id or reflection are absent. */
class OtherModsAbsentTest {

    /**
     * Ids in the other mod's namespace, as such a save would store them.
     */
    private static ResourceLocation old(String path) {
        return new ResourceLocation("fok_outbreak_protocol", path);
    }

    @Test
    void outbreakSaveIdsRemapToOurItemsAndToastToBread() throws Exception {
        Launcher.boot();
        // A save from Outbreak Protocol is opened: its ids no registry holds go to the mods.
        Map<ResourceKey<? extends Registry<?>>, List<ResourceLocation>> saved = new LinkedHashMap<>();
        // minecraft:bread is still registered, so it has no mapping: five ids give four mappings.
        saved.put(ForgeRegistries.Keys.ITEMS, List.of(old("sleeping_bag"), old("field_ration"),
                new ResourceLocation("minecraft", "bread"), old("toasted_bread"), old("barricade")));
        saved.put(ForgeRegistries.Keys.BLOCKS, List.of(old("sleeping_bag"), old("barricade")));
        List<MissingMappingsEvent> events = Launcher.openSave(saved);
        MissingMappingsEvent items = events.get(0), blocks = events.get(1);
        // Without Refurbished Furniture the toast becomes bread; unknown old ids stay missing.
        assertEquals(Arrays.asList(ModItems.SLEEPING_BAG.get(), ModItems.FIELD_RATION.get(), Items.f_42406_, null),
                items.getAllMappings().stream().map(MissingMappingsEvent.Mapping::getTarget).toList());
        // The sleeping bag block is remapped; barricade has no target and stays missing.
        assertEquals(Arrays.asList(ModBlocks.SLEEPING_BAG.get(), null),
                blocks.getAllMappings().stream().map(MissingMappingsEvent.Mapping::getTarget).toList());
    }
}
