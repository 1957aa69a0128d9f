package com.welvatra.survivalprotocol.block;

import com.welvatra.survivalprotocol.compat.OutbreakNoise;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.preservation.Salt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The Camp Kettle, set over a heat source.
 *
 * Water (bucket or water bottles) boils over time into purified water drawn
 * off with glass bottles; sea water boils dry and drops salt instead. An
 * empty kettle takes render loads; a full load is rendered over the fire and
 * then drawn off as a bottle of oil.
 */
public class CampKettleBlock extends Block {

    /**
     * Bottle charges a full kettle holds; a bucket fills all MAX, a water bottle adds one.
     */
    public static final int MAX = 3;
    public static final IntegerProperty WATER = IntegerProperty.m_61631_("water", 0, MAX);
    public static final BooleanProperty BOILED = BooleanProperty.m_61465_("boiled");

    /** Render units in a full load. */
    public static final int LOAD = 8;
    public static final IntegerProperty RENDER = IntegerProperty.m_61631_("render", 0, LOAD);

    private static final ResourceLocation LSO_PURIFIED =
            new ResourceLocation("legendarysurvivaloverhaul", "purified_water_bottle");
    private static final ResourceLocation OUTBREAK_BOILED =
            new ResourceLocation("fok_outbreak_protocol", "boiled_water");

