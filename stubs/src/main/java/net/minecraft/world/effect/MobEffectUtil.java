// Stand-in for Minecraft: mob effect helpers.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    /** The remaining duration as m:ss (h:mm:ss past an hour), scaled by the multiplier. */
    public static Component m_267641_(MobEffectInstance instance, float multiplier) {
        // Infinite durations get no special label here, unlike Minecraft.
        int seconds = (int) Math.floor(instance.m_19557_() * multiplier) / 20;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        String text = hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, secs)
                : String.format("%d:%02d", minutes, secs);
        return Component.m_237113_(text);
    }
}
