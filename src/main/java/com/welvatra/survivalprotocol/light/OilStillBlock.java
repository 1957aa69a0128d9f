/*
 * Runs a two-half still whose lower half alone owns an OilStillBlockEntity, so every interaction
 * is routed to that lower position through lowerOf. Server ticks are attached only to the lower
 * half's entity of the expected type. A right-click with an item tries insert and otherwise shows
 * the still's status. An empty main hand pulls items out with takeOut and gives them to the
 * player. When the lower half is replaced by a different block, the entity's items are spilled
 * before the parent's removal logic runs.
 */
package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.block.TallStationBlock;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The lamp oil still: a two-half station whose lower half holds the block entity. Right-click feeds it items or takes
 * out what it holds.
 */
public class OilStillBlock extends TallStationBlock implements EntityBlock {
    public OilStillBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the lower half gets a block entity, so the upper half returns null and any lookup
        // must use the lower position.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? new OilStillBlockEntity(pos, state) : null;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client and the upper half get no ticker, so ticking runs only for the lower half's
        // entity on the server.
        if (level.f_46443_ || state.m_61143_(HALF) != DoubleBlockHalf.LOWER) {
            return null;
        }
        // The type check guards the cast in the lambda, so a block entity of any other type gets
        // no ticker.
        return type == ModBlockEntities.OIL_STILL.get()
            ? (lvl, pos, st, be) -> OilStillBlockEntity.serverTick(lvl, pos, st, (OilStillBlockEntity) be)
            : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success at once; all changes to the still happen on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // A click on the upper half resolves to the lower position, where the entity lives; if no
        // still entity is found there, the click passes.
        BlockEntity found = level.m_7702_(lowerOf(pos, state));
        if (!(found instanceof OilStillBlockEntity still)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        if (!held.m_41619_()) {
            if (still.insert(player, held)) {
                level.m_5594_(null, pos, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.6f, 0.8f);
                return InteractionResult.CONSUME;
            }
            // Only the main hand reports the still's status, so it isn't shown twice.
            if (hand == InteractionHand.MAIN_HAND) {
                player.m_5661_(still.status(), true);
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        }
        // With an empty hand, the off-hand call passes, so one click takes items out only once.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // Bare hand: take out what the still holds, or show its status if there is nothing.
        NonNullList<ItemStack> out = still.takeOut(player.m_6144_());
        if (out.isEmpty()) {
            player.m_5661_(still.status(), true);
            return InteractionResult.CONSUME;
        }
        for (ItemStack s : out) {
            // Any stack that does not fit in the inventory is dropped at the player instead.
            if (!player.m_150109_().m_36054_(s)) {
                player.m_36176_(s, false);
            }
        }
        level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.5f, 1f);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents spill only when the block really changes to another block, not on a state
        // change of this same block, and only from the lower half that holds the entity.
        if (!state.m_60713_(newState.m_60734_()) && state.m_61143_(HALF) == DoubleBlockHalf.LOWER
            && level.m_7702_(pos) instanceof OilStillBlockEntity still) {
            Containers.m_19010_(level, pos, still.items());
        }
        // The parent call comes after the drop, so the entity can still be read while its items
        // are spilled.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return false;
    }

    public static Component name() {
        return Component.m_237115_("block.fok_survival_protocol.oil_still");
    }
}
