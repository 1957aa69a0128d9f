/*
 * Registers the serializers for OilRecipe and PrefilledLanternRecipe. Recipe files whose type is
 * fok_survival_protocol:oil_shapeless or fok_survival_protocol:prefilled_lantern are read and
 * written through them once register(modEventBus) has attached the register.
 */
package com.welvatra.survivalprotocol.registry;

import com.welvatra.survivalprotocol.light.OilRecipe;
import com.welvatra.survivalprotocol.light.PrefilledLanternRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "fok_survival_protocol");

    /**
     * Serializer::new is the supplier, so one serializer instance is built when the registry fires
     * and is reused for every recipe of that type.
     */
    public static final RegistryObject<RecipeSerializer<OilRecipe>> OIL_SHAPELESS =
            SERIALIZERS.register("oil_shapeless", OilRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<PrefilledLanternRecipe>> PREFILLED_LANTERN =
            SERIALIZERS.register("prefilled_lantern", PrefilledLanternRecipe.Serializer::new);

    private ModRecipeSerializers() {
    }

    /**
     * Must be called with the mod event bus before recipes load; otherwise the two type ids above
     * are unknown to the recipe loader.
     */
    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
