package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.block.CampKettleBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Purification tablets: use them while holding a water bottle in the other
 * hand and one bottle becomes purified water (the same item the kettle
 * makes), costing one point of tablet durability. Without a water bottle
 * nothing is used and the player is told why.
 */
public class PurificationTabletsItem extends Item {
    public static final String LSO = "legendarysurvivaloverhaul";

    public PurificationTabletsItem(Properties props) {
        super(props);
    }

    /** Whether Legendary Survival Overhaul is loaded. */
    public static boolean lsoLoaded() {
        return ModList.get().isLoaded(LSO);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack tablets = player.m_21120_(hand);
        // The water is always taken from the hand that does not hold the tablets.
        InteractionHand water = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack held = player.m_21120_(water);
        if (!CampKettleBlock.isWaterBottle(held)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_(
                        "message.fok_survival_protocol.purification_tablets.no_water"), true);
            }
            // Fail keeps the tablets untouched when there is no water bottle.
            return InteractionResultHolder.m_19100_(tablets);
        }
        // Only the server changes inventories; the client returns success for the swing.
        if (!level.f_46443_) purify(player, hand);
        return InteractionResultHolder.m_19092_(tablets, level.f_46443_);
    }

    /** One bottle in the other hand becomes purified water; the tablets
     *  take one point of damage unless in creative.
     *  Returns true when the purification happened. */
    public static boolean purify(Player player, InteractionHand hand) {
        InteractionHand water = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack tablets = player.m_21120_(hand);
        ItemStack held = player.m_21120_(water);
        // Checked again since this is public and may be called without the use path.
        if (!CampKettleBlock.isWaterBottle(held)) return false;
        ItemStack out = CampKettleBlock.purifiedWater();
        held.m_41774_(1);   // the water bottle is used up
        // When the last bottle was used, the purified water takes its hand; otherwise it goes to
        // the inventory or is dropped.
        if (held.m_41619_()) player.m_21008_(water, out);
        else if (!player.m_150109_().m_36054_(out)) player.m_36176_(out, false);
        // Creative players use no durability.
        if (!player.m_150110_().f_35937_) {
            tablets.m_41622_(1, player, p -> p.m_21190_(hand));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11772_,
                SoundSource.PLAYERS, 0.4f, 1.6f);
        return true;
    }
}
