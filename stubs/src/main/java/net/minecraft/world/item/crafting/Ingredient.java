// Stand-in for Minecraft: a recipe input that accepts some items (listed, or by tag).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    /**
     * Air is kept in the list here, so an ingredient of only air is not empty and rejects empty
     * stacks; Minecraft drops empty stacks, making that ingredient empty.
     */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.m_5456_());
        return new Ingredient(list, List.of());
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(List.of(), List.of(tag));
    }

    /** Every item this accepts, one stack each: listed items first, then tag members in registry order. */
    public ItemStack[] m_43908_() {
        Set<Item> all = new LinkedHashSet<>(items);
        if (!tags.isEmpty()) {
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
                for (TagKey<Item> tag : tags) if (key != null && tag.contains(key)) all.add(item);
            }
        }
        return all.stream().filter(i -> i != Items.f_41852_).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        if (items.contains(stack.m_41720_())) return true;
        for (TagKey<Item> tag : tags) if (stack.m_204117_(tag)) return true;
        return false;
    }

    public boolean m_43947_() { return items.isEmpty() && tags.isEmpty(); }

    /** Reads {"item": id}, {"tag": id} or an array of those. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : array) read(e.getAsJsonObject(), items, tags);
        } else {
            read(json.getAsJsonObject(), items, tags);
        }
        return new Ingredient(items, tags);
    }

    private static void read(JsonObject json, List<Item> items, List<TagKey<Item>> tags) {
        // An entry holding both an item and a tag is read as the item here, where Minecraft
        // rejects it.
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.containsKey(id) ? ForgeRegistries.ITEMS.getValue(id) : null;
            if (item == null || item == Items.f_41852_) throw new JsonParseException("Unknown item '" + id + "'");
            items.add(item);
        } else if (json.has("tag")) {
            tags.add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        } else {
            throw new JsonParseException("An ingredient entry needs either a tag or an item");
        }
    }

    @Override
    public String toString() { return "Ingredient" + items + tags; }
}
