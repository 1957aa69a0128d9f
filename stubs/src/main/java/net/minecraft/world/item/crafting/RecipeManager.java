// Stand-in for Minecraft: the loaded recipes, by id and by type.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public RecipeManager() {}

    /** Stand-in: replaces every recipe (the data loader's entry point). */
    public void replaceAll(Collection<? extends Recipe<?>> recipes) {
        byName.clear();
        for (Recipe<?> recipe : recipes) byName.put(recipe.m_6423_(), recipe);
    }

    /** The first recipe of the type (in load order) that matches the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : byName.values()) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() { return List.copyOf(byName.values()); }
}
