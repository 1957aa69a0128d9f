package com.welvatra.survivalprotocol.spoilage;

import com.welvatra.survivalprotocol.registry.ModTags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * How long a food lasts, by how it's preserved. Each level's spoil time in hours; {@link #spoils}
 * levels rot, the rest are forever. Membership comes from the {@code shelf_life/<id>} item tags,
 * the first matching level in declaration order winning, so one food lands in exactly one level.
 */
public enum ShelfLife {
    /**
     * Declaration order is the tag lookup priority. Stable and NOT_FOOD come first, so a food also
     * tagged with a rotting level is still treated as non-spoiling.
     */
    STABLE("stable", 0),
    NOT_FOOD("not_food", 0),
    RAW("raw", 4),
    DAIRY("dairy", 6),
    COOKED("cooked", 8),
    FRESH("fresh", 8),
    BAKED("baked", 12),
    DRIED("dried", 48),
    PRESERVED("preserved", 96),
    SEALED("sealed", 192);

    private final String id;
    private final int hours;
    private final TagKey<Item> tag;

    /**
     * These are substring fragments, not whole words. "berr" catches both berry and berries. Any
     * registry path containing one of them matches.
     */
    private static final String[] FRESH_WORDS = {"apple", "carrot", "potato", "beetroot", "melon", "berr", "banana", "juice", "fruit", "orange"};
    private static final String[] MEAT_WORDS = {"beef", "pork", "chicken", "mutton", "rabbit", "meat", "fish", "cod", "salmon", "ribs", "lobster"};

    ShelfLife(String id, int hours) {
        this.id = id;
        this.hours = hours;
        // Every level gets its tag from its id, so renaming an id also renames the item tag that
        // data packs must supply.
        this.tag = ModTags.item("shelf_life/" + id);
    }

    public String id() { return id; }
    public int hours() { return hours; }
    /* Whether this level rots at all. Stable and NOT_FOOD never do. */
    public boolean spoils() { return hours > 0; }
    /**
     * One hour is 1000 ticks, and the long literal keeps the multiply in long. For example, RAW
     * gives 4 * 1000 = 4000 ticks and SEALED gives 192000.
     */
    public long lifeTicks() { return hours * 1000L; }

    /* The level on this stack; NOT_FOOD empty, else tag, else name guess. */
    public static ShelfLife of(ItemStack stack) {
        // An empty stack is never food, so it never rots.
        if (stack.m_41619_()) return NOT_FOOD;
        for (ShelfLife level : values()) {
            // The first tag that matches wins, which means a food with several shelf_life tags
            // takes the earliest declared one.
            if (stack.m_204117_(level.tag)) return level;
        }
        return fallback(stack);
    }

    /* Tag-free guess for edible items from meat tags, item type and registry name. */
    public static ShelfLife fallback(ItemStack stack) {
        if (!stack.m_41614_()) return NOT_FOOD;
        Item item = stack.m_41720_();
        // Bowls and stews count as cooked before any name check runs, so a name like
        // "raw_fish_stew" still lands in COOKED.
        if (stack.m_204117_(ModTags.COOKED_MEATS) || item instanceof BowlFoodItem || item instanceof SuspiciousStewItem) {
            return COOKED;
        }
        if (stack.m_204117_(ModTags.RAW_MEATS)) return RAW;
        String p = path(item);
        // Cooking words are checked before the meat words, so "cooked_beef" is COOKED rather than
        // RAW.
        if (p.contains("cooked") || p.contains("roast") || p.contains("baked") || p.contains("fried")) {
            return COOKED;
        }
        FoodProperties food = stack.getFoodProperties(null);
        if ((food != null && food.m_38746_()) || containsAny(p, MEAT_WORDS)) return RAW;
        if (containsAny(p, FRESH_WORDS)) return FRESH;
        // Edible items that match nothing default to COOKED, which means they still spoil.
        return COOKED;
    }

    /* Any meat source: meat food, the raw or cooked meat tag, or a meat name. */
    public static boolean isMeat(ItemStack stack) {
        FoodProperties food = stack.getFoodProperties(null);
        return (food != null && food.m_38746_())
                || stack.m_204117_(ModTags.RAW_MEATS) || stack.m_204117_(ModTags.COOKED_MEATS)
                || containsAny(path(stack.m_41720_()), MEAT_WORDS);
    }

    private static String path(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        // An unregistered item gets an empty path, and an empty path matches no word list.
        return key == null ? "" : key.m_135815_();
    }

    private static boolean containsAny(String s, String[] words) {
        for (String w : words) if (s.contains(w)) return true;
        return false;
    }
}
