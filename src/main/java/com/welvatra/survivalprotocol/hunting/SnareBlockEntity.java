package com.welvatra.survivalprotocol.hunting;

import com.welvatra.survivalprotocol.compat.OutbreakNoise;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlockEntities;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.Containers;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A snare's state: a small clock, the bait, and a catch chance paid out in whole hours.
 *
 * Elapsed game time since the snare last ticked is counted into notional hours, and each hour
 * gets its own roll, so a trap left unwatched meets the same chances as one ticking all along.
 *
 * After a chunk load the missed time is still rolled, but quietly and as if the weather were dry.
 */
public class SnareBlockEntity extends BlockEntity {

    /** Ticks per notional hour; a Minecraft day is 24000. */
    public static final int HOUR = 1000;

    /** Marker written onto a held mob's persistent data. */
    public static final String HELD_TAG = "fok_snared";

    /** Ticks between the block's clock checks. */
    private static final int CHECK_INTERVAL = 20;

    /** lastClock sentinel: the clock hasn't been seeded for this snare yet. */
    private static final long UNSET = Long.MIN_VALUE;

    /** How many checks in a row a held mob may go unfound before the trap gives up on it. */
    private static final int MISSING_LIMIT = 15;

    /** One notional hour's verdict. */
    public enum Outcome {
        /** Nothing caught. */
        NOTHING,
        /** An animal caught. */
        CATCH,
        /** The springs came together on nothing. */
        EMPTY
    }

    private ItemStack bait = ItemStack.f_41583_;
    private long lastClock = UNSET;
    private int progress;
    private int dryHours;
    private int uses;
    private boolean noGame;

    /** The mob currently held in the springs, if it still exists. */
    @Nullable
    private UUID held;
    /** Ticks the held mob has struggled since its last noise pulse. */
    private int struggle;
    /** Checks in a row that [held] couldn't be found in the world. */
    private int missing;

    /** Set when the chunk loads so the first tick rolls the missed time quietly. */
    private boolean justLoaded;

    private RandomSource random = RandomSource.m_216327_();

