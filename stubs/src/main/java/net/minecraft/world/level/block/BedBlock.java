// Stand-in for Minecraft: a two-block bed (foot where placed, head in the facing direction); use sleeps in it.
package net.minecraft.world.level.block;

import com.mojang.datafixers.util.Either;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    private static final BooleanProperty OCCUPIED = BooleanProperty.m_61465_("occupied");
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 9, 16);

    public BedBlock(DyeColor color, BlockBehaviour.Properties properties) {
        // The colour argument is ignored here, unlike Minecraft, where a bed keeps it as its
        // colour.
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_49440_, BedPart.FOOT)
                .m_61124_(OCCUPIED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, f_49440_, OCCUPIED);
    }

    /** From this half towards the other half. */
    private static Direction toOtherHalf(BlockState state) {
        Direction facing = state.m_61143_(f_54117_);
        return state.m_61143_(f_49440_) == BedPart.FOOT ? facing : facing.m_122424_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** The foot goes where clicked, facing the way the player looks; the head cell must be free. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        BlockPos head = context.m_8083_().m_121945_(facing);
        // Only the head cell is tested here, unlike Minecraft, which also requires it to lie
        // inside the world border.
        return context.m_43725_().m_8055_(head).m_60629_(context)
                ? m_49966_().m_61124_(f_54117_, facing).m_61124_(f_49440_, BedPart.FOOT) : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.f_46443_) {
            // The head is set without the further neighbour updates Minecraft sends after placing
            // it.
            level.m_7731_(pos.m_121945_(state.m_61143_(f_54117_)), state.m_61124_(f_49440_, BedPart.HEAD), 3);
        }
    }

    /** A half whose other half is gone turns to air. */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        if (direction == toOtherHalf(state)) {
            return neighbor.m_60713_(this) && neighbor.m_61143_(f_49440_) != state.m_61143_(f_49440_)
                    ? state.m_61124_(OCCUPIED, neighbor.m_61143_(OCCUPIED)) : Blocks.f_50016_.m_49966_();
        }
        return state;
    }

    /** Sleeps in the bed (at its head) on the server; a refusal is shown to the player. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // This stub accepts any dimension and never checks the occupied flag, unlike Minecraft,
        // where a bed used where spawn cannot be set explodes and an occupied bed only shows a
        // message.
        if (level.f_46443_) return InteractionResult.CONSUME;
        BlockPos head = state.m_61143_(f_49440_) == BedPart.HEAD ? pos : pos.m_121945_(state.m_61143_(f_54117_));
        if (player instanceof ServerPlayer serverPlayer) {
            Either<Player.BedSleepingProblem, Unit> outcome = serverPlayer.m_7720_(head);
            if (outcome.left().isPresent() && outcome.left().get().m_36423_() != null) {
                serverPlayer.m_5661_(outcome.left().get().m_36423_(), true);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
        level.m_7731_(pos, state.m_61124_(OCCUPIED, occupied), 3);
    }
}
