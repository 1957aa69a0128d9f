/*
 * Both handlers share one config check: the applicability handler stops Nausea from landing on a
 * player, and the login handler removes any Nausea the player already carries when they join.
 */
package com.welvatra.survivalprotocol.sickness;

import com.welvatra.survivalprotocol.config.SurvivalConfig;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blocks the vanilla Nausea effect for players when configured, and strips it
 * on login.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NoNausea {

    private NoNausea() {}

    private static boolean blocked() {
        // isLoaded is checked first because reading a Forge config value before its spec loads
        // throws; until it loads, nothing is blocked.
        return SurvivalConfig.SPEC.isLoaded() && SurvivalConfig.BLOCK_NAUSEA.get();
    }

    @SubscribeEvent
    public static void onApplicable(MobEffectEvent.Applicable event) {
        // Only Nausea on players is denied; other entities and effects pass through unchanged.
        if (event.getEffectInstance().m_19544_() == MobEffects.f_19604_
                && event.getEntity() instanceof Player
                && blocked()) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (blocked()) {
            event.getEntity().m_21195_(MobEffects.f_19604_);
        }
    }
}
