/*
 * Models a two-block-high station with horizontal facing. Placement yields a LOWER state only when
 * the space above can take the other half, and placement on the server then writes the matching
 * UPPER half above it. Both halves carry the same facing. Removing either half also clears its
 * partner. lowerOf lets callers treat the pair as one block. completeLegacy adds an upper half to
 * a lone lower half.
 */
package com.welvatra.survivalprotocol.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Base class for two-block-high station blocks.
 */
@SuppressWarnings("deprecation")
public abstract class TallStationBlock extends HorizontalDirectionalBlock {

    /** LOWER = the placed half. */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    protected TallStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to a NORTH-facing LOWER state, so every state has both properties that lowerOf
        // and removal read.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, HALF);
    }

    /** Position of a tall block's LOWER half, whichever half is given. */
    public static BlockPos lowerOf(BlockPos pos, BlockState state) {
        // For example, an UPPER half at y=65 maps to y=64, and a LOWER half returns its own
        // position.
        return state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // The block must sit at least two below the build limit so the upper half fits, and the
        // block above must be replaceable in this placement context.
        if (pos.m_123342_() < level.m_151558_() - 1
                && level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            // Facing is the opposite of the placer's horizontal look direction, so the front faces
            // the player.
            return this.m_49966_()
                    .m_61124_(f_54117_,
                            context.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }
        // Returning null cancels the placement entirely.
        return null; // no room for the upper half
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only the server writes the upper half; clients receive it as a normal block update.
        if (!level.m_5776_()) {
            level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
        }
    }

    /** Places a missing upper half above a lower half when that space is replaceable
     *  and holds no fluid. */
    public void completeLegacy(Level level, BlockPos pos, BlockState state) {
        if (state.m_61143_(HALF) != DoubleBlockHalf.LOWER) return;
        BlockPos above = pos.m_7494_();
        BlockState upper = level.m_8055_(above);
        // A block of this type already above counts as paired, whatever its half.
        if (upper.m_60713_(this)) return;
        if (upper.m_247087_() && upper.m_60819_().m_76178_()) {
            level.m_7731_(above, state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Changes between states of this same block are skipped, so only a real removal or
        // replacement tears down the pair.
        if (!state.m_60713_(newState.m_60734_())) {
            // Whichever half is removed, also clear the matching other half, without drops.
            boolean lower = state.m_61143_(HALF) == DoubleBlockHalf.LOWER;
            BlockPos other = lower ? pos.m_7494_() : pos.m_7495_();
            BlockState otherState = level.m_8055_(other);
            // Requiring the opposite half and the same facing keeps an unrelated station stacked
            // directly above or below from being deleted.
            if (otherState.m_60713_(this)
                    && otherState.m_61143_(HALF) != state.m_61143_(HALF)
                    && otherState.m_61143_(f_54117_) == state.m_61143_(f_54117_)) {
                level.m_7731_(other, Blocks.f_50016_.m_49966_(), 35);
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the equivalent rotation of the facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }
}
