// Stand-in for Minecraft: a crafting recipe with a pattern, matched anywhere in the grid and mirrored.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;
    private final boolean showNotification;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> recipeItems, ItemStack result, boolean showNotification) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    public int m_44220_() { return width; }
    public int m_44221_() { return height; }
    public boolean m_271738_() { return showNotification; }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++) {
            for (int y = 0; y <= grid.m_39346_() - height; y++) {
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer grid, int offX, int offY, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - offX;
                int py = y - offY;
                Ingredient wanted = Ingredient.f_43901_;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    wanted = recipeItems.get(mirrored ? width - px - 1 + py * width : px + py * width);
                }
                if (!wanted.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) { return result.m_41777_(); }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<String, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1) throw new JsonParseException("Invalid key entry: '" + e.getKey() + "'");
                key.put(e.getKey(), Ingredient.m_43917_(e.getValue()));
            }
            // A key entry of " " is accepted and then silently replaced by the empty ingredient,
            // whereas Minecraft rejects " " as a reserved symbol.
            key.put(" ", Ingredient.f_43901_);
            List<String> rows = new ArrayList<>();
            // The pattern goes unchecked here. Minecraft rejects an empty pattern, more than three
            // rows or columns, and rows of unequal width. Here, shrink pads short rows with
            // spaces, and an empty pattern yields a 0 by 0 recipe.
            for (JsonElement e : json.getAsJsonArray("pattern")) rows.add(e.getAsString());
            rows = shrink(rows);
            int height = rows.size();
            int width = height == 0 ? 0 : rows.get(0).length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    String symbol = rows.get(y).substring(x, x + 1);
                    Ingredient ingredient = key.get(symbol);
                    if (ingredient == null) throw new JsonParseException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                    items.set(x + width * y, ingredient);
                }
            }
            // Key symbols that the pattern never uses pass without error here, where Minecraft
            // throws.
            boolean notify = !json.has("show_notification") || json.get("show_notification").getAsBoolean();
            return new ShapedRecipe(id, RecipeJson.string(json, "group", ""),
                    CraftingBookCategory.of(RecipeJson.string(json, "category", "misc")), width, height, items,
                    RecipeJson.result(json.get("result")), notify);
        }

        // Drops empty outer rows and columns.
        private static List<String> shrink(List<String> rows) {
            int left = Integer.MAX_VALUE, right = -1, top = -1, bottom = -1;
            for (int y = 0; y < rows.size(); y++) {
                String row = rows.get(y);
                for (int x = 0; x < row.length(); x++) {
                    if (row.charAt(x) != ' ') {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        if (top < 0) top = y;
                        bottom = y;
                    }
                }
            }
            List<String> out = new ArrayList<>();
            if (top < 0) return out;
            for (int y = top; y <= bottom; y++) {
                String row = rows.get(y) + " ".repeat(right + 1);
                out.add(row.substring(left, right + 1));
            }
            return out;
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return RecipeJson.receive(buf); }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapedRecipe recipe) { RecipeJson.send(buf, recipe); }
    }
}
