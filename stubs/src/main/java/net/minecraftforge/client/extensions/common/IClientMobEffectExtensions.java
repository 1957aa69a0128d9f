// Stand-in for Forge: client-side hooks a mob effect may supply for how it is shown.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {
    };

    // Stub-internal: the extensions the effect hands to initializeClient, or the default ones.
    static IClientMobEffectExtensions of(MobEffectInstance instance) {
        IClientMobEffectExtensions[] found = {DEFAULT};
        // Calls initializeClient on every lookup; Forge calls it once per effect.
        instance.m_19544_().initializeClient(extensions -> found[0] = extensions);
        return found[0];
    }

    // True when it drew the effect's inventory text itself, so the default text is not drawn.
    default boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen,
                                        GuiGraphics guiGraphics, int x, int y, int blitOffset) {
        return false;
    }
}
