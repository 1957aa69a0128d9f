// Stand-in for Minecraft: vanilla FluidTags keys the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = create("water");
    public static final TagKey<Fluid> f_13132_ = create("lava");

    private static TagKey<Fluid> create(String path) {
        return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("minecraft", path));
    }
}
