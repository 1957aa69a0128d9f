/*
 * A horizontally facing block for a nine-slot cold store, whose block entity holds the items and
 * an ice bank and mirrors that bank into the ICED property. A server-side use either feeds one
 * held ice item into the bank and reports the remaining cold in days, or opens the container menu.
 * When the block is replaced by a different block, the contents come off the chill before they are
 * dropped. A ticker that runs only on the server and only for this block-entity type drives the
 * melt.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import java.util.Locale;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A nine-slot cold store. Right-clicking with ice banks it; otherwise the cache opens
 * in the dispenser menu. While iced, perishables inside are chilled.
 */
public class ColdCacheBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /** Whether the cache currently holds ice. */
    public static final BooleanProperty ICED = BooleanProperty.m_61465_("iced");

    /**
     * A 14 by 12 footprint, 11 high, and SHAPE_X is the same box turned for east or west facing.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 2, 15, 11, 14);
    private static final VoxelShape SHAPE_X = Block.m_49796_(2, 0, 1, 14, 11, 15);

    public ColdCacheBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(ICED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, ICED);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Faces back toward the placer.
        return m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.m_61143_(f_54117_).m_122434_() == Direction.Axis.X ? SHAPE_X : SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client only reports success, and the server does the real work.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Without the cache entity, the use is left to other handlers.
        if (!(level.m_7702_(pos) instanceof ColdCacheBlockEntity cache)) return InteractionResult.PASS;

        // Holding ice banks it and reports the stored cold in days
        ItemStack held = player.m_21120_(hand);
        // A positive value means the held item is a kind of ice, and any other item falls through
        // to open the menu.
        int value = ColdCacheBlockEntity.iceValue(held);
        if (value > 0) {
            // A full bank refuses the item, so nothing is consumed and no sound plays, but the
            // message below still shows the level, and creative players keep their item.
            if (cache.addIce(held)) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_11986_, SoundSource.BLOCKS, 0.8F, 1.2F);
            }
            // Locale.ROOT keeps a dot as the decimal mark, and one decimal place turns 36000 ticks
            // into 1.5.
            player.m_5661_(Component.m_237110_(
                    "message.fok_survival_protocol.cold_cache.ice",
                    String.format(Locale.ROOT, "%.1f", cache.iceDays())), true);
            // The result is CONSUME even when the bank refused, so the use never opens the menu.
            return InteractionResult.CONSUME;
        }
        player.m_5893_(cache);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A change to ICED or facing keeps the same block and is skipped; the cold is credited
        // first so the dropped items leave the chill as of now, then the neighbours are told the
        // output changed.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ColdCacheBlockEntity cache) {
            cache.creditCold(); // the cold goes when the vessel does
            Containers.m_19002_(level, pos, cache);
            level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ColdCacheBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, and the server lambda casts the entity, which the type check
        // has already matched.
        return level.f_46443_ || type != ModBlockEntities.COLD_CACHE.get() ? null
                : (lvl, pos, st, be) -> ColdCacheBlockEntity.serverTick(lvl, pos, st,
                (ColdCacheBlockEntity) be);
    }
}
