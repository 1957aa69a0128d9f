// Stand-in for Minecraft: a one-ingredient cooking recipe (furnace, smoker, campfire) with its time.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    private final RecipeType<?> type;
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final int cookingTime;

    /**
     * Group, category and experience are accepted but dropped, so unlike Minecraft this recipe
     * reports no experience and an empty group.
     */
    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, String group, CookingBookCategory category,
                                 Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.type = type;
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    @Override public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(ingredient);
        return list;
    }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeType<?> m_6671_() { return type; }
    public int m_43753_() { return cookingTime; }

    /** Reads the vanilla cooking JSON: ingredient, result, experience, cookingtime (defaulting per type), group, category. */
    public static class Serializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
        public interface Factory<T extends AbstractCookingRecipe> {
            T create(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient,
                     ItemStack result, float experience, int cookingTime);
        }

        private final Factory<T> factory;
        private final int defaultTime;

        public Serializer(Factory<T> factory, int defaultTime) {
            this.factory = factory;
            this.defaultTime = defaultTime;
        }

        @Override
        public T m_6729_(ResourceLocation id, JsonObject json) {
            return factory.create(id, RecipeJson.string(json, "group", ""),
                    CookingBookCategory.of(RecipeJson.string(json, "category", "misc")),
                    Ingredient.m_43917_(json.get("ingredient")), RecipeJson.result(json.get("result")),
                    json.has("experience") ? json.get("experience").getAsFloat() : 0.0F,
                    json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultTime);
        }

        @Override
        public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return RecipeJson.receive(buf); }

        @Override
        public void m_6178_(FriendlyByteBuf buf, T recipe) { RecipeJson.send(buf, recipe); }
    }
}
