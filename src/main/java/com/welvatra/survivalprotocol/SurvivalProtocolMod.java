/*
 * Mod entry point: the constructor adds the common-setup listener, binds the server config, hands
 * the mod event bus to each registry holder, registers the LightChunk capability on that bus, and
 * registers the torch burnout recipe condition serializer. Common setup then queues two
 * main-thread jobs, one making spoiled food compostable and one adding the ringed campfires to the
 * vanilla campfire block entity type, and registers the network channel.
 */
package com.welvatra.survivalprotocol;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.light.LightChunk;
import com.welvatra.survivalprotocol.light.TorchBurnoutCondition;
import com.welvatra.survivalprotocol.network.SurvivalNetwork;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModCreativeTabs;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModLootModifiers;
import com.welvatra.survivalprotocol.registry.ModMenus;
import com.welvatra.survivalprotocol.registry.ModRecipeSerializers;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.slf4j.Logger;

/**
 * Mod entry point. Registers all deferred registers on the mod event bus and
 * binds the config.
 */
@Mod(SurvivalProtocolMod.MOD_ID)
public class SurvivalProtocolMod {

    /**
     * Namespace for every id built by id(); renaming it moves all registry names, assets and saved
     * data keys.
     */
    public static final String MOD_ID = "fok_survival_protocol";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SurvivalProtocolMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        modBus.addListener(this::commonSetup);

        // A SERVER config is loaded with each world, so SurvivalConfig values should only be read
        // once a world is running.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SurvivalConfig.SPEC);

        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenus.register(modBus);
        ModEffects.register(modBus);
        ModCreativeTabs.register(modBus);
        ModLootModifiers.register(modBus);
        ModRecipeSerializers.register(modBus);
        // Registering LightChunk here lets it be used as a capability type.
        modBus.addListener((RegisterCapabilitiesEvent event) ->
                event.register(LightChunk.class));
        CraftingHelper.register(
                TorchBurnoutCondition.Serializer.INSTANCE);

        LOGGER.info("Federation Of Kaos: Survival Protocol loaded");
    }

    /** A resource location in this mod's namespace. */
    public static ResourceLocation id(String path) {
        // For example, id("spoiled_food") gives fok_survival_protocol:spoiled_food.
        return new ResourceLocation(MOD_ID, path);
    }

    /**
     * Common setup runs in parallel with other mods, so changes to shared game state go through
     * enqueueWork, which runs them later on the main thread.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Spoiled food can be composted.
        event.enqueueWork(() ->
                ComposterBlock.f_51914_.put(ModItems.SPOILED_FOOD.get(), 0.65F));
        // Let the vanilla campfire block entity accept the ringed campfires.
        event.enqueueWork(SurvivalProtocolMod::acceptRingedCampfires);
        // This runs directly in the handler rather than in the queued work.
        SurvivalNetwork.register();
    }

    /**
     * Adds the two ringed campfire blocks to the valid block set
     * (BlockEntityType.f_58915_) of the vanilla campfire block entity type,
     * replacing the set by reflection. Logs an error if that fails.
     */
    @SuppressWarnings("unchecked")
    private static void acceptRingedCampfires() {
        try {
            Field validBlocks = ObfuscationReflectionHelper
                    .findField(BlockEntityType.class, "f_58915_");
            Set<Block> blocks = (Set<Block>) validBlocks.get(BlockEntityType.f_58911_);
            // Working on a HashSet copy lets the two add calls succeed whatever kind of set the
            // field holds; Set.copyOf then stores an unmodifiable set again.
            Set<Block> updated = new HashSet<>(blocks);
            updated.add(ModBlocks.RINGED_CAMPFIRE.get());
            updated.add(ModBlocks.RINGED_SOUL_CAMPFIRE.get());
            validBlocks.set(BlockEntityType.f_58911_, Set.copyOf(updated));
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.error("Could not add the Ringed Campfires to the vanilla campfire block entity; "
                    + "they won't cook", e);
        }
    }
}
