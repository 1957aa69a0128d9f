// Stand-in for Minecraft: reads a recipe type's JSON (and its network form).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Unlike Minecraft, no blasting serializer is registered, and the cooking ones have no fields.
     */
    RecipeSerializer<ShapedRecipe> f_44076_ = withCooking(register("crafting_shaped", new ShapedRecipe.Serializer()));
    RecipeSerializer<ShapelessRecipe> f_44077_ = register("crafting_shapeless", new ShapelessRecipe.Serializer());

    T m_6729_(ResourceLocation id, JsonObject json);

    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);

    private static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String id, S serializer) {
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("minecraft", id), serializer);
        return serializer;
    }

    // The cooking serializers the data uses are registered by id alongside the shaped one.
    private static <S> S withCooking(S first) {
        register("smelting", new AbstractCookingRecipe.Serializer<>(SmeltingRecipe::new, 200));
        register("smoking", new AbstractCookingRecipe.Serializer<>(SmokingRecipe::new, 100));
        register("campfire_cooking", new AbstractCookingRecipe.Serializer<>(CampfireCookingRecipe::new, 100));
        return first;
    }

    /** Stand-in: the registered serializer of that vanilla id. */
    static RecipeSerializer<?> serializer(String id) {
        return ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("minecraft", id));
    }
}
