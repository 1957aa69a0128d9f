package com.welvatra.survivalprotocol.compat;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.config.SurvivalConfig;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Endemic World Infection blights growing crops.
 *
 * While Outbreak Protocol's World Infection is at the endemic tier or above,
 * a growing crop may, by the configured chance, blight and vanish instead of
 * growing. World Infection is read reflectively: Outbreak Protocol may be
 * absent.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CarrionBlight {

    private static final String WORLD_INFECTION =
            "com.welvatra.outbreakprotocol.carrion.WorldInfection";
    /** Infection tier ordinal at which the blight breaks out. */
    private static final int ENDEMIC = 3;

    /**
     * Resolved once, on the first call; stays null when Outbreak Protocol is absent or the lookup
     * failed, and is never retried.
     */
    private static Method currentTier;
    private static boolean looked;

    private CarrionBlight() {}

    @SubscribeEvent
    public static void onCropGrow(BlockEvent.CropGrowEvent.Pre event) {
        // Only the server blights crops; a client-side grow event passes through untouched.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!(event.getState().m_60734_() instanceof CropBlock)) {
            return;
        }
        double chance = SurvivalConfig.BLIGHT_CHANCE.get();
        // The random roll comes before the reflective tier lookup, so most grow events never reach
        // it; a chance of zero or below turns the blight off entirely.
        if (chance <= 0.0 || level.f_46441_.m_188500_() >= chance) {
            return;
        }
        // Tier is an enum ordinal, so this holds for endemic and every tier above it.
        if (tier() < ENDEMIC) {
            return;
        }
        BlockPos pos = event.getPos();
        // The blighted crop withers away: the block is cleared instead of growing.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_8767_(ParticleTypes.f_123765_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5, 6, 0.25, 0.1, 0.25, 0.01);
        level.m_5594_(null, pos, SoundEvents.f_11838_, SoundSource.BLOCKS, 0.6f, 0.6f);
        // Denying the event stops vanilla from growing the crop that was just cleared.
        event.setResult(Event.Result.DENY);
    }

    /** The current Outbreak Protocol world-infection tier ordinal, 0 when absent. */
    public static int tier() {
        // The flag is set before the lookup, so a failed lookup is logged only once and never
        // attempted again.
        if (!looked) {
            looked = true;
            if (ModList.get().isLoaded("fok_outbreak_protocol")) {
                try {
                    Class<?> cls = Class.forName(WORLD_INFECTION);
                    currentTier = cls.getMethod("currentTier");
                } catch (ReflectiveOperationException ignored) {
                    SurvivalProtocolMod.LOGGER.warn("Outbreak Protocol is installed but World Infection was not found; Carrion blight is off");
                }
            }
        }
        if (currentTier == null) {
            return 0;
        }
        try {
            // The tier comes back as an enum and only its ordinal is used, so nothing here depends
            // on Outbreak Protocol's classes.
            return ((Enum<?>) currentTier.invoke(null)).ordinal();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }
}
