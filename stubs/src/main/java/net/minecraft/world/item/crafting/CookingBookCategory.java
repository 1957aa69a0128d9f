// Stand-in for Minecraft: the recipe-book tab of a cooking recipe.
package net.minecraft.world.item.crafting;

import java.util.Locale;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC;

    static CookingBookCategory of(String name) {
        for (CookingBookCategory c : values()) if (c.name().toLowerCase(Locale.ROOT).equals(name)) return c;
        return MISC;
    }
}
