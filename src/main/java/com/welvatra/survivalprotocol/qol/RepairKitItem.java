package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.TarpTentBlock;
import com.welvatra.survivalprotocol.block.TarpTentBlockEntity;
import com.welvatra.survivalprotocol.hunting.SnareBlockEntity;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Field repair kit: use it to mend the item held in the other hand, or use it
 * on a worn deployable block.
 *
 * <ul>
 *   <li>Mess tin — a quarter of its maximum damage is repaired.</li>
 *   <li>Oil can — mended by a quarter.</li>
 *   <li>Any other item that wears — mended fully.</li>
 * </ul>
 *
 * Blocks: a tarp tent ridge, a covered drying rack, a cold cache or a snare.
 */
public class RepairKitItem extends Item {

    /** Share one use mends on a mess tin or an oil can. */
    public static final double SHARE = 0.25;

    public RepairKitItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The kit mends whatever is in the opposite hand.
        ItemStack kit = player.m_21120_(hand);
        InteractionHand targetHand = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack target = player.m_21120_(targetHand);

        if (!mendable(target)) {
            if (!level.f_46443_) {
                player.m_5661_(
                        Component.m_237115_("message.fok_survival_protocol.repair_kit.nothing"), true);
            }
            // Fails without using the kit when the other hand holds nothing wearable.
            return InteractionResultHolder.m_19100_(kit);
        }
        // Mending happens only on the server. The client returns success to play the swing even
        // though it changes nothing.
        if (!level.f_46443_ && mendItem(target)) {
            used(player, hand, kit);
            player.m_5661_(Component.m_237110_(
                    "message.fok_survival_protocol.repair_kit.mended", target.m_41786_()), true);
        }
        // Success on the client (swing) and consume on the server, even when mendItem found
        // nothing to mend.
        return InteractionResultHolder.m_19092_(kit, level.f_46443_);
    }

    public static boolean mendable(ItemStack stack) {
        return stack.m_150930_(ModItems.MESS_TIN.get()) || Wear.wears(stack);
    }

    /** Mend one item in place; false if there was nothing to mend. */
    public static boolean mendItem(ItemStack stack) {
        if (stack.m_150930_(ModItems.MESS_TIN.get())) {
            // An undamaged tin returns false, so the kit isn't used up.
            if (stack.m_41773_() <= 0) return false;
            // Repairs ceil(max × 0.25), clamped at 0. Example: max damage 50 gives a repair of 13
            // (ceil of 12.5), so damage 20 drops to 7.
            stack.m_41721_(Math.max(0,
                    stack.m_41773_() - (int) Math.ceil(stack.m_41776_() * SHARE)));
            return true;
        }
        // Oil cans are checked before the general wear case, so they get a quarter instead of a
        // full mend.
        if (Oil.isCan(stack)) return Wear.mend(stack, SHARE);
        if (Wear.wears(stack)) return Wear.mend(stack, 1.0);
        return false;
    }

    /** Mend one deployable; false when there's nothing to mend. */
    public static boolean mendBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        BlockEntity entity = level.m_7702_(pos);
        if (state.m_60734_() instanceof TarpTentBlock) {
            // Tent wear is kept on the ridge, whichever piece was clicked.
            TarpTentBlockEntity ridge = TarpTentBlock.ridge(level, pos, state);
            if (ridge == null || ridge.wear() <= 0) return false;
            ridge.setWear(0);
            return true;
        }
        if (entity != null && state.m_61138_(DryingRackBlock.COVERED)
                && state.m_61143_(DryingRackBlock.COVERED)) {
            if (Wear.coverWear(entity) <= 0) return false;
            Wear.setCoverWear(entity, 0);
            return true;
        }
        if (entity instanceof ColdCacheBlockEntity cache) {
            // A cold cache always counts as mended, so every click on one uses up the kit.
            cache.seal();
            return true;
        }
        if (entity instanceof SnareBlockEntity snare) {
            return snare.mend(level);
        }
        return false;
    }

    /** Which blocks the kit mends — for the use-handler routing. */
    public static boolean targets(BlockState state, BlockEntity entity) {
        // Must cover the same blocks that mendBlock handles. A kit click on any other block falls
        // through to later handlers.
        return state.m_60734_() instanceof TarpTentBlock
                || entity instanceof ColdCacheBlockEntity
                || entity instanceof SnareBlockEntity
                || (state.m_61138_(DryingRackBlock.COVERED) && state.m_61143_(DryingRackBlock.COVERED));
    }

    public static void used(Player player, InteractionHand hand, ItemStack kit) {
        // Creative players spend no durability; the sound plays either way.
        if (!player.m_150110_().f_35937_) {
            // The callback breaks the kit in the hand that held it.
            kit.m_41622_(1, player, p -> p.m_21190_(hand));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12642_,
                SoundSource.PLAYERS, 0.8f, 1.3f);
    }
}
