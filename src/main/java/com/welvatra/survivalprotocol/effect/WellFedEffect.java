package com.welvatra.survivalprotocol.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

/**
 * Well Fed does not fill the hunger bar, it slows its drain: once a second
 * part of the player's built-up exhaustion is shed.
 */
public class WellFedEffect extends MobEffect {

    /** Fraction of the built-up exhaustion kept each second. */
    private static final float KEEP = 0.8F;

    public WellFedEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xE0A040);
    }

    // Applies once a second.
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Twenty ticks make a second, so this fires on each whole second of remaining duration.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Exhaustion is changed only on the server; the client copy of the food data is left
        // alone.
        if (!(entity instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // Keeping 80% each second sheds a fifth: exhaustion of 2.0 drops to 1.6, then to 1.28.
        FoodData food = player.m_36324_();
        // Shed part of the exhaustion before it turns into lost hunger.
        food.m_150378_(food.m_150380_() * KEEP);
    }
}
