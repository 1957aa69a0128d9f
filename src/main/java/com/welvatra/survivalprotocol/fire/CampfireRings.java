package com.welvatra.survivalprotocol.fire;

import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModTags;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ring-stoned campfires.
 *
 * Right-click a campfire with a ring stone to build the ring. Sneak with bare
 * hands to pry it off; the stones come back. The ring rides in the block
 * state: field campfires carry it as a property, vanilla campfires are swapped
 * for ringed variants that keep their cooking items.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CampfireRings {

    private CampfireRings() {}

    /** The ring a campfire state carries. */
    public static RingStone ring(BlockState state) {
        // Field campfires and ringed campfires store the ring under different properties; any
        // other block has no ring.
        if (state.m_60734_() instanceof FieldCampfireBlock) {
            return state.m_61143_(RingStone.RING);
        }
        if (state.m_60734_() instanceof RingedCampfireBlock) {
            return state.m_61143_(RingStone.STONE);
        }
        return RingStone.NONE;
    }

    /** Whether a ring may be built around this block state. */
    public static boolean ringable(BlockState state) {
        return state.m_60734_() instanceof FieldCampfireBlock
                || state.m_60713_(Blocks.f_50683_)
                || state.m_60713_(Blocks.f_50684_);
    }

    /** The vanilla campfire a ringed one becomes when the ring comes off. */
    public static Block unringed(RingedCampfireBlock block) {
        return block.soul() ? Blocks.f_50684_ : Blocks.f_50683_;
    }

    /**
     * High priority lets this claim the click before ordinary handlers, such as vanilla placing
     * the stone or the campfire taking it as food.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        ItemStack held = event.getItemStack();

        InteractionResult result = null; // null = not handled, vanilla proceeds
        // Only a ring stone on a ringable campfire that has no ring yet; otherwise the sneak-pry
        // branch below is tried.
        if (stoneFor(held) != null && ringable(state) && ring(state) == RingStone.NONE) {
            // The stone cost comes from the config; creative players pay nothing.
            int cost = SurvivalConfig.SPEC.isLoaded()
                    ? SurvivalConfig.CAMPFIRE_RING_STONES.get() : 1;
            // Too few stones fails the click on both sides, so the stone is neither placed nor
            // eaten by vanilla.
            if (!player.m_150110_().f_35937_ && held.m_41613_() < cost) {
                if (!level.f_46443_) {
                    player.m_5661_(Component.m_237110_(
                            "message.fok_survival_protocol.ring.cost", cost), true);
                }
                result = InteractionResult.FAIL;
            } else {
                // Stones are taken only when the server actually built the ring; a refused build
                // costs nothing.
                if (!level.f_46443_ && addRing(level, pos, state, stoneFor(held))) {
                    if (!player.m_150110_().f_35937_) {
                        held.m_41774_(cost);
                    }
                }
                // Success on the client and consume on the server, so both sides agree the click
                // was used.
                result = InteractionResult.m_19078_(level.f_46443_);
            }
        } else if (held.m_41619_()
                && event.getHand() == InteractionHand.MAIN_HAND
                && player.m_36341_()
                && player.m_21206_().m_41619_()
                && ring(state) != RingStone.NONE
                // A kettle on a field campfire has to come off before the ring.
                && !(state.m_60734_() instanceof FieldCampfireBlock
                        && state.m_61143_(FieldCampfireBlock.KETTLE))) {
            if (!level.f_46443_) {
                ItemStack stone = pry(level, pos, state);
                // Stones that do not fit in the inventory are dropped at the player instead of
                // being lost.
                if (!player.m_150109_().m_36054_(stone)) {
                    player.m_36176_(stone, false);
                }
            }
            result = InteractionResult.m_19078_(level.f_46443_);
        }

        // Null means neither branch matched, so the event is left for vanilla.
        if (result != null) {
            // Handled here: stop the vanilla interaction.
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    /** The held item's ring stone, or null when it is not a ring stone. */
    @Nullable
    public static RingStone stoneFor(ItemStack held) {
        return held.m_204117_(ModTags.RING_STONES) ? RingStone.of(held) : null;
    }

    /** Builds the ring; false when the state cannot take a stone or already has one. */
    public static boolean addRing(Level level, BlockPos pos, BlockState state, RingStone stone) {
        // Rejects null, NONE, non-campfires and already ringed states, so calling it twice cannot
        // stack rings.
        if (stone == null || stone == RingStone.NONE || !ringable(state)
                || ring(state) != RingStone.NONE) {
            return false;
        }
        if (state.m_60734_() instanceof FieldCampfireBlock) {
            // Field campfires carry the ring as a state property.
            level.m_7731_(pos, state.m_61124_(RingStone.RING, stone), 3);
        } else {
            // Soul campfires become the ringed soul variant and anything else the plain ringed
            // one; field campfires never get here.
            Block ringed = state.m_60713_(Blocks.f_50684_)
                    ? ModBlocks.RINGED_SOUL_CAMPFIRE.get() : ModBlocks.RINGED_CAMPFIRE.get();
            swap(level, pos, state, ringed.m_49966_()
                    .m_61124_(RingStone.STONE, stone));
        }
        level.m_5594_(null, pos, SoundEvents.f_12447_, SoundSource.BLOCKS, 1.0F, 0.9F);
        return true;
    }

    /**
     * Pries the ring off and returns its stones; the fire keeps burning.
     * Empty when the block carries no ring.
     */
    public static ItemStack pry(Level level, BlockPos pos, BlockState state) {
        RingStone stone = ring(state);
        if (stone == RingStone.NONE) {
            return ItemStack.f_41583_;
        }
        if (state.m_60734_() instanceof FieldCampfireBlock) {
            level.m_7731_(pos, state.m_61124_(RingStone.RING, RingStone.NONE), 3);
        } else if (state.m_60734_() instanceof RingedCampfireBlock ringed) {
            // A ringed campfire goes back to the matching vanilla campfire, soul or plain.
            swap(level, pos, state, unringed(ringed).m_49966_());
        }
        level.m_5594_(null, pos, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.0F, 1.0F);
        // Returns the configured stone count, the same amount charged on building, so building and
        // prying balance out.
        return new ItemStack(stone.item(), SurvivalConfig.SPEC.isLoaded()
                ? SurvivalConfig.CAMPFIRE_RING_STONES.get() : 1);
    }

    /**
     * Replaces the campfire block, carrying over its campfire properties and
     * moving the cooking items by hand: capture, set, restore, resync.
     */
    private static void swap(Level level, BlockPos pos, BlockState from, BlockState to) {
        CompoundTag cooking = null;
        if (level.m_7702_(pos) instanceof CampfireBlockEntity campfire) {
            // The cooking items are saved and cleared first, so replacing the block entity does
            // not drop them into the world.
            cooking = campfire.m_187482_();
            campfire.m_59065_().clear();
        }
        // Carries the four shared campfire properties over, so the new block keeps the old one's
        // state, including whether it is lit.
        BlockState next = to
                .m_61124_(CampfireBlock.f_51230_, from.m_61143_(CampfireBlock.f_51230_))
                .m_61124_(CampfireBlock.f_51227_, from.m_61143_(CampfireBlock.f_51227_))
                .m_61124_(CampfireBlock.f_51228_, from.m_61143_(CampfireBlock.f_51228_))
                .m_61124_(CampfireBlock.f_51229_, from.m_61143_(CampfireBlock.f_51229_));
        level.m_7731_(pos, next, 3);
        // The items are restored only if the new block also has a campfire block entity; if not,
        // the saved copy is discarded.
        if (cooking != null && level.m_7702_(pos) instanceof CampfireBlockEntity campfire) {
            campfire.m_142466_(cooking);
            // Marked changed and sent to clients so the restored items show on the new block at
            // once.
            campfire.m_6596_();
            level.m_7260_(pos, next, next, 3);
        }
    }
}
