package com.welvatra.survivalprotocol.compat;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.ModList;

/**
 * Sends camp noise to Outbreak Protocol's noise awareness service, so a camp
 * at work can draw zombies. Off when Outbreak Protocol isn't installed.
 */
public final class OutbreakNoise {

    private static final String SERVICE = "com.welvatra.outbreakprotocol.awareness.NoiseAggroService";

    private static Method pulse;
    private static boolean looked;

    private OutbreakNoise() {}

    /** Lets zombies within `radius` blocks hear something is happening at `origin`. */
    public static void pulse(ServerLevel level, BlockPos origin, int radius) {
        // A zero or negative radius reaches nobody, so it is dropped before any reflective lookup
        // happens.
        if (radius <= 0) {
            return;
        }
        Method method = method();
        if (method == null) {
            return;
        }
        try {
            method.invoke(null, level, origin, radius);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Logged at debug, not warn, since pulses can be frequent and a failure should not
            // flood the log.
            SurvivalProtocolMod.LOGGER.debug("Outbreak noise pulse failed", e);
        }
    }

    /**
     * Lookup runs once and is cached; null means camp noise is off for the rest of the session.
     */
    private static Method method() {
        if (!looked) {
            looked = true;
            if (ModList.get().isLoaded("fok_outbreak_protocol")) {
                try {
                    Class<?> service = Class.forName(SERVICE);
                    pulse = service.getMethod("applyPulseWithRadius",
                            ServerLevel.class, BlockPos.class, int.class);
                } catch (ReflectiveOperationException ignored) {
                    SurvivalProtocolMod.LOGGER.warn("Outbreak Protocol is installed but its noise service was not found; camp noise is off");
                }
            }
        }
        return pulse;
    }
}
