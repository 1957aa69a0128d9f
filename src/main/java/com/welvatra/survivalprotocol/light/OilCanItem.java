package com.welvatra.survivalprotocol.light;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An oil can: a jug to decant lamp-oil bottles into, so a supply of oil travels in one stack rather than loose
 * bottles. Clicking a carried lamp-oil bottle onto the can, or using the can with a bottle in the other hand, pours
 * one bottle in. Empty until filled.
 */
public class OilCanItem extends Item {
    public OilCanItem(Properties props) {
        super(props);
    }

    /**
     * Pours {@code bottle} into {@code can} up to its capacity; returns the drawn bottle, or null if the can is full
     * (or the stack isn't lamp oil holding any oil). Caller decrements the bottle.
     */
    @Nullable
    public static ItemStack fill(ItemStack can, ItemStack bottle) {
        // Assumes the can's stored oil is within capacity; a larger config value would make room
        // negative and block filling.
        int room = Oil.canCapacity() - Oil.in(can);
        int has = Oil.in(bottle);
        int move = Math.min(room, has);
        // A partial bottle still has oil to pour; only an empty one is refused.
        if (move > 0 && Oil.isLampOil(bottle)) {
            Oil.setCan(can, Oil.in(can) + move);
            return Oil.drawn(bottle, move);
        }
        return null;
    }

    // Clicking carried lamp oil onto a single can pours one bottle in; the drawn bottle goes back to the cursor, or to
    // the inventory while more bottles are still carried.
    @Override
    public boolean m_142305_(ItemStack can, ItemStack carried, Slot slot, ClickAction action, Player player,
            SlotAccess carriedAccess) {
        // Only a single can accepts oil; filling one can in a stack would put tagged oil on every
        // can in it.
        if (!Oil.isLampOil(carried) || can.m_41613_() != 1) {
            return false;
        }
        // Works on a copy of one bottle, so the carried stack only shrinks once the pour succeeds.
        ItemStack left = fill(can, carried.m_255036_(1));
        if (left == null) {
            return false;
        }
        carried.m_41774_(1);
        if (carried.m_41619_()) {
            // When the last carried bottle is used up, the drawn bottle takes its place on the
            // cursor.
            carriedAccess.m_142104_(left);
        } else if (!player.m_150109_().m_36054_(left)) {
            // If the inventory is full, the leftover bottle is dropped at the player instead of
            // being lost.
            player.m_36176_(left, false);
        }
        player.m_5496_(SoundEvents.f_11769_, 0.8f, 1f);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack can = player.m_21120_(hand);
        InteractionHand other = (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack bottle = player.m_21120_(other);
        if (!Oil.isLampOil(bottle)) {
            // Without lamp oil in the other hand the use passes, so the can does nothing on its
            // own.
            return InteractionResultHolder.m_19098_(can);
        }
        // The fill runs only on the server; the client just reports success so the hand animation
        // plays.
        if (!level.f_46443_) {
            ItemStack left = fill(can, bottle.m_255036_(1));
            if (left != null) {
                bottle.m_41774_(1);
                if (bottle.m_41619_()) {
                    // If the off-hand bottle stack empties, the drawn bottle goes straight into
                    // that hand.
                    player.m_21008_(other, left);
                } else if (!player.m_150109_().m_36054_(left)) {
                    player.m_36176_(left, false);
                }
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11769_,
                    SoundSource.PLAYERS, 0.8f, 1f);
            }
        }
        return InteractionResultHolder.m_19092_(can, level.f_46443_);
    }

    // Bar shows the stored oil against the can's capacity.
    @Override
    public boolean m_142522_(ItemStack stack) {
        return Oil.in(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Maps onto the 13-pixel durability bar; for example 25 of 50 units gives round(6.5) = 7.
        return Math.round(13f * Oil.in(stack) / Oil.canCapacity());
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return Mth.m_14159_(0.95f, 0.72f, 0.25f); // bright amber oil
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237110_("tooltip.fok_survival_protocol.oil", Oil.in(stack), Oil.canCapacity())
            .m_130940_(ChatFormatting.GOLD));
        lines.add(Component.m_237115_("tooltip.fok_survival_protocol.oil_can.use")
            .m_130940_(ChatFormatting.GRAY));
    }
}