    // Pot body plus the lid knob on top.
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(4.0, 0.0, 4.0, 12.0, 8.0, 12.0),
            Block.m_49796_(5.5, 8.0, 5.5, 10.5, 9.5, 10.5));

    public CampKettleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(WATER, 0)
                .m_61124_(BOILED, false).m_61124_(RENDER, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WATER, BOILED, RENDER);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Is this kettle heated from below, by the same test as the stew pot? */
    public static boolean onFire(Level level, BlockPos pos) {
        return StewPotBlockEntity.heated(level, pos);
    }

    /** Start the boil timer when the state demands it. */
    private void scheduleBoil(Level level, BlockPos pos, BlockState state) {
        // Only one pending tick per kettle: skip if one is already scheduled.
        if (state.m_61143_(WATER) > 0 && !state.m_61143_(BOILED)
                && !level.m_183326_().m_183582_(pos, this)) {
            // One timer is shared by boiling and rendering, so whichever branch schedules first
            // wins; the scheduled tick checks the state again.
            level.m_186460_(pos, this, SurvivalConfig.KETTLE_BOIL_TICKS.get());
        }
        // A full render load over a fire gets its own timer and gives off smell.
        if (rendering(state) && !level.m_183326_().m_183582_(pos, this)
                && onFire(level, pos)) {
            level.m_186460_(pos, this, SurvivalConfig.KETTLE_RENDER_TICKS.get());
            // Smell is given off both when rendering starts and when it finishes.
            smell(level, pos);
        }
    }

    /** Is this kettle dry with a full load that is not yet rendered? */
    public static boolean rendering(BlockState state) {
        return state.m_61143_(WATER) == 0 && state.m_61143_(RENDER) == LOAD
                && !state.m_61143_(BOILED);
    }

    /** Does this kettle hold a full load of rendered oil? Ready to pour out. */
    public static boolean oilReady(BlockState state) {
        return state.m_61143_(WATER) == 0 && state.m_61143_(RENDER) == LOAD
                && state.m_61143_(BOILED);
    }

    /**
     * Renders a full load into oil if the kettle is over a fire. Returns true
     * if the state changed.
     */
    public boolean render(Level level, BlockPos pos, BlockState state) {
        // The fire is checked again at completion, so a fire taken away during the wait stops the
        // render; a later neighbour update restarts the timer.
        if (!rendering(state) || !onFire(level, pos)) return false;
        level.m_7731_(pos, state.m_61124_(BOILED, true), 3);
        level.m_5594_(null, pos, SoundEvents.f_12032_, SoundSource.BLOCKS, 0.6f, 0.8f);
        smell(level, pos);
        return true;
    }

    /** At night under open sky, rendering sends an Outbreak noise pulse. */
    private static void smell(Level level, BlockPos pos) {
        if (level instanceof ServerLevel server
                && !level.m_46461_() && level.m_45527_(pos.m_7494_())) {
            OutbreakNoise.pulse(server, pos,
                    SurvivalConfig.KETTLE_RENDER_NOISE_RADIUS.get());
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Placement, including state changes set by this class, reschedules, which is how a refill
        // or partial draw keeps the timer running.
        scheduleBoil(level, pos, state);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moving) {
        // A heat source placed below starts the timer.
        scheduleBoil(level, pos, state);
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, moving);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Rendering and boiling cannot both apply: rendering needs WATER 0, boiling needs WATER
        // above 0.
        if (rendering(state)) {
            render(level, pos, state);
            return;
        }
        boil(level, pos, state);
    }

    /**
     * Completes a boil when a heat source is still below: fresh water becomes
     * purifiable, sea water boils dry into salt. Returns true if the state changed.
     */
    public boolean boil(Level level, BlockPos pos, BlockState state) {
        return boil(level, pos, state, Salt.seaWater(level, pos));
    }

    public boolean boil(Level level, BlockPos pos, BlockState state, boolean consumeSea) {
        // With no fire at tick time, nothing changes and nothing is rescheduled here; the next
        // neighbour change restarts the timer.
        if (state.m_61143_(WATER) == 0 || state.m_61143_(BOILED) || !onFire(level, pos)) return false;
        if (consumeSea) {
            // Sea water yields salt in proportion to the charges and leaves the kettle empty and
            // unboiled, so no purified water is produced.
            boilDry(level, pos, state.m_61143_(WATER));
            level.m_7731_(pos, state.m_61124_(WATER, 0).m_61124_(BOILED, false), 3);
            return true;
        }
        level.m_7731_(pos, state.m_61124_(BOILED, true), 3);
        level.m_5594_(null, pos, SoundEvents.f_11773_, SoundSource.BLOCKS, 0.8f, 1.0f);
        return true;
    }

    /** Boils sea water away, dropping the salt it leaves above the kettle. */
    public static void boilDry(Level level, BlockPos pos, int charges) {
        int salt = Salt.fromSeaWater(charges);
        if (salt > 0) {
            // Dropped above the kettle, so the item does not spawn inside the block's shape.
            Block.m_49840_(level, pos.m_7494_(), Salt.stack(salt));
        }
        level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.6f, 1.4f);
    }

    /** A clean bottle of water: LSO's purified bottle, else Outbreak's boiled water, else a vanilla water bottle. */
    public static ItemStack purifiedWater() {
        for (ResourceLocation id : new ResourceLocation[]{LSO_PURIFIED, OUTBREAK_BOILED}) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // The AIR check covers a registry lookup that returns the default entry for an unknown
            // id, so a missing mod falls through to the next choice.
            if (item != null && item != Items.f_41852_) return new ItemStack(item);
        }
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
    }

    /** A vanilla potion item holding plain water. */
    public static boolean isWaterBottle(ItemStack stack) {
        return stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == Potions.f_43599_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        int water = state.m_61143_(WATER);
        int load = state.m_61143_(RENDER);
        int units = Oil.kettleUnits(held);

        if (level.f_46443_) {
            // The client guesses the result so the hand swing matches the server; it only passes
            // for the off hand with an item the server would not use.
            return !held.m_150930_(Items.f_42447_) && !isWaterBottle(held)
                    && !held.m_150930_(Items.f_42590_)
                    && hand != InteractionHand.MAIN_HAND && (water != 0 || units <= 0)
                    ? InteractionResult.PASS : InteractionResult.SUCCESS;
        }

        // An empty, unboiled kettle takes render loads.
        if (water == 0 && units > 0 && !state.m_61143_(BOILED)) {
            // Loads are not split: if the units don't all fit, nothing is taken. For example, 6 of
            // 8 loaded plus an item worth 3 is refused.
            if (load + units > LOAD) {
                player.m_5661_(Component.m_237110_("message.fok_survival_protocol.camp_kettle.render_full",
                        load, LOAD), true);
                return InteractionResult.CONSUME;
            }
            // Creative players keep the item.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            BlockState filled = state.m_61124_(RENDER, load + units);
            level.m_7731_(pos, filled, 3);
            level.m_5594_(null, pos, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.6f, 0.9f);
            player.m_5661_(Component.m_237110_("message.fok_survival_protocol.camp_kettle.render_load",
                    load + units, LOAD), true);
            scheduleBoil(level, pos, filled);
            return InteractionResult.CONSUME;
        }

        // A glass bottle draws off the rendered oil and empties the kettle.
        if (held.m_150930_(Items.f_42590_) && oilReady(state)) {
            Hands.exchange(player, hand, held, Oil.bottleOf(Oil.bottle()));
            level.m_7731_(pos, state.m_61124_(RENDER, 0).m_61124_(BOILED, false), 3);
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1f, 0.8f);
            return InteractionResult.CONSUME;
        }

        // No water while a render load is in.
        if (load > 0 && (held.m_150930_(Items.f_42447_) || isWaterBottle(held))) {
            player.m_5661_(Component.m_237115_("message.fok_survival_protocol.camp_kettle.render_busy"), true);
            return InteractionResult.CONSUME;
        }

        if (held.m_150930_(Items.f_42447_) && water < MAX) {
            Hands.exchange(player, hand, held, new ItemStack(Items.f_42446_));
            // Refilling resets BOILED, so adding fresh water to boiled water means boiling the
            // whole kettle again.
            fill(level, pos, state.m_61124_(WATER, MAX).m_61124_(BOILED, false), SoundEvents.f_11778_);
            return InteractionResult.CONSUME;
        }
        if (isWaterBottle(held) && water < MAX) {
            Hands.exchange(player, hand, held, new ItemStack(Items.f_42590_));
            fill(level, pos, state.m_61124_(WATER, water + 1).m_61124_(BOILED, false), SoundEvents.f_11769_);
            return InteractionResult.CONSUME;
        }

        if (held.m_150930_(Items.f_42590_) && water > 0 && state.m_61143_(BOILED)) {
            Hands.exchange(player, hand, held, purifiedWater());
            // BOILED stays true while charges remain and clears when the last is drawn; for
            // example 3 to 2 keeps it, 1 to 0 resets it to an empty kettle.
            level.m_7731_(pos, state.m_61124_(WATER, water - 1).m_61124_(BOILED, water - 1 > 0), 3);
            level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1f, 1f);
            return InteractionResult.CONSUME;
        }

        // Status messages only for the main hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // Render status is chosen before the water status because both have WATER 0; the order is
        // ready, then partial load, then whether there is fire.
        if (water == 0 && load > 0) {
            String key = oilReady(state) ? "render_ready"
                    : load < LOAD ? "render_load"
                            : onFire(level, pos) ? "rendering" : "render_no_fire";
            player.m_5661_(Component.m_237110_("message.fok_survival_protocol.camp_kettle." + key, load, LOAD), true);
            return InteractionResult.CONSUME;
        }
        String key;
        if (water == 0) {
            key = "empty";
        } else if (state.m_61143_(BOILED)) {
            key = "ready";
        } else {
            key = onFire(level, pos) ? (Salt.seaWater(level, pos) ? "boiling_sea" : "boiling") : "no_fire";
        }
        player.m_5661_(Component.m_237110_("message.fok_survival_protocol.camp_kettle." + key, water, MAX), true);
        return InteractionResult.CONSUME;
    }

    private void fill(Level level, BlockPos pos, BlockState filled, SoundEvent sound) {
        level.m_7731_(pos, filled, 3);
        level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 1f, 1f);
        scheduleBoil(level, pos, filled);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one tick in three shows steam, and only while boiled and heated.
        if (state.m_61143_(BOILED) && random.m_188503_(3) == 0 && onFire(level, pos)) {
            double x = pos.m_123341_() + 0.75, y = pos.m_123342_() + 0.6, z = pos.m_123343_() + 0.5;
            level.m_7106_(ParticleTypes.f_123796_, x, y, z, 0.01, 0.04, 0.0);
        }
    }
}
