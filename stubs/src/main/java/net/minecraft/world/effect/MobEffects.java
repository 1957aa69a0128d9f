// Stand-in for Minecraft: the vanilla mob effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only six effects exist here; Minecraft's MobEffects declares many more, such as poison and
 * regeneration.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217);
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final MobEffect f_19612_ = register("hunger", MobEffectCategory.HARMFUL, 0x587653);

    private MobEffects() {
    }

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
