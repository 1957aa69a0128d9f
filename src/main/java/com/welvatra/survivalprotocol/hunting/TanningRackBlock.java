/*
 * Handles player use of a tanning rack and keeps a LOAD property, starting at EMPTY, that
 * TanningRackBlockEntity updates to show its contents. A main-hand use on the server takes the
 * load off with an empty hand, salts it with an item from the SALT tag, or otherwise tries to lace
 * in the held stack. When the block is replaced by a different block, the load is taken off and
 * dropped. A server-only ticker drives the entity's curing.
 */
package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModTags;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A frame that hides are laced into, salted and left to cure in daylight; the curing lives on
 * {@link TanningRackBlockEntity}.
 */
public class TanningRackBlock extends Block implements EntityBlock {

    /** What the rack shows: nothing, a hide curing, or leather. */
    public enum Load implements StringRepresentable {
        EMPTY, HIDE, LEATHER;

        /**
         * Serialized values are the lowercase names: empty, hide, leather.
         */
        @Override
        public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    }

    public static final EnumProperty<Load> LOAD = EnumProperty.m_61587_("load", Load.class);

    public TanningRackBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(LOAD, Load.EMPTY));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LOAD);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Only the main hand is served, so an off-hand item never salts or loads the rack.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client returns success without touching the block entity.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof TanningRackBlockEntity rack)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // creative is passed on so that salt and insert skip reducing the held stack.
        boolean creative = player.m_150110_().f_35937_;
        if (held.m_41619_()) {
            ItemStack taken = rack.take();
            // An empty hand on an empty rack gets an empty stack from take, and the use passes.
            if (taken.m_41619_()) return InteractionResult.PASS;
            // If the inventory call refuses the load, m_36176_ receives it instead.
            if (!player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
            return InteractionResult.CONSUME;
        }
        if (held.m_204117_(ModTags.SALT)) {
            // A salt item never reaches insert: when salt refuses (nothing loaded, already salted
            // or already cured), the use simply passes.
            return rack.salt(held, creative) ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        // insert refuses while something is loaded, for items that are neither hides, small hides
        // nor rotten flesh, or when the stack is short: three small hides against a load of four
        // fail.
        return rack.insert(held, creative) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only when the block really goes; a change of what it shows keeps the load.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof TanningRackBlockEntity rack) {
            // take resets the entity and hands back leather once cured, else the load itself. Its
            // attempt to change LOAD finds a block without that property and leaves it alone. The
            // stack drops from the block's centre.
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, rack.take());
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TanningRackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Same guard as the snare: no ticker on the client or for a mismatched type, which keeps
        // the cast in the lambda valid.
        return level.f_46443_ || type != ModBlockEntities.TANNING_RACK.get()
                ? null
                : (lvl, pos, st, be) -> TanningRackBlockEntity.serverTick(lvl, pos, st, (TanningRackBlockEntity) be);
    }
}
