package com.welvatra.survivalprotocol.block;

import com.mojang.datafixers.util.Either;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The sleeping bag: a two-half bed. Right-clicking either half lies the player down at the head
 * half; a half whose partner is missing breaks and drops instead.
 *
 * <p>Insulated bags also grant LSO's cold resistance effect, when that effect is registered.
 */
public class SleepingBagBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> PART = BlockStateProperties.f_61391_;

    private static final Map<Direction, VoxelShape> HEAD_SHAPES = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> FOOT_SHAPES = new EnumMap<>(Direction.class);
    static {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Quarter turns clockwise from NORTH, using horizontal index order; the +4 keeps the
            // modulus non-negative.
            int turns = (d.m_122416_() - Direction.NORTH.m_122416_() + 4) % 4;
            // Head half: the bag body plus a raised headrest.
            HEAD_SHAPES.put(d, Shapes.m_83110_(
                    rotatedBox(turns, 2, 0, 1, 14, 4, 16),
                    rotatedBox(turns, 4, 0, 2, 12, 5, 7)));
            // Foot half: the bag body plus a raised end.
            FOOT_SHAPES.put(d, Shapes.m_83110_(
                    rotatedBox(turns, 2, 0, 0, 14, 4, 15),
                    rotatedBox(turns, 2.5, 0, 11, 13.5, 5, 15)));
        }
    }

    /** LSO's cold-resistance effect, read straight from the registry — no compile-time dependency. */
    private static final ResourceLocation COLD_RESISTANCE =
            new ResourceLocation("legendarysurvivaloverhaul", "cold_resistance");
    /**
     * In ticks at 20 per second: 6000 / 20 = 300 s.
     */
    private static final int INSULATION_TICKS = 6000; // five minutes of warmth per lie-down

    private final boolean insulated;

    public SleepingBagBlock(BlockBehaviour.Properties properties) {
        this(properties, false);
    }

    /** {@code insulated} bags take the shape and behavior but also warm the sleeper. */
    public SleepingBagBlock(BlockBehaviour.Properties properties, boolean insulated) {
        super(properties);
        this.insulated = insulated;
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(PART, BedPart.HEAD));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Both tables hold every horizontal facing, so the lookup never misses for a valid state.
        Map<Direction, VoxelShape> table = state.m_61143_(PART) == BedPart.HEAD ? HEAD_SHAPES : FOOT_SHAPES;
        return table.get(state.m_61143_(f_54117_));
    }

    // ----- Geometry: the head lies one cell from the foot, in the facing direction. -----

    private static Direction toOtherHalf(BlockState state) {
        // The foot sees the head ahead in the facing direction; the head looks back the opposite
        // way.
        return state.m_61143_(PART) == BedPart.FOOT
                ? state.m_61143_(f_54117_)
                : state.m_61143_(f_54117_).m_122424_();
    }

    private boolean hasOtherHalf(BlockState state, BlockGetter level, BlockPos pos) {
        BlockState other = level.m_8055_(pos.m_121945_(toOtherHalf(state)));
        // The partner must be this block, the opposite part and the same facing; a mismatched
        // neighbour counts as missing.
        return other.m_60713_(this) && other.m_61143_(PART) != state.m_61143_(PART)
                && other.m_61143_(f_54117_) == state.m_61143_(f_54117_);
    }

    /** Bounding boxes authored for a NORTH-facing bag, rotated by the requested quarter turns. */
    private static VoxelShape rotatedBox(int rightTurns, double minX, double minY, double minZ,
                                         double maxX, double maxY, double maxZ) {
        // Each pass turns once; the new bounds are computed from the old ones before overwriting,
        // so the order of assignments matters.
        for (int i = 0; i < rightTurns; i++) {
            // (x, z) in a 16x16 footprint turned a quarter: x' = 16 - z, z' = x.
            double nMinX = 16 - maxZ, nMaxX = 16 - minZ;
            minZ = minX; maxZ = maxX; minX = nMinX; maxX = nMaxX;
        }
        return Block.m_49796_(minX, minY, minZ, maxX, maxY, maxZ);
    }

    // ----- Placement: the foot goes where clicked, the head cell ahead must be replaceable. -----

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction facing = ctx.m_8125_();
        // The clicked cell holds the foot; the head goes one cell further in the player's facing.
        BlockPos headPos = ctx.m_8083_().m_121945_(facing);
        Level level = ctx.m_43725_();
        // Refuses placement when the head cell cannot be replaced or lies outside the world
        // border.
        if (level.m_8055_(headPos).m_60629_(ctx) && level.m_6857_().m_61937_(headPos)) {
            return this.m_49966_().m_61124_(f_54117_, facing).m_61124_(PART, BedPart.FOOT);
        }
        return null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                        ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.f_46443_) {
            // Only the server writes the head; the client receives it through the block update.
            level.m_7731_(pos.m_121945_(state.m_61143_(f_54117_)),
                    state.m_61124_(PART, BedPart.HEAD), 3);
            // Notifies neighbours of the foot and refreshes its shape only after the head exists,
            // so the foot's partner check passes.
            level.m_6289_(pos, Blocks.f_50016_);
            state.m_60701_(level, pos, 3);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the partner direction is checked; a partner that is gone or no longer the opposite
        // part turns this half into air.
        if (direction == toOtherHalf(state)) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(PART) != state.m_61143_(PART)
                    ? state : Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    /** In creative, breaking the foot half also removes the head half without drops. */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Limited to creative and the foot, so survival breaks still drop the bag once through the
        // foot's normal loot.
        if (!level.f_46443_ && player.m_7500_() && state.m_61143_(PART) == BedPart.FOOT) {
            BlockPos head = pos.m_121945_(state.m_61143_(f_54117_));
            BlockState headState = level.m_8055_(head);
            if (headState.m_60713_(this) && headState.m_61143_(PART) == BedPart.HEAD) {
                // Flag 35 is update plus no-drop, so the head leaves without spawning an item; the
                // event 2001 plays the break effect.
                level.m_7731_(head, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, head, Block.m_49956_(headState));
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    // ----- Rest: Forge's bed hooks. -----

    public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, @Nullable Entity entity) {
        return true;
    }

    /**
     * Empty on purpose: occupancy is not stored in block state, so no OCCUPIED property is
     * defined.
     */
    public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper,
                               boolean occupied) {
    }

    public Direction getBedDirection(BlockState state, LevelReader level, BlockPos pos) {
        return state.m_61143_(f_54117_);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client consumes the click and leaves sleep checks to the server.
        if (level.f_46443_) return InteractionResult.CONSUME;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
        if (!hasOtherHalf(state, level, pos)) {
            // A lone half breaks and drops.
            level.m_46953_(pos, true, player);
            serverPlayer.m_5661_(Component.m_237115_("message.fok_survival_protocol.sleeping_bag.relay"), true);
            return InteractionResult.SUCCESS;
        }
        // Sleeping always targets the head cell, whichever half was clicked.
        BlockPos resolved = state.m_61143_(PART) == BedPart.FOOT
                ? pos.m_121945_(state.m_61143_(f_54117_)) : pos;
        Either<Player.BedSleepingProblem, Unit> outcome = serverPlayer.m_7720_(resolved);
        // A left value is the reason the player cannot sleep, shown as the status message when it
        // has one, and no effect is applied.
        if (outcome.left().isPresent()) {
            Component reason = outcome.left().get().m_36423_();
            if (reason != null) serverPlayer.m_5661_(reason, true);
            return InteractionResult.FAIL;
        }
        // Insulated bags grant cold resistance once the sleeper lies down.
        if (insulated) {
            // Null when LSO is absent, in which case the bag behaves as a plain one.
            MobEffect coldResistance = ForgeRegistries.MOB_EFFECTS.getValue(COLD_RESISTANCE);
            if (coldResistance != null) {
                // Amplifier 1 for INSULATION_TICKS, with particles hidden but the icon shown.
                serverPlayer.m_7292_(new MobEffectInstance(coldResistance, INSULATION_TICKS, 1, false, false, true));
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real removal wakes sleepers; a state change of the same block, such as a facing
        // update, keeps them asleep.
        if (!state.m_60713_(newState.m_60734_())) wakeSleepersAt(level, pos);
        super.m_6810_(state, level, pos, newState, moving);
    }

    private static void wakeSleepersAt(Level level, BlockPos headPos) {
        if (level.f_46443_) return;
        for (Player player : level.m_6907_()) {
            // Matches the stored sleeping position, so only players lying on this cell are woken.
            if (player.m_5803_() && player.m_21257_().filter(headPos::equals).isPresent()) {
                player.m_6145_(true, true);
            }
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, PART);
    }
}
