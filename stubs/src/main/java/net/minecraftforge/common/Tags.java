// Stand-in for Forge: Forge's common tags (forge namespace) as the mod uses them.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class Tags {
    public static class Items {
        public static final TagKey<Item> SEEDS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "seeds"));
    }
}
