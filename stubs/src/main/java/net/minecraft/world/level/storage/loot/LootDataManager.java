// Stand-in for Minecraft: the server's loaded loot tables (answered from the data loader).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    public LootDataManager() {}

    public LootTable m_278676_(ResourceLocation id) {
        return host.Data.lootTable(id);
    }
}
