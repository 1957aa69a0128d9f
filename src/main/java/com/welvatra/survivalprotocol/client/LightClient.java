/*
 * Client oil readouts: a tooltip handler adds a gold amount-over-capacity line to one vanilla item
 * while Oil.burnout() is on, and drawLanternOil paints a gauge over a stack at a slot position.
 */
package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.light.Oil;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The lantern-oil readouts on the client — a tooltip line and a bar along the item's bottom. */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class LightClient {

    private LightClient() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Any other item, or burnout switched off, leaves the tooltip untouched.
        if (!stack.m_150930_(Items.f_42778_) || !Oil.burnout()) {
            return;
        }
        event.getToolTip().add(1, Component.m_237110_("tooltip.fok_survival_protocol.oil",
                Oil.lanternOil(stack), Oil.lanternCapacity(false)).m_130940_(ChatFormatting.GOLD));
    }

    /** A one-pixel oil gauge along the bottom of a lantern stack. */
    static boolean drawLanternOil(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        int oil = Oil.lanternOil(stack);
        if (oil <= 0) {
            return false;
        }
        // Scales oil to a 13-pixel bar capped at full: 50 oil of a 100 capacity gives round(6.5) =
        // 7 pixels, and more than capacity still gives 13.
        int filled = Math.round(13.0F * Math.min(1.0F, (float) oil / Oil.lanternCapacity(false)));
        graphics.m_280168_().m_85836_();
        // The 200-unit lift toward the viewer keeps the gauge above the stack; it happens inside
        // the pushed pose, so the pop afterwards undoes it.
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        graphics.m_280509_(x + 2, y + 13, x + 15, y + 15, 0xFF000000); // the track
        graphics.m_280509_(x + 2, y + 13, x + 2 + filled, y + 14, 0xFFF2B840); // oil burns orange
        graphics.m_280168_().m_85849_();
        return false;
    }
}
