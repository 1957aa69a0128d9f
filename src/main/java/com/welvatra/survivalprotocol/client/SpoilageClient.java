/*
 * Builds the freshness tooltip for perishable stacks. After filtering to stacks whose ShelfLife
 * spoils, it adds a found marker when set, then exactly one of three lines: how long the food
 * keeps, curing days left, or the stage plus time left. Which line it adds depends on whether the
 * stack is stamped, whether the client has a level, and what Spoilage and PicklesItem report at
 * Spoilage.now.
 */
package com.welvatra.survivalprotocol.client;

import com.welvatra.survivalprotocol.preservation.PicklesItem;
import com.welvatra.survivalprotocol.qol.Status;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.spoilage.ShelfLife;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client half of spoilage: the freshness tooltip on perishable items. */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SpoilageClient {

    private SpoilageClient() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Empty stacks are skipped, as are stacks that fail m_41614_ unless they are raw hide.
        if (stack.m_41619_() || !(stack.m_41614_() || stack.m_150930_(ModItems.RAW_HIDE.get()))) {
            return;
        }
        ShelfLife life = ShelfLife.of(stack);
        if (!life.spoils()) {
            return;
        }
        Level level = Minecraft.m_91087_().f_91073_;
        if (Spoilage.isFound(stack)) {
            event.getToolTip().add(Component.m_237115_("tooltip.fok_survival_protocol.found")
                    .m_130940_(ChatFormatting.DARK_AQUA));
        }
        // With no client level there is no clock, so even a stamped stack falls back to the keeps
        // line.
        if (!Spoilage.isStamped(stack) || level == null) {
            // Unstamped food shows how long it keeps.
            event.getToolTip().add(Component.m_237110_("tooltip.fok_survival_protocol.keeps",
                    Status.time(life.lifeTicks())).m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        long now = Spoilage.now(level);

        // Pickles still curing show the days left instead of a stage.
        if (PicklesItem.curing(stack, now)) {
            event.getToolTip().add(Component.m_237110_("tooltip.fok_survival_protocol.curing",
                    PicklesItem.cureDaysLeft(stack, now)).m_130940_(ChatFormatting.GOLD));
            return;
        }
        Spoilage.Stage stage = Spoilage.stage(stack, now);
        // Exhaustive over the four stages; SPOILING and SPOILED share red.
        ChatFormatting color = switch (stage) {
            case FRESH -> ChatFormatting.GREEN;
            case STALE -> ChatFormatting.YELLOW;
            case SPOILING, SPOILED -> ChatFormatting.RED;
        };
        // lifeLeft is a fraction of the full life: 0.25 of 24000 ticks gives 6000, and a negative
        // fraction clamps to 0.
        long left = Math.max(0, Math.round(Spoilage.lifeLeft(stack, now) * life.lifeTicks()));
        // Appends the timer to the stage label; stacks of more than one use the next_spoils key,
        // and a single item uses spoils_in.
        event.getToolTip().add(Component.m_237115_("tooltip.fok_survival_protocol.stage."
                + stage.name().toLowerCase(Locale.ROOT)).m_130940_(color)
                .m_7220_(Component.m_237110_(stack.m_41613_() > 1
                        ? "tooltip.fok_survival_protocol.next_spoils"
                        : "tooltip.fok_survival_protocol.spoils_in",
                        Status.time(left)).m_130940_(ChatFormatting.GRAY)));
    }
}
