/*
 * Defines a placeable drying rack block that takes its facing when placed and draws a two-post
 * frame. While COVERED is on, its outline also shows a tarp canopy. Items and drying progress live
 * in a DryingRackBlockEntity, which ticks only on the server. Right-clicks are handled in one
 * method in priority order: fitting or stripping a tarp, then hanging dryable food, then taking an
 * item off with an empty main hand. Wear is given the rack when a cover is fitted and hands the
 * cover back when it is stripped. Replacing the block with a different block spills the rack's
 * items.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.qol.Wear;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A drying station. Raw meat, fruit or kelp hung on it is dried by
 * {@link DryingRackBlockEntity} during the day under the open sky, or under a tarp,
 * either fitted to the rack itself or from a tarp tent just above.
 */
public class DryingRackBlock extends BaseEntityBlock {

    /**
     * Shares the standard horizontal facing property, so only the four compass directions occur.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /** When {@code true} the rack is roofed by a tarp. */
    public static final BooleanProperty COVERED = BooleanProperty.m_61465_("covered");

    // Frame: two posts and a crossbar, running along X when facing north/south and
    // along Z when facing east/west.
    private static final VoxelShape SHAPE_NS = Shapes.m_83124_(
            Block.m_49796_(1, 0, 7, 3, 16, 9),
            Block.m_49796_(13, 0, 7, 15, 16, 9),
            Block.m_49796_(1, 13, 7, 15, 15, 9));
    /**
     * Same frame as SHAPE_NS turned a quarter turn: the x and z ranges are swapped.
     */
    private static final VoxelShape SHAPE_EW = Shapes.m_83124_(
            Block.m_49796_(7, 0, 1, 9, 16, 3),
            Block.m_49796_(7, 0, 13, 9, 16, 15),
            Block.m_49796_(7, 13, 1, 9, 15, 15));

    /** Tarp canopy stretched across the rack (north/south frame). */
    private static final VoxelShape TARP_NS = Shapes.m_83110_(
            Block.m_49796_(0,  9.5, 0, 16, 14, 16),   // fabric
            Block.m_49796_(0, 14,   4, 16, 16.5, 12)); // ridge strap
    /** Same canopy for an east/west frame. */
    private static final VoxelShape TARP_EW = Shapes.m_83110_(
            Block.m_49796_(0,  9.5, 0, 16, 14, 16),
            Block.m_49796_(4, 14,   0, 12, 16.5, 16));

    public DryingRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and is uncovered; placement then overrides the facing.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(COVERED, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // North and south facings lie on the Z axis, which selects the frame whose crossbar runs
        // along X; for example, FACING east gives axis X and so SHAPE_EW.
        boolean ns = state.m_61143_(FACING).m_122434_() == Direction.Axis.Z;
        if (state.m_61143_(COVERED)) {
            // The canopy is only added to the outline here, so a covered rack shows the tarp box
            // when targeted.
            return ns ? Shapes.m_83110_(SHAPE_NS, TARP_NS) : Shapes.m_83110_(SHAPE_EW, TARP_EW);
        }
        return ns ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The tarp has no collision, so the canopy can be walked under.
        return state.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The rack faces back toward the player: a player looking north places a rack facing
        // south.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the constructor's default state could not
        // set them.
        builder.m_61104_(FACING, COVERED);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DryingRackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker at all; drying progress only advances in the server's
        // serverTick.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlockEntities.DRYING_RACK.get(),
                        (l, pos, s, be) -> DryingRackBlockEntity.serverTick(l, pos, s, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Without the expected block entity, the click is left to other handlers.
        if (!(level.m_7702_(pos) instanceof DryingRackBlockEntity rack)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);

        // Tarp interactions, resolved before the client check.
        boolean covered = state.m_61143_(COVERED);
        // Holding a tarp over an already covered rack is not a fit; that click falls through to
        // the food check below.
        boolean fitting = held.m_150930_(ModItems.TARP_COVER.get()) && !covered;
        // Crouch-click with a bare hand strips a covered rack's tarp back off.
        boolean stripping = covered && held.m_41619_()
                && hand == InteractionHand.MAIN_HAND && player.m_6144_();

        // The client only reports success, and the server makes every state change below.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // A worn-out cover can't be fitted; the rack stays bare.
        if (fitting && Wear.wornOut(held)) {
            player.m_5661_(Component.m_237115_(
                    "message.fok_survival_protocol.wear.cover_torn"), true);
            // The worn-out cover stays in the hand, and the click is still consumed so nothing
            // else happens.
            return InteractionResult.CONSUME;
        }

        if (fitting || stripping) {
            if (fitting) {
                // This is called before the held stack is shrunk below, while the stack still
                // holds the tarp.
                Wear.fitCover(rack, held);
            }
            // Setting COVERED to the value of fitting turns the cover on for a fit and off for a
            // strip. Flag 3 notifies neighbours and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(COVERED, fitting), 3);
            level.m_5594_(null, pos, SoundEvents.f_12642_, SoundSource.BLOCKS, 1.0F,
                    fitting ? 1.0F : 0.8F);
            if (fitting && !player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
            if (stripping) {
                // Hand the tarp back.
                ItemStack cover = Wear.strippedCover(rack);
                if (!player.m_150109_().m_36054_(cover)) {
                    // If the inventory cannot take the cover, it is dropped at the player instead.
                    player.m_36176_(cover, false);
                }
            }
            return InteractionResult.CONSUME;
        }

        // Only food with a dried form gets here. Dried outputs and other items in hand skip this
        // branch and the next, and end in PASS.
        if (!held.m_41619_() && !DryingRackBlockEntity.driedForm(held).m_41619_()) {
            // Hang dryable food on the rack.
            if (rack.insert(held)) {
                if (!player.m_150110_().f_35937_) {
                    held.m_41774_(1);
                }
                // The food is hung anyway. The message only warns that night, rain, a blocked sky
                // or a missing tarp is stopping it from drying now.
                if (!DryingRackBlockEntity.canDryAt(level, pos)) {
                    player.m_5661_(Component.m_237115_(
                            "message.fok_survival_protocol.drying_rack.waiting"), true);
                }
                return InteractionResult.CONSUME;
            }
            player.m_5661_(Component.m_237115_(
                    "message.fok_survival_protocol.drying_rack.full"), true);
            return InteractionResult.CONSUME;
        }
        // Only a bare main hand takes items. Taking an item consumes the click, so one click
        // removes at most one item.
        if (hand == InteractionHand.MAIN_HAND && held.m_41619_()) {
            // Take an item off the rack, dried ones first.
            ItemStack taken = rack.take();
            if (!taken.m_41619_()) {
                if (!player.m_150109_().m_36054_(taken)) {
                    player.m_36176_(taken, false);
                }
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block itself changes. Toggling COVERED, which swaps the
        // state of the same block, keeps the items on the rack.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof DryingRackBlockEntity rack) {
            Containers.m_19010_(level, pos, rack.items());
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
