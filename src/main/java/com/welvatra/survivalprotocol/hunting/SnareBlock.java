/*
 * Places a snare only on blocks tagged as snare ground, and keeps it while the block below still
 * offers a sturdy top face. Its state is a single STAGE property that starts at SET. On the
 * server, contact with an entity is handed to SnareBlockEntity.trip, and a server-only ticker runs
 * SnareBlockEntity.serverTick. Player use branches on STAGE: a SPRUNG snare resets unless it still
 * holds something, a SPENT one only reports, and a SET one takes bait, gives bait back or reports
 * on the game around it. When the block is replaced by a different block, the entity's breakOpen
 * runs first.
 */
package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModTags;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A snare set on the ground. The catching lives on {@link SnareBlockEntity}; this block owns the
 * stage, the interaction and what walks into it.
 */
public class SnareBlock extends Block implements EntityBlock {

    /** Set and waiting, sprung (with or without a catch), or worn out. */
    public enum Stage implements StringRepresentable {
        SET, SPRUNG, SPENT;

        /**
         * Each constant serializes as its lowercase name, using Locale.ROOT so the result does not
         * vary with the system locale.
         */
        @Override
        public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    }

    public static final EnumProperty<Stage> STAGE = EnumProperty.m_61587_("stage", Stage.class);

    /** A flat loop of cord on the ground. */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 2, 14);

    public SnareBlock(BlockBehaviour.Properties props) {
        super(props);
        // Every fresh snare starts at SET, and the placement method below hands out exactly this
        // default state.
        m_49959_(f_49792_.m_61090_().m_61124_(STAGE, Stage.SET));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(STAGE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same shape is returned whatever the stage.
        return SHAPE;
    }

    /** Snares are only set on snare ground. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos below = context.m_8083_().m_7495_();
        // The tag is tested on the block one below the context's position; a null result means no
        // state is offered there.
        return context.m_43725_().m_8055_(below).m_204336_(ModTags.SNARE_GROUND) ? m_49966_() : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Staying put asks less than placement: any block below whose upward face passes m_60783_
        // keeps the snare, so the SNARE_GROUND tag is checked only when the snare is set.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    /**
     * Only updates from below are checked; the air state returned replaces the snare, and every
     * other direction falls through to super.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
                                  LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Losing the ground below takes the snare with it.
        return direction == Direction.DOWN && !m_7898_(state, level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Contact counts only where the flag is false, which is also what lets the cast to
        // ServerLevel hold; a position without a SnareBlockEntity is ignored.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof SnareBlockEntity snare) {
            snare.trip((ServerLevel) level, entity);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // offering is Bait.forSnare's verdict on the stack in whichever hand is being used.
        boolean offering = Bait.forSnare(held);

        // The off hand only counts when it offers bait.
        if (hand != InteractionHand.MAIN_HAND && !offering) return InteractionResult.PASS;
        // The client reports success before any block entity lookup; the stage logic runs only on
        // the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof SnareBlockEntity snare)) return InteractionResult.PASS;
        ServerLevel server = (ServerLevel) level;

        switch (state.m_61143_(STAGE)) {
            case SPRUNG -> {
                // A live catch has to be freed or killed before the springs can be set again.
                if (snare.holding(server)) {
                    message(player, "snare.holding");
                    return InteractionResult.CONSUME;
                }
                // Reset runs only once holding reports false, and the method then ends with
                // CONSUME like the other branches.
                snare.reset(server);
            }
            case SPENT -> message(player, "snare.spent");
            case SET -> {
                if (offering) {
                    boolean accepted = snare.addBait(held, player.m_150110_().f_35937_);
                    // Worked through: refused bait gives trap.bait_other, accepted bait that
                    // Bait.spoiled flags gives trap.bait_spoiled, and anything else gives
                    // snare.baited; each message gets the stored bait stack's count as its
                    // argument.
                    String msg = !accepted ? "trap.bait_other"
                            : Bait.spoiled(snare.bait(), level) ? "trap.bait_spoiled"
                            : "snare.baited";
                    player.m_5661_(Component.m_237110_("message.fok_survival_protocol." + msg,
                            snare.bait().m_41613_()), true);
                } else if (held.m_41619_() && !snare.bait().m_41619_()) {
                    // An empty hand takes stored bait back; with no bait stored the empty hand
                    // falls to the status message instead.
                    ItemStack bait = snare.takeBait();
                    // If the inventory call refuses the bait, m_36176_ receives it instead.
                    if (!player.m_150109_().m_36054_(bait)) player.m_36176_(bait, false);
                } else {
                    // Tells a snare with no game around it from one that is simply waiting.
                    message(player, snare.noGame() ? "snare.no_game" : "snare.set");
                }
            }
        }
        return InteractionResult.CONSUME;
    }

    private static void message(Player player, String key) {
        // Every key gets the message.fok_survival_protocol. prefix, the same prefix the bait
        // messages build by hand.
        player.m_5661_(Component.m_237115_("message.fok_survival_protocol." + key), true);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only when the block really goes; a stage change keeps the snare.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel server
                && level.m_7702_(pos) instanceof SnareBlockEntity snare) {
            // breakOpen needs a ServerLevel, so nothing happens here on the client.
            snare.breakOpen(server);
        }
        // The block entity is read before super is called.
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SnareBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for any other block entity type; the type check is what makes
        // the cast inside the lambda hold.
        return level.f_46443_ || type != ModBlockEntities.SNARE.get()
                ? null
                : (lvl, pos, st, be) -> SnareBlockEntity.serverTick(lvl, pos, st, (SnareBlockEntity) be);
    }
}
