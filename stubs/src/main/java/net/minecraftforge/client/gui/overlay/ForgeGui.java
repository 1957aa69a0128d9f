// Stand-in for Forge: the HUD that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;

public class ForgeGui extends Gui {

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    // Health, food and the like are drawn only for a player who can be hurt.
    public boolean shouldDrawSurvivalElements() {
        // Forge checks the game mode and camera entity instead.
        LocalPlayer player = f_92986_.f_91074_;
        return player != null && !player.m_7500_() && !player.m_5833_();
    }

    // The action bar, then every registered overlay in order.
    @Override
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        super.m_280421_(graphics, partialTick);
        for (IGuiOverlay overlay : RegisterGuiOverlaysEvent.OVERLAYS.values()) {
            overlay.render(this, graphics, partialTick, f_92986_.guiWidth, f_92986_.guiHeight);
        }
    }
}
