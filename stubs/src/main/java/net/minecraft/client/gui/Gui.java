// Stand-in for Minecraft: the in-game HUD; here it keeps the action-bar message.
package net.minecraft.client.gui;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    protected final Minecraft f_92986_;
    // Stub-internal: the last action-bar message, shown until replaced.
    @Nullable
    public Component overlayMessage;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
    }

    /**
     * The animateColor flag is ignored. Minecraft also fades the message out after a few seconds.
     */
    public void m_93063_(Component message, boolean animateColor) {
        this.overlayMessage = message;
    }

    // Draws the HUD: the action-bar message centred above the hotbar.
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        if (overlayMessage != null && !f_92986_.f_91066_.f_92062_) {
            Font font = f_92986_.f_91062_;
            int x = (f_92986_.guiWidth - font.m_92852_(overlayMessage)) / 2;
            graphics.m_280614_(font, overlayMessage, x, f_92986_.guiHeight - 68, 0xFFFFFF, true);
        }
    }
}
