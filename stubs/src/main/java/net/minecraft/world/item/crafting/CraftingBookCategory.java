// Stand-in for Minecraft: the recipe-book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

import java.util.Locale;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    static CraftingBookCategory of(String name) {
        for (CraftingBookCategory c : values()) if (c.name().toLowerCase(Locale.ROOT).equals(name)) return c;
        return MISC;
    }
}
