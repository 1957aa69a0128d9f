// Stand-in for Minecraft: a container screen that lists the player's active effects beside it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    public EffectRenderingInventoryScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderEffects(graphics);
    }

    // One 120 x 32 box per effect to the right of the screen; an effect's client extension may
    // draw the text itself, otherwise its name and duration are drawn.
    private void renderEffects(GuiGraphics graphics) {
        LocalPlayer player = f_96541_ == null ? null : f_96541_.f_91074_;
        if (player == null) {
            return;
        }
        // The boxes are drawn however little room is left, unlike Minecraft, which skips them
        // below 32 pixels and narrows them below 120.
        int x = f_97735_ + f_97726_ + 2;
        int y = f_97736_;
        for (MobEffectInstance effect : player.m_21220_()) {
            graphics.m_280509_(x, y, x + 120, y + 32, 0xFF8B8B8B);
            if (!IClientMobEffectExtensions.of(effect).renderInventoryText(effect, this, graphics, x, y, 0)) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
                Component name = Component.m_237115_(id == null ? "effect.unknown"
                        : "effect." + id.m_135827_() + "." + id.m_135815_());
                graphics.m_280430_(f_96547_, name, x + 28, y + 6, 0xFFFFFF);
                graphics.m_280430_(f_96547_, MobEffectUtil.m_267641_(effect, 1.0F), x + 28, y + 16, 0x7F7F7F);
            }
            // The gap is always 33 here, while Minecraft narrows it when more than five effects
            // show.
            y += 33;
        }
    }
}
