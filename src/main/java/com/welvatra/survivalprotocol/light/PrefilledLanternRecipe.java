/*
 * Crafts a lantern through an ordinary shaped recipe, then fills the result with the oil held by
 * the lamp oil items in the grid. The nested serializer reads, writes and sends the recipe with
 * the stock shaped serializer and only wraps the result, so the JSON format is that of a shaped
 * recipe.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.registry.ModRecipeSerializers;
import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Shaped recipe whose lantern result starts filled with the lamp oil used in the grid,
 * up to the lantern's capacity.
 */
public class PrefilledLanternRecipe extends ShapedRecipe {
    /**
     * Copies every field of the parsed shaped recipe, so matching and grid layout stay the base
     * recipe's.
     */
    public PrefilledLanternRecipe(ShapedRecipe base) {
        super(base.m_6423_(), base.m_6076_(), base.m_245232_(),
                base.m_44220_(), base.m_44221_(), base.m_7527_(),
                base.m_8043_(RegistryAccess.f_243945_), base.m_271738_());
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        ItemStack lantern = super.m_5874_(grid, access);
        // Sums oil over every lamp oil slot, then clamps it to the capacity of the hooded or plain
        // lantern: two items holding 3 each against a capacity of 4 give min(6, 4) = 4.
        int oil = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            if (Oil.isLampOil(grid.m_8020_(i))) {
                oil += Oil.in(grid.m_8020_(i));
            }
        }
        return Oil.withLanternOil(lantern, Math.min(oil,
                Oil.lanternCapacity(LightKind.isHoodedItem(lantern))));
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.PREFILLED_LANTERN.get();
    }

    public static class Serializer implements RecipeSerializer<PrefilledLanternRecipe> {
        @Override
        public PrefilledLanternRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new PrefilledLanternRecipe(RecipeSerializer.f_44076_.m_6729_(id, json));
        }

        @Override
        public PrefilledLanternRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new PrefilledLanternRecipe(RecipeSerializer.f_44076_.m_8005_(id, buf));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, PrefilledLanternRecipe recipe) {
            // This works because the recipe is itself a ShapedRecipe; m_8005_ rewraps what the
            // stock writer sends.
            RecipeSerializer.f_44076_.m_6178_(buf, recipe);
        }
    }
}
