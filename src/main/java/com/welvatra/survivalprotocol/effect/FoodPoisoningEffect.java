package com.welvatra.survivalprotocol.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Food Poisoning stands in for vanilla Hunger without its nausea: it drains
 * food through exhaustion every tick. It keeps the default curative items, so
 * milk clears it.
 */
public class FoodPoisoningEffect extends MobEffect {

    /** Exhaustion added each tick per effect level. */
    private static final float EXHAUSTION_PER_TICK = 0.005F;

    /**
     * Food is drained through exhaustion alone; the effect adds no nausea.
     */
    public FoodPoisoningEffect() {
        super(MobEffectCategory.HARMFUL, 0x587653);
    }

    // Applies every tick.
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Food data is changed only on the server.
        if (entity instanceof Player player && !player.m_9236_().f_46443_) {
            // Amplifier 0 is the first level, so amplifier 1 adds 0.01 a tick, or 0.2 over 20
            // ticks.
            player.m_36399_(EXHAUSTION_PER_TICK * (amplifier + 1));
        }
    }
}
