package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.qol.TrailCairnBlock;
import com.welvatra.survivalprotocol.qol.TrailCairnBlockEntity;
import com.welvatra.survivalprotocol.qol.Wear;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client glue for the quality-of-life items: the Trail Cairn readout and the wear tooltips. */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class QolClient {

    private static String shown;

    private QolClient() {}

    /** Every five ticks: if the crosshair rests on a named Trail Cairn, show its name and range on the action bar. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Runs once per client tick, at END, every fifth player tick, and not while any screen is
        // open.
        if (event.phase != TickEvent.Phase.END || mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91080_ != null || mc.f_91074_.f_19797_ % 5 != 0) {
            return;
        }
        // Ray-traces 32 blocks from the eye, ignoring fluids.
        HitResult hit = mc.f_91074_.m_19907_(TrailCairnBlock.VIEW_RANGE, 0.0F, false);
        String name = null;
        if (hit instanceof BlockHitResult block && hit.m_6662_() == HitResult.Type.BLOCK
                && mc.f_91073_.m_7702_(block.m_82425_()) instanceof TrailCairnBlockEntity cairn) {
            name = cairn.name();
            // Unnamed cairns show nothing.
            if (name != null) {
                // Block-position distance rounded to whole blocks; a squared distance of 50 reads
                // 7.
                int distance = (int) Math.round(Math.sqrt(mc.f_91074_.m_20183_().m_123331_(block.m_82425_())));
                mc.f_91065_.m_93063_(Component.m_237110_(
                        "message.fok_survival_protocol.trail_cairn.look", name, distance).m_130940_(ChatFormatting.AQUA), false);
            }
        }
        // Cleared to null whenever the crosshair leaves a named cairn.
        shown = name;
    }

    /** Adds the wear readout to the tooltips of items that wear. */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (Wear.wears(event.getItemStack())) {
            Wear.tooltip(event.getItemStack(), event.getToolTip());
        }
    }
}
