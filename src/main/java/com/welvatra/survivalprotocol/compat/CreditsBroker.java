package com.welvatra.survivalprotocol.compat;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * The Quartermaster comes from Kaos Credits.
 *
 * Survival Protocol only asks Kaos Credits' broker service to open a counter;
 * it neither prices the offers nor holds anyone's credits.
 *
 * Reflective like the rest of this package: a pack without Kaos Credits has no
 * Quartermaster, and the broker class is never loaded.
 */
public final class CreditsBroker {

    private static final String SERVICE = "com.welvatra.credits.broker.BrokerService";

    /**
     * Cached broker method; stays null when Kaos Credits is missing or its broker lookup failed.
     */
    private static Method open;
    private static boolean looked;

    private CreditsBroker() {}

    /** Whether Kaos Credits' broker is available. */
    public static boolean available() {
        return method() != null;
    }

    /**
     * Opens the Quartermaster through Kaos Credits. Returns false when Kaos
     * Credits is absent or its broker did not open; a failed call is logged.
     */
    public static boolean open(ServerPlayer player, ResourceLocation catalog, BlockPos pos, Component title) {
        Method method = method();
        if (method == null) {
            return false;
        }
        try {
            // The broker's method returns a boxed Boolean; a null return would fail the unboxing
            // and be caught below, giving false.
            return (Boolean) method.invoke(null, player, catalog, pos, title);
        } catch (ReflectiveOperationException | RuntimeException e) {
            SurvivalProtocolMod.LOGGER.warn("Opening the Quartermaster through Kaos Credits failed", e);
            return false;
        }
    }

    /**
     * Looks the broker up once and caches it; ModList is checked first so the class is never
     * loaded without Kaos Credits.
     */
    private static Method method() {
        if (!looked) {
            // Set before the lookup, so a missing broker is warned about only once and not looked
            // for again.
            looked = true;
            if (ModList.get().isLoaded("fok_credits")) {
                try {
                    Class<?> service = Class.forName(SERVICE);
                    open = service.getMethod("open", ServerPlayer.class, ResourceLocation.class,
                            BlockPos.class, Component.class);
                } catch (ReflectiveOperationException ignored) {
                    SurvivalProtocolMod.LOGGER.warn("Kaos Credits is installed but its Broker was not found; the Quartermaster is closed");
                }
            }
        }
        return open;
    }
}
