// Stand-in for Minecraft: vanilla BiomeTags keys the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> f_207603_ = create("is_deep_ocean");
    public static final TagKey<Biome> f_207604_ = create("is_ocean");

    private static TagKey<Biome> create(String path) {
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", path));
    }
}
