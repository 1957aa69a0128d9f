/*
 * Runs a fish trap block that can hold water. Placement marks it waterlogged when water is already
 * at the spot, and neighbour updates keep that water ticking. Right-clicks either hand bait to the
 * attached FishTrapBlockEntity or empty its slots into the player's inventory. The entity does the
 * timed catching through the server-only ticker returned at the end. waterAround is the shared
 * water count that both that tick and the empty-trap message compare against MIN_WATER. Replacing
 * the block with another spills the slots and the bait.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.hunting.Bait;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A fish trap that only produces while waterlogged and surrounded by enough water. The fishing
 * logic lives on the block entity; this block only owns the interaction and the waterlogging.
 */
public class FishTrapBlock extends Block implements EntityBlock, SimpleWaterloggedBlock {

    /**
     * Every state carries this flag; the constructor defaults it to false and placement sets it
     * from the fluid already at the spot.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    /** Slightly narrower than a full cube. */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 16, 15);

    public FishTrapBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state starts dry; setting a property that the builder below did not add
        // would throw.
        m_49959_(f_49792_.m_61090_().m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WATERLOGGED);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Waterlogged only when the fluid type at the placement position is exactly this water
        // fluid; no fluid or any other type places the trap dry.
        return m_49966_().m_61124_(WATERLOGGED,
                context.m_43725_().m_6425_(context.m_8083_()).m_76152_() == Fluids.f_76193_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // A waterlogged trap reports water, which is also what lets a neighbouring trap's
        // waterAround count it.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                                  BlockPos pos, BlockPos neighborPos) {
        if (state.m_61143_(WATERLOGGED)) {
            // Schedules a fluid tick at water's own delay, so the water held in the trap can
            // spread toward a changed neighbour as a water block would.
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // One box for every state: inset one sixteenth on each horizontal side, full height.
        return SHAPE;
    }

    /** Water blocks below, on the four sides and at the four diagonals. */
    public static int waterAround(Level level, BlockPos pos) {
        int water = 0;
        // At most nine blocks can count: one below, four sides and four diagonals. A trap sunk in
        // open water scores 9 against a MIN_WATER of 4. A block counts when its fluid is in the
        // water tag, so waterlogged blocks count as well as plain water.
        if (level.m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_)) water++;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.m_121945_(d);
            // Count the block beside us and the diagonal one clockwise from it.
            if (level.m_6425_(side).m_205070_(FluidTags.f_13131_)) water++;
            // Turning each side clockwise reaches a different corner for each of the four
            // directions, so each diagonal is counted once.
            if (level.m_6425_(side.m_121945_(d.m_122427_())).m_205070_(FluidTags.f_13131_)) water++;
        }
        return water;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        boolean offering = Bait.forFishTrap(held);

        // The off hand only counts when it offers bait.
        if (hand != InteractionHand.MAIN_HAND && !offering) return InteractionResult.PASS;
        // The client stops here with SUCCESS; every inventory and bait change below happens only
        // on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // With no trap entity at this position, the click is left unhandled.
        if (!(level.m_7702_(pos) instanceof FishTrapBlockEntity trap)) return InteractionResult.PASS;

        if (offering) {
            // The trap reports acceptance by whether its stored bait stack changed; the creative
            // flag goes on to Bait.load.
            boolean accepted = trap.addBait(held, player.m_150110_().f_35937_);
            // There are three outcomes: refused, accepted but the stored bait is spoiled, or
            // baited. Each message shows the count of bait now in the trap, for example 3 when
            // three items sit in it.
            String msg = !accepted ? "trap.bait_other"
                    : Bait.spoiled(trap.bait(), level) ? "trap.bait_spoiled"
                    : "fish_trap.baited";
            // The true flag shows the message on the action bar instead of in chat.
            player.m_5661_(
                    Component.m_237110_("message.fok_survival_protocol." + msg,
                            trap.bait().m_41613_()), true);
            return InteractionResult.CONSUME;
        }

        // Not using bait? Reaping.
        int caught = 0;
        // Slots are emptied through the no-update removal, so the loop marks nothing changed; the
        // single call after the loop does that.
        for (int i = 0; i < FishTrapBlockEntity.SLOTS; i++) {
            ItemStack catchItem = trap.m_8016_(i);
            if (!catchItem.m_41619_()) {
                caught += catchItem.m_41613_();
                // Whatever the inventory cannot take is dropped at the player.
                if (!player.m_150109_().m_36054_(catchItem)) player.m_36176_(catchItem, false);
            }
        }
        trap.m_6596_();
        // A catch plays a sound and ends the click. The bait and message branches run only when
        // every slot was empty.
        if (caught > 0) {
            level.m_5594_(null, pos, SoundEvents.f_11938_, SoundSource.BLOCKS, 0.8F, 1.0F);
        } else if (held.m_41619_() && !trap.bait().m_41619_()) {
            // Empty-handed and no fish: take the bait back.
            ItemStack bait = trap.takeBait();
            // Returned bait also goes to the inventory first and is dropped if it does not fit.
            if (!player.m_150109_().m_36054_(bait)) player.m_36176_(bait, false);
        } else {
            // This repeats the server tick's water test. If the trap is not waterlogged or has
            // fewer than MIN_WATER water blocks around, it reports dry; otherwise it is simply
            // empty. Example: water below and on three sides counts 4, so the message is empty,
            // not dry.
            boolean out = !state.m_61143_(WATERLOGGED) || waterAround(level, pos) < FishTrapBlockEntity.MIN_WATER;
            player.m_5661_(
                    Component.m_237115_("message.fok_survival_protocol.fish_trap." + (out ? "dry" : "empty")),
                    true);
        }
        // Reaping consumes the click even when nothing was caught.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when a different block replaces this one; a state change such as losing
        // WATERLOGGED keeps the entity and its contents.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof FishTrapBlockEntity trap) {
            // Spills the slots, then the bait at the block centre; takeBait also clears the bait
            // field.
            Containers.m_19002_(level, pos, trap);
            Containers.m_18992_(
                    level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, trap.takeBait());
        }
        // The super call comes last because it removes the block entity that was just read.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FishTrapBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for any other entity type, so the catch timer runs only on
        // the server. The cast relies on the type check just made.
        return level.f_46443_ || type != ModBlockEntities.FISH_TRAP.get()
                ? null
                : (lvl, pos, st, be) -> FishTrapBlockEntity.serverTick(lvl, pos, st, (FishTrapBlockEntity) be);
    }
}
