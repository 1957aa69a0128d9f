// Stand-in for Minecraft: ids of built-in loot tables the mod rolls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78723_ = new ResourceLocation("minecraft", "gameplay/fishing");
}