    public SnareBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SNARE.get(), pos, state);
    }

    /** True while the sun is near the horizon - when small game is abroad. */
    public static boolean twilight(long dayTime) {
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 23000L || t < 1000L || (t >= 11000L && t < 13000L);
    }

    /**
     * The chance of a catch in one notional hour. Twilight doubles it, rain halves it, and bait
     * is added on top of whichever weather.
     */
    public static double hourlyChance(boolean baited, long dayTime, boolean raining) {
        double chance = SurvivalConfig.SNARE_HOURLY_CHANCE.get();
        if (twilight(dayTime)) chance *= 2.0;
        if (raining) chance *= 0.5;
        if (baited) chance += SurvivalConfig.SNARE_BAIT_CHANCE.get();
        // Capped at 1 because twilight doubling plus bait can exceed certainty. Example: base 0.3
        // at twilight in rain is 0.3, and with bait 0.8 added it is 1.1, capped to 1.0.
        return Math.min(1.0, chance);
    }

    /** Dry hours allowed before a catch is forced - shorter with bait on it. */
    public static int maxDryHours(boolean baited) {
        return baited ? SurvivalConfig.SNARE_BAITED_DRY_HOURS.get()
                : SurvivalConfig.SNARE_MAX_DRY_HOURS.get();
    }

    /**
     * One notional hour's verdict. The ceiling is checked first and always wins: a trap sitting
     * open too long takes something, however the dice fell.
     */
    public static Outcome roll(RandomSource random, int dryHours, boolean baited, long dayTime,
            boolean raining) {
        // The +1 counts the hour being rolled. With a ceiling of 12, the twelfth hour, rolled at
        // dryHours 11, is a certain catch. A ceiling of 0 or 1 makes every hour a catch.
        if (dryHours + 1 >= maxDryHours(baited)) return Outcome.CATCH;
        // Two separate draws: the first decides whether anything sprang, the second splits a
        // spring into empty or catch. The empty-spring chance therefore only applies to hours that
        // passed the first draw.
        if (random.m_188500_() >= hourlyChance(baited, dayTime, raining)) return Outcome.NOTHING;
        return random.m_188500_() < SurvivalConfig.SNARE_EMPTY_SPRING_CHANCE.get()
                ? Outcome.EMPTY : Outcome.CATCH;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        justLoaded = true;
    }

    // --- The clock ---------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, SnareBlockEntity snare) {
        // Checks run only on ticks where game time is a multiple of CHECK_INTERVAL. The struggle
        // count below adds CHECK_INTERVAL per check to match this.
        if (level.m_46467_() % CHECK_INTERVAL != 0) return;
        if (level instanceof ServerLevel server) snare.tick(server);
    }

    public void tick(ServerLevel level) {
        long now = Spoilage.now(level);
        // On a fresh snare or one loaded without LastClock, the clock is seeded to now, so the
        // first tick sees a zero delta and rolls no hours.
        if (lastClock == UNSET) lastClock = now;
        // Negative deltas are clamped to zero, so a clock that went backwards rolls nothing; the
        // clock is re-seated to now either way.
        long delta = Math.max(0, now - lastClock);
        lastClock = now;

        // The load flag is consumed by exactly one tick; only that tick's delta is replayed
        // quietly.
        boolean replay = justLoaded;
        justLoaded = false;

        if (stage() == SnareBlock.Stage.SET) {
            // A replayed window is never counted as watched, so missed time still rolls even with
            // players standing by at load.
            boolean watched = !replay
                    && playerNear(level.m_6907_(), f_58858_, SurvivalConfig.SNARE_PLAYER_RADIUS.get());
            advance(level, delta, watched, replay);
        }
        if (held != null) tend(level);
        m_6596_();
    }

    /** True if any non-spectator player stands within [radius] blocks of [pos]. */
    public static boolean playerNear(List<? extends Player> players, BlockPos pos, int radius) {
        Vec3 centre = Vec3.m_82512_(pos);
        for (Player player : players) {
            if (!player.m_5833_() && player.m_20182_().m_82557_(centre) <= (double) radius * radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turn [delta] ticks into however many whole hours they hold, rolling each one. While
     * [watched], the elapsed time doesn't count. A replayed window (just after a chunk load)
     * still rolls, but without the snap sound and as if dry.
     */
    public void advance(ServerLevel level, long delta, boolean watched, boolean replay) {
        // Time spent watched is discarded outright, not deferred: progress does not grow while a
        // player is near.
        if (stage() != SnareBlock.Stage.SET || watched || delta <= 0) return;

        long end = Spoilage.now(level);
        // Whole hours are consumed from progress plus the new delta; the remainder carries over.
        // Example: progress 700, delta 2500 gives total 3200, so 3 hours are rolled and progress
        // becomes 200.
        long total = progress + delta;
        long hours = total / HOUR;
        progress = (int) (total % HOUR);

        for (long h = 0; h < hours; h++) {
            // The game time at which this hour ended, counting back from now past the leftover
            // partial hour.
            long at = end - progress - (hours - 1 - h) * HOUR;
            boolean baited = Bait.works(bait, level);
            // Replayed hours are treated as dry.
            boolean raining = !replay && level.m_46471_();
            Outcome outcome = roll(random, dryHours, baited, at, raining);
            if (outcome == Outcome.NOTHING) {
                dryHours++;
                continue;
            }
            progress = 0;
            if (outcome == Outcome.EMPTY) {
                springEmpty(level, !replay);
            } else if (!catchFromBiome(level, !replay)) {
                // Nothing could be caught: start the dry count over.
                dryHours = 0;
            }
            // The first hour that springs the trap ends the window: the stage is now SPRUNG and
            // the later hours in this delta are dropped, not rolled.
            return;
        }
    }

    /**
     * Spawn an animal from the biome's passive pool, or the species the bait is dedicated to,
     * and hold it. Returns false when nothing could be caught.
     */
    private boolean catchFromBiome(ServerLevel level, boolean loud) {
        EntityType<?> type = Bait.works(bait, level) ? Bait.species(bait) : null;
        if (type == null) type = biomeGame(level, f_58858_, random);
        if (type == null) {
            noGame = true;
            return false;
        }
        noGame = false;
        Entity entity = type.m_20615_(level);
        // The noGame flag is already cleared here even if the created entity turns out not to be a
        // Mob and nothing is held.
        if (!(entity instanceof Mob mob)) return false;

        Vec3 centre = centre();
        mob.m_7678_(centre.f_82479_, centre.f_82480_, centre.f_82481_, random.m_188501_() * 360f, 0f);
        mob.m_6518_(level, level.m_6436_(f_58858_), MobSpawnType.EVENT, null, null);
        // Held before it is added to the level, so the marker and the held UUID are in place on
        // its first tick.
        hold(mob);
        level.m_7967_(mob);
        caught(level, loud);
        return true;
    }

    /**
     * The species this biome's snares can bring in. Driven by the biome's own creature spawn
     * list, filtered by the SNARE_GAME tag.
     */
    @Nullable
    public static EntityType<?> biomeGame(ServerLevel level, BlockPos pos, RandomSource random) {
        var spawns = level.m_204166_(pos).m_203334_().m_47518_()
                .m_151798_(MobCategory.CREATURE).m_146338_();
        List<MobSpawnSettings.SpawnerData> game = spawns.stream()
                .filter(data -> data.f_48404_.m_204039_(ModTags.SNARE_GAME))
                .toList();
        return WeightedRandomList.m_146328_(game).m_216829_(random)
                .map(data -> data.f_48404_).orElse(null);
    }

    // --- The trap ----------------------------------------------------------

    /** A creature walked into the springs. */
    public void trip(ServerLevel level, Entity entity) {
        if (stage() != SnareBlock.Stage.SET) return;
        if (!(entity instanceof LivingEntity living) || living.m_5833_() || !living.m_6084_()) return;

        if (living instanceof Player player) {
            // Sneaking players and players for whom m_7500_ is true pass over without springing
            // the trap.
            if (player.m_6144_() || player.m_7500_()) return;
            springEmpty(level, true);
            player.m_5661_(
                    Component.m_237115_("message.fok_survival_protocol.snare.tripped"), true);
            return;
        }

        if (living instanceof Mob mob && isGame(mob)) {
            // Mobs on a lead or already marked by a snare are ignored, so one animal cannot be
            // held by two traps.
            if (mob.m_21523_() || mob.getPersistentData().m_128441_(HELD_TAG)) return;
            mob.m_21530_();   // keep the catch from despawning
            hold(mob);
            caught(level, true);
            return;
        }

        // Anything else on the springs just sets them off and is slowed for a moment.
        springEmpty(level, true);
        living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
    }

    /** Trappable: tagged, and not something that hunts us. */
    public static boolean isGame(Entity entity) {
        return entity.m_6095_().m_204039_(ModTags.SNARE_GAME) && !(entity instanceof Enemy);
    }

    /** Bind a mob in the springs: keep it from despawning, tag it with this snare and stop its pathing. */
    private void hold(Mob mob) {
        mob.m_21530_();
        mob.getPersistentData().m_128356_(HELD_TAG, f_58858_.m_121878_());
        mob.m_21573_().m_26573_();
        held = mob.m_20148_();
        struggle = 0;
        missing = 0;
    }

    private void caught(ServerLevel level, boolean loud) {
        uses++;
        dryHours = 0;
        progress = 0;
        // Working snare bait is used up by a catch.
        if (Bait.works(bait, level) && Bait.forSnare(bait)) bait.m_41774_(1);
        setStage(level, SnareBlock.Stage.SPRUNG);
        if (loud) snap(level);
    }

    private void springEmpty(ServerLevel level, boolean loud) {
        dryHours = 0;
        progress = 0;
        setStage(level, SnareBlock.Stage.SPRUNG);
        if (loud) snap(level);
    }

    /** The spring hitting its stops, with a noise pulse around the trap. */
    private void snap(ServerLevel level) {
        level.m_5594_(null, f_58858_, SoundEvents.f_12523_, SoundSource.BLOCKS, 1.0f, 0.6f);
        level.m_5594_(null, f_58858_, SoundEvents.f_11685_, SoundSource.BLOCKS, 0.6f, 1.6f);
        OutbreakNoise.pulse(level, f_58858_, SurvivalConfig.SNARE_SNAP_NOISE_RADIUS.get());
    }

    /** Keep the trap on its quarry: let it struggle and make noise, or let a nearby hostile kill it. */
    private void tend(ServerLevel level) {
        Entity entity = level.m_8791_(held);
        if (!(entity instanceof Mob mob) || !mob.m_6084_()) {
            // Dead or not a mob: let go at once. Not found: give up after a while.
            if (entity != null || ++missing > MISSING_LIMIT) held = null;
            return;
        }
        missing = 0;

        // Put on a lead: the spring lets it go.
        if (mob.m_21523_()) {
            release(mob, true);
            held = null;
            return;
        }

        // A hostile right next to the trapped animal kills it.
        for (LivingEntity enemy : level.m_6443_(LivingEntity.class,
                mob.m_20191_().m_82400_(1.0), e -> e instanceof Enemy && e.m_6084_())) {
            mob.m_6469_(level.m_269111_().m_269333_(enemy), Float.MAX_VALUE);
            held = null;
            return;
        }

        struggle += CHECK_INTERVAL;
        // With checks every 20 ticks, struggle hits multiples of 60 every third check, so
        // particles and sound come every 60 ticks. The counter is reset by the noise pulse below,
        // so this cadence restarts after each pulse.
        if (struggle % 60 == 0) {
            level.m_8767_(ParticleTypes.f_123759_,
                    mob.m_20185_(), mob.m_20186_() + 0.3, mob.m_20189_(), 3, 0.2, 0.1, 0.2, 0.01);
            level.m_5594_(null, f_58858_, SoundEvents.f_12087_, SoundSource.BLOCKS, 0.5f, 1.4f);
            mob.m_8032_();
        }
        // A noise pulse is sent once struggle reaches the configured tick count, then the count
        // starts over.
        if (struggle >= SurvivalConfig.SNARE_STRUGGLE_NOISE_TICKS.get()) {
            struggle = 0;
            OutbreakNoise.pulse(level, f_58858_, struggleRadius(level.m_46462_()));
        }
    }

    /** How far trapped-animal noise carries - the full radius at night, half by day. */
    public static int struggleRadius(boolean night) {
        int radius = SurvivalConfig.SNARE_STRUGGLE_NOISE_RADIUS.get();
        // Integer halving by day; an odd radius rounds down, so 7 gives 3.
        return night ? radius : radius / 2;
    }

    /**
     * Let an animal go by clearing its snare marker. [led] is true when it was put on a lead,
     * which also calms it.
     */
    public static void release(Mob mob, boolean led) {
        mob.getPersistentData().m_128473_(HELD_TAG);
        if (led) HuntingEvents.calm(mob);
    }

    /** A held mob died at the springs. */
    public void forget(UUID id) {
        if (id.equals(held)) {
            held = null;
            m_6596_();
        }
    }

    /** Is a mob still held here? Lets go of it once it is found dead. */
    public boolean holding(ServerLevel level) {
        if (held == null) return false;
        Entity entity = level.m_8791_(held);
        // Only a found-and-dead mob is forgotten here; a mob that cannot be found still counts as
        // held.
        if (entity != null && !entity.m_6084_()) held = null;
        return held != null;
    }

    @Nullable
    public UUID heldId() {
        return held;
    }

    /** Bring the springs back and wind the clock from now. */
    public void reset(ServerLevel level) {
        progress = 0;
        dryHours = 0;
        lastClock = Spoilage.now(level);
        // The spring is reset to SPENT instead of SET once uses reach the configured limit.
        setStage(level, uses >= SurvivalConfig.SNARE_USES.get()
                ? SnareBlock.Stage.SPENT : SnareBlock.Stage.SET);
        level.m_5594_(null, f_58858_, SoundEvents.f_12522_, SoundSource.BLOCKS, 0.8f, 1.0f);
    }

    /** Restore a worn snare's uses; a spent one is set again. Returns false when there was nothing to mend. */
    public boolean mend(ServerLevel level) {
        // The call is refused only when nothing is worn and the snare isn't SPENT. A worn snare
        // that is still SET just has its uses cleared, and its clock is left alone.
        if (uses <= 0 && stage() != SnareBlock.Stage.SPENT) return false;
        uses = 0;
        if (stage() == SnareBlock.Stage.SPENT) {
            progress = 0;
            dryHours = 0;
            lastClock = Spoilage.now(level);
            setStage(level, SnareBlock.Stage.SET);
        }
        m_6596_();
        return true;
    }

    // --- Bait --------------------------------------------------------------

    /** The snare is broken: let go of any held animal and drop the bait. */
    public void breakOpen(ServerLevel level) {
        // The marker is cleared only if the mob is loaded now; otherwise it keeps its HELD_TAG.
        if (held != null && level.m_8791_(held) instanceof Mob mob) release(mob, false);
        held = null;
        if (!bait.m_41619_()) {
            Containers.m_18992_(level, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.3,
                    f_58858_.m_123343_() + 0.5, bait);
            bait = ItemStack.f_41583_;
        }
    }

    public ItemStack bait() {
        return bait;
    }

    /** Load bait from [held]. Returns true when the bait changed. */
    public boolean addBait(ItemStack held, boolean creative) {
        ItemStack before = bait;
        bait = Bait.load(bait, held, f_58857_, creative);
        m_6596_();
        // Reference comparison: this reports a change only when Bait.load returned a different
        // stack object.
        return bait != before;
    }

    public ItemStack takeBait() {
        ItemStack out = bait;
        bait = ItemStack.f_41583_;
        m_6596_();
        return out;
    }

    public SnareBlock.Stage stage() {
        BlockState state = m_58900_();
        // Defaults to SET when the block state has no STAGE property.
        return state.m_61138_(SnareBlock.STAGE) ? state.m_61143_(SnareBlock.STAGE) : SnareBlock.Stage.SET;
    }

    private void setStage(ServerLevel level, SnareBlock.Stage stage) {
        BlockState state = level.m_8055_(f_58858_);
        // The block is only rewritten when the stage actually changes; flag 3 updates neighbours
        // and clients.
        if (state.m_61138_(SnareBlock.STAGE) && state.m_61143_(SnareBlock.STAGE) != stage) {
            level.m_7731_(f_58858_, state.m_61124_(SnareBlock.STAGE, stage), 3);
        }
        m_6596_();
    }

    public Vec3 centre() {
        return new Vec3(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5);
    }

    /** True when the last catch found this biome empty. Cleared by the next catch. */
    public boolean noGame() {
        return noGame;
    }

    public int usesLeft() {
        return Math.max(0, SurvivalConfig.SNARE_USES.get() - uses);
    }

    public int uses() {
        return uses;
    }

    public int dryHours() {
        return dryHours;
    }

    public int progress() {
        return progress;
    }

    // --- Test seams --------------------------------------------------------

    /** Seed the rolls for repeatable outcomes. */
    public void seed(long seed) {
        random = RandomSource.m_216335_(seed);
    }

    /** Pretend the chunk unloaded at [clock] and has just loaded again. */
    public void simulateUnload(long clock) {
        lastClock = clock;
        justLoaded = true;
    }

    /** Put the trap mid-window. */
    public void setDryHours(int hours) {
        this.dryHours = hours;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }

    // --- NBT ---------------------------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!bait.m_41619_()) tag.m_128365_("Bait", bait.m_41739_(new CompoundTag()));
        tag.m_128356_("LastClock", lastClock);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("DryHours", dryHours);
        tag.m_128405_("Uses", uses);
        tag.m_128379_("NoGame", noGame);
        if (held != null) tag.m_128362_("Held", held);
        tag.m_128405_("Struggle", struggle);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        bait = tag.m_128441_("Bait") ? ItemStack.m_41712_(tag.m_128469_("Bait")) : ItemStack.f_41583_;
        // A missing LastClock loads as UNSET, so the next tick reseeds the clock, not replaying
        // from an old time.
        lastClock = tag.m_128441_("LastClock") ? tag.m_128454_("LastClock") : UNSET;
        progress = tag.m_128451_("Progress");
        dryHours = tag.m_128451_("DryHours");
        uses = tag.m_128451_("Uses");
        noGame = tag.m_128471_("NoGame");
        held = tag.m_128403_("Held") ? tag.m_128342_("Held") : null;
        struggle = tag.m_128451_("Struggle");
    }
}
