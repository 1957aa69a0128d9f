// Stand-in for Minecraft: the vanilla particle kinds the mod shows, registered under their ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only seven kinds exist here; Minecraft defines many more.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123756_ = simple("flash");
    public static final SimpleParticleType f_123759_ = simple("poof");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123765_ = simple("mycelium");
    public static final SimpleParticleType f_123796_ = simple("cloud");
    public static final SimpleParticleType f_123815_ = simple("firework");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String id) {
        return register(id, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}
