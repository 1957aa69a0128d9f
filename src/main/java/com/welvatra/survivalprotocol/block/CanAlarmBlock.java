/*
 * A floor-mounted tripwire that, on the server, reacts when a living entity that is not a
 * spectator, sneaking or in creative walks into it. It sets RATTLING, plays two sounds, tells
 * other players in range how far away it is and in which compass direction, and sends a noise
 * pulse over a configured radius. RATTLING works as a lockout: while it is true, further contacts
 * are ignored, and a tick scheduled COOLDOWN ticks later clears it. The block needs a sturdy top
 * face beneath it and turns to air when that support goes.
 */
package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.compat.OutbreakNoise;
import com.welvatra.survivalprotocol.config.SurvivalConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Tripwire. Walk into it and it rattles, giving away your position to anyone within earshot. */
public class CanAlarmBlock extends Block {

    /**
     * FACING is set at placement and only picks the collision shape, while RATTLING is the
     * re-trigger lockout.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty RATTLING = BooleanProperty.m_61465_("rattling");
    /**
     * Ticks between a rattle and the scheduled tick that re-arms the block, which is 2 seconds at
     * 20 ticks per second.
     */
    private static final int COOLDOWN = 40;

    /**
     * A 4-wide, half-height bar spanning the full X width and centred on Z (6 to 10), and ALONG_Z
     * is the same bar turned a quarter.
     */
    private static final VoxelShape ALONG_X = Block.m_49796_(0, 0, 6, 16, 8, 10);
    private static final VoxelShape ALONG_Z = Block.m_49796_(6, 0, 0, 10, 8, 16);

    public CanAlarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(RATTLING, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, RATTLING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // North or south facing (Z axis) gets the bar running along X, so the bar always lies
        // across the facing direction.
        return state.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? ALONG_X : ALONG_Z;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Faces back toward the placer, so a player looking north places it facing south.
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // It stands only on a block whose upper face is sturdy.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
                                  LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only a change below rechecks support, and without support the block becomes air.
        return direction == Direction.DOWN && !m_7898_(state, level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Client side, an already-rattling block, non-living entities and spectators all leave it
        // untouched.
        if (level.f_46443_ || state.m_61143_(RATTLING) || !(entity instanceof LivingEntity)
                || entity.m_5833_()) return;

        // Sneaking or creative players don't trip it
        if (entity instanceof Player player && (player.m_6144_() || player.m_7500_())) return;

        // The client case returned above, so the level here is a ServerLevel.
        rattle((ServerLevel) level, pos, state, entity);
    }

    /** Rattle: loud CLINK, a lure for the living, and a locator ping for nearby players other than the cause. */
    public static void rattle(ServerLevel level, BlockPos pos, BlockState state, Entity cause) {
        // RATTLING must be set before anything else so that contacts during the cooldown stop at
        // the entry check, and the tick scheduled next is what clears it.
        level.m_7731_(pos, state.m_61124_(RATTLING, true), 3);
        level.m_186460_(pos, state.m_60734_(), COOLDOWN);

        level.m_5594_(null, pos, SoundEvents.f_11794_, SoundSource.BLOCKS, 2.0F, 1.4F);
        level.m_5594_(null, pos, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.35F, 2.0F);

        int warnRadius = SurvivalConfig.CAN_ALARM_WARN_RADIUS.get();
        for (ServerPlayer player : level.m_6907_()) {
            if (player == cause) continue;
            // Squared distances are compared, and the radius is widened to double before squaring
            // so a large configured value cannot overflow int.
            if (player.m_20183_().m_123331_(pos) > (double) warnRadius * warnRadius) continue;
            // Rounded whole blocks, so a squared distance of 50 gives 7.07 and is reported as 7.
            int dist = (int) Math.round(Math.sqrt(player.m_20183_().m_123331_(pos)));
            Component direction = Component.m_237115_(
                    "direction.fok_survival_protocol." + compass(player.m_20183_(), pos));
            // The true flag shows the message on the action bar rather than in chat.
            player.m_5661_(Component.m_237110_(
                    "message.fok_survival_protocol.can_alarm.rattle", dist, direction), true);
        }

        // Zombies hear it too
        OutbreakNoise.pulse(level, pos, SurvivalConfig.CAN_ALARM_NOISE_RADIUS.get());
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The scheduled tick from rattle clears the flag and re-arms the alarm.
        if (state.m_61143_(RATTLING)) level.m_7731_(pos, state.m_61124_(RATTLING, false), 3);
    }

    /** Compass direction from one block to another, as a direction-key suffix. */
    public static String compass(BlockPos from, BlockPos to) {
        // The arguments are dx and the negated dz, so 0° is north (negative Z) and 90° is east; a
        // target 10 east and 10 north gives 45°.
        double angle = Math.toDegrees(Math.atan2(to.m_123341_() - from.m_123341_(), from.m_123343_() - to.m_123343_()));
        String[] points = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        // 45° rounds to index 1, northeast, and floorMod folds negative angles, so -90° gives -2,
        // which becomes 6, west.
        return points[(int) Math.floorMod(Math.round(angle / 45.0), 8L)];
    }
}
