// Stand-in for Minecraft: a kind of recipe (crafting, smelting, smoking, campfire cooking).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Only four recipe types exist here; Minecraft also defines blasting, stonecutting and
     * smithing.
     */
    RecipeType<CraftingRecipe> f_44107_ = register("crafting");
    RecipeType<SmeltingRecipe> f_44108_ = register("smelting");
    RecipeType<SmokingRecipe> f_44110_ = register("smoking");
    RecipeType<CampfireCookingRecipe> f_44111_ = register("campfire_cooking");

    private static <T extends Recipe<?>> RecipeType<T> register(String id) {
        RecipeType<T> type = new RecipeType<T>() {
            @Override public String toString() { return id; }
        };
        ForgeRegistries.RECIPE_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}
