// Stand-in for Minecraft: which loot parameters a kind of loot roll carries (kept for its name only).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    private final String name;

    public LootContextParamSet(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
