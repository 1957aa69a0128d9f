// Stand-in for Minecraft: a typed key for a value handed to loot tables.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation name;

    public LootContextParam(ResourceLocation name) { this.name = name; }

    @Override
    public String toString() { return "<parameter " + name + ">"; }
}
