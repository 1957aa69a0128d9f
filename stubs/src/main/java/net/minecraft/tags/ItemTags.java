// Stand-in for Minecraft: vanilla ItemTags keys the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13160_ = create("coals");
    public static final TagKey<Item> f_13167_ = create("wool");
    public static final TagKey<Item> f_13156_ = create("fishes");

    private static TagKey<Item> create(String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", path));
    }
}
