/*
 * Registers the codecs of four global loot modifier types in Forge's serializer registry under
 * "fok_survival_protocol". A loot modifier data file whose type names one of these ids, such as
 * fok_survival_protocol:hunting_drops, is decoded by that codec into a modifier instance.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.hunting.HuntingLootModifier;
import com.welvatra.survivalprotocol.light.LightDropsModifier;
import com.welvatra.survivalprotocol.loot.RemoveFromLootModifier;
import com.welvatra.survivalprotocol.loot.SurvivalLootModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "fok_survival_protocol");

    /**
     * Each supplier returns the modifier class's static CODEC, so the registry entry and the class
     * share one codec object.
     */
    public static final RegistryObject<Codec<SurvivalLootModifier>> SURVIVAL_CHEST_LOOT = SERIALIZERS.register(
            "survival_chest_loot", () -> SurvivalLootModifier.CODEC);
    public static final RegistryObject<Codec<RemoveFromLootModifier>> REMOVE_FROM_LOOT = SERIALIZERS.register(
            "remove_from_loot", () -> RemoveFromLootModifier.CODEC);
    public static final RegistryObject<Codec<HuntingLootModifier>> HUNTING_DROPS = SERIALIZERS.register(
            "hunting_drops", () -> HuntingLootModifier.CODEC);
    public static final RegistryObject<Codec<LightDropsModifier>> LIGHT_DROPS = SERIALIZERS.register(
            "light_drops", () -> LightDropsModifier.CODEC);

    private ModLootModifiers() {
    }

    /**
     * Must run on the mod event bus before loot modifier data is read; otherwise the type ids
     * above are unknown to the loader.
     */
    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
