// Stand-in for Minecraft: a crafting recipe whose ingredients may lie anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result,
                           NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44077_; }

    /** Each non-empty stack must take a distinct ingredient, and every ingredient must be taken. */
    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) stacks.add(grid.m_8020_(i));
        if (stacks.size() != ingredients.size()) return false;
        int[] owner = new int[ingredients.size()];
        java.util.Arrays.fill(owner, -1);
        for (int s = 0; s < stacks.size(); s++) {
            if (!assign(s, stacks, owner, new boolean[ingredients.size()])) return false;
        }
        return true;
    }

    private boolean assign(int s, List<ItemStack> stacks, int[] owner, boolean[] seen) {
        for (int i = 0; i < ingredients.size(); i++) {
            if (seen[i] || !ingredients.get(i).test(stacks.get(s))) continue;
            seen[i] = true;
            if (owner[i] < 0 || assign(owner[i], stacks, owner, seen)) {
                owner[i] = s;
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) { return result.m_41777_(); }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                Ingredient ingredient = Ingredient.m_43917_(e);
                if (!ingredient.m_43947_()) ingredients.add(ingredient);
            }
            if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            if (ingredients.size() > 9) throw new JsonParseException("Too many ingredients for shapeless recipe");
            return new ShapelessRecipe(id, RecipeJson.string(json, "group", ""),
                    CraftingBookCategory.of(RecipeJson.string(json, "category", "misc")),
                    RecipeJson.result(json.get("result")), ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return RecipeJson.receive(buf); }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapelessRecipe recipe) { RecipeJson.send(buf, recipe); }
    }
}
