package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.config.SurvivalConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A rain collector: fills while rain reaches the cell above it, dips out bottles and buckets. */
public class RainCollectorBlock extends Block {

    public static final int MAX = 8;
    /**
     * Levels run 0 to MAX inclusive; MAX is a full collector.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, MAX);

    /**
     * Levels drawn per bucket; a bucket needs at least this many stored.
     */
    private static final int BUCKET = 3;
    /**
     * Outer box minus inner box leaves a hollow basin with a two-pixel floor and one-pixel walls.
     */
    private static final VoxelShape SHAPE = Shapes.m_83113_(
            Block.m_49796_(2, 0, 2, 14, 14, 14),
            Block.m_49796_(3, 2, 3, 13, 14, 13),
            BooleanOp.f_82685_);

    public RainCollectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Only a freshly placed collector starts the fill loop; a level change keeps the existing
        // schedule instead of stacking a second one.
        if (!oldState.m_60713_(this)) level.m_186460_(pos, this, SurvivalConfig.RAIN_FILL_TICKS.get());
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Stops at MAX but keeps rescheduling, so filling resumes once water is drawn.
        if (state.m_61143_(LEVEL) < MAX && catchesRain(level, pos)) {
            level.m_7731_(pos, state.m_61124_(LEVEL, state.m_61143_(LEVEL) + 1), 3);
        }
        // Always reschedules, even when full or dry, otherwise the loop would end for good.
        level.m_186460_(pos, this, SurvivalConfig.RAIN_FILL_TICKS.get());
    }

    /** The collector fills only while rain reaches the cell above it. */
    public static boolean catchesRain(Level level, BlockPos pos) {
        return level.m_46758_(pos.m_7494_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // A main hand with no vessel passes, on both sides, to an off hand that holds one.
        if (hand == InteractionHand.MAIN_HAND && !vessel(held)
                && vessel(player.m_21120_(InteractionHand.OFF_HAND))) return InteractionResult.PASS;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        int water = state.m_61143_(LEVEL);

        // A glass bottle dips out one level as a bottle of water.
        if (held.m_150930_(Items.f_42590_) && water > 0) {
            give(player, hand, held, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_));
            level.m_7731_(pos, state.m_61124_(LEVEL, water - 1), 3);
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1f, 1f);
            return InteractionResult.CONSUME;
        }
        // An empty bucket takes the equivalent of three bottles.
        if (held.m_150930_(Items.f_42446_) && water >= BUCKET) {
            give(player, hand, held, new ItemStack(Items.f_42447_));
            level.m_7731_(pos, state.m_61124_(LEVEL, water - BUCKET), 3);
            level.m_5594_(null, pos, SoundEvents.f_11781_, SoundSource.BLOCKS, 1f, 1f);
            return InteractionResult.CONSUME;
        }
        // The status message answers the hand holding the vessel, else the main hand, once a click.
        if (hand == InteractionHand.MAIN_HAND || vessel(held)) {
            String key = catchesRain(level, pos) ? "filling" : "waiting";
            player.m_5661_(Component.m_237110_("message.fok_survival_protocol.rain_collector." + key, water, MAX), true);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** A glass bottle or an empty bucket: the vessels the collector fills. */
    private static boolean vessel(ItemStack stack) {
        return stack.m_150930_(Items.f_42590_) || stack.m_150930_(Items.f_42446_);
    }

    /** Hands a drawn item to the player; survival uses up the vessel, creative never consumes it. */
    private static void give(Player player, InteractionHand hand, ItemStack held, ItemStack filled) {
        // Creative adds the filled item only if the inventory holds none yet, so repeated dips do
        // not pile up copies.
        if (player.m_150110_().f_35937_) {
            if (!player.m_150109_().m_36063_(filled)) player.m_150109_().m_36054_(filled);
            return;
        }
        held.m_41774_(1);
        // When the last vessel is used the filled item takes its slot; otherwise it goes to the
        // inventory or is dropped if full.
        if (held.m_41619_()) player.m_21008_(hand, filled);
        else if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Maps levels 0..MAX onto 0..15 with integer division: level 4 gives 4*15/8 = 7, level 8
        // gives 15.
        return state.m_61143_(LEVEL) * 15 / MAX;
    }
}
