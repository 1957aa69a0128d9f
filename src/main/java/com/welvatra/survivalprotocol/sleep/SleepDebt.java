package com.welvatra.survivalprotocol.sleep;

import com.welvatra.survivalprotocol.block.SleepingBagBlock;
import com.welvatra.survivalprotocol.camp.TentShelter;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.network.SleepStatusMessage;
import com.welvatra.survivalprotocol.network.SurvivalNetwork;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerSpawnPhantomsEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sleep debt — awake-time fatigue.
 *
 * <p>Awake time ticks up; sleeping pays it down. Past configurable thresholds,
 * measured in days awake, the player becomes Tired, then Exhausted, and finally
 * Collapsing, with brief random blackouts. Sprinting while exhausted costs extra
 * exhaustion. A full sleep grants {@code well_rested}; tired players may also
 * take a short daytime nap in a bed.
 *
 * <p>Per-player state lives in the persistent-data tag {@value #TAG}.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SleepDebt {

    /** One Minecraft day in ticks. */
    public static final long DAY = 24000L;
    /** Length of a nap in ticks. */
    public static final int NAP_TICKS = 100;

    private static final String TAG = "fok_survival_protocol.sleep";
    private static final String AWAKE = "Awake";
    private static final String STREAK = "Streak";
    private static final String COFFEE = "CoffeeHold";
    private static final String SHOWN = "ShownStage";
    private static final String BLACKOUT = "NextBlackout";
    private static final String NAP = "Nap";
    private static final String NAP_POS = "NapPos";
    /** Day index of the last half-credit night — half credit applies once per night. */
    private static final String HALVED = "HalvedNight";

    public enum Stage {
        /**
         * Order matters: atLeast, the shown-stage marker and the synced value all use ordinal().
         */
        RESTED, TIRED, EXHAUSTED, COLLAPSING;

        public boolean atLeast(Stage other) {
            return ordinal() >= other.ordinal();
        }
    }

    /** Where the player laid their head — selects the well-rested strength. */
    public enum RestPlace { BED, BAG, FIELD }

    /** Duration of the stage effects, refreshed every second. */
    private static final int STAGE_EFFECT_TICKS = 60;
    /** Extra exhaustion per block sprinted at the Exhausted stage. */
    private static final float SPRINT_EXHAUSTION_PER_BLOCK = 0.1f;
    /** Multiplier on the per-block sprint exhaustion. */
    private static final float EXHAUSTED_SPRINT_EXTRA = 0.5f;
    /** Collapsing blackout — blindness, 2 seconds. */
    private static final int BLACKOUT_TICKS = 40;
    /**
     * Blackout gaps are drawn uniformly from 120 to 240 seconds inclusive.
     */
    private static final int BLACKOUT_MIN_SECONDS = 120;
    private static final int BLACKOUT_MAX_SECONDS = 240;

    /** Last tick's vanilla exhaustion — the per-tick delta is scaled by Well Rested. */
    private static final Map<UUID, Float> LAST_EXHAUSTION = new HashMap<>();
    /** Last tick's position — horizontal distance measures sprinting. */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();
    /** Last payload sent per player — sync only on change. */
    private static final Map<UUID, SleepStatusMessage> SENT = new HashMap<>();

    private SleepDebt() {}

    public static boolean enabled() {
        return SurvivalConfig.realism(SurvivalConfig.SLEEP_DEBT_ENABLED);
    }

    public static boolean exempt(Player player) {
        return player.m_7500_() || player.m_5833_();
    }

    private static CompoundTag data(Player player) {
        CompoundTag root = player.getPersistentData();
        // Creates the sub-tag on first access, so the getters below always read from a real tag;
        // missing keys read as zero.
        if (!root.m_128441_(TAG)) {
            root.m_128365_(TAG, new CompoundTag());
        }
        return root.m_128469_(TAG);
    }

    public static double awakeTicks(Player player) {
        return data(player).m_128459_(AWAKE);
    }

    public static void setAwakeTicks(Player player, double ticks) {
        // Clamped so the debt is never negative.
        data(player).m_128347_(AWAKE, Math.max(0.0, ticks));
    }

    public static int streak(Player player) {
        return data(player).m_128451_(STREAK);
    }

    public static Stage stage(double awakeTicks) {
        double days = awakeTicks / DAY;
        // Checked from the highest stage down, so the thresholds are expected to rise from tired
        // to collapsing. For example, 36000 awake ticks is 1.5 days.
        if (days >= SurvivalConfig.COLLAPSING_DAYS.get()) return Stage.COLLAPSING;
        if (days >= SurvivalConfig.EXHAUSTED_DAYS.get()) return Stage.EXHAUSTED;
        if (days >= SurvivalConfig.TIRED_DAYS.get()) return Stage.TIRED;
        return Stage.RESTED;
    }

    public static Stage stage(Player player) {
        return stage(awakeTicks(player));
    }

    // --- awake-time accrual ---

    /**
     * Debt accrues while awake. Well Rested pauses it entirely; a coffee hold
     * pauses it while the hold ticks down; well-fed awake time accrues at a
     * configured rate.
     */
    public static void awake(Player player, int ticks) {
        CompoundTag d = data(player);
        // Well Rested pauses the debt first, so a coffee hold does not count down while it lasts.
        if (player.m_21023_(ModEffects.WELL_RESTED.get())) {
            return;
        }
        int hold = d.m_128451_(COFFEE);
        if (hold > 0) {
            // The hold is spent in place of accrual and never goes below zero; the tick that
            // drains it adds no debt.
            d.m_128405_(COFFEE, Math.max(0, hold - ticks));
            return;
        }
        double rate = player.m_21023_(ModEffects.WELL_FED.get())
                ? SurvivalConfig.WELL_FED_DEBT_RATE.get() : 1.0;
        d.m_128347_(AWAKE, d.m_128459_(AWAKE) + ticks * rate);
    }

    public static void drinkCoffee(Player player) {
        data(player).m_128405_(COFFEE, SurvivalConfig.COFFEE_HOLD_TICKS.get());
    }

    public static int coffeeHold(Player player) {
        return data(player).m_128451_(COFFEE);
    }

    /** Per-second maintenance: the stage's effects, the transition message, blackouts. */
    public static void applyStage(ServerPlayer player) {
        CompoundTag d = data(player);
        Stage stage = stage(player);
        if (stage.atLeast(Stage.TIRED)) {
            // Durations of 60 ticks outlast the 20-tick refresh interval, so the effects never
            // lapse between refreshes.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, STAGE_EFFECT_TICKS, 0, true, false, false));
        }
        if (stage.atLeast(Stage.EXHAUSTED)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, STAGE_EFFECT_TICKS, 0, true, false, false));
        }
        int shown = d.m_128451_(SHOWN);
        // The message is shown only when the stage rises. SHOWN is then lowered or raised to
        // match, so dropping a stage and climbing back shows the message again.
        if (stage.ordinal() > shown) {
            player.m_5661_(Component.m_237115_(
                    "message.fok_survival_protocol.sleep." + stage.name().toLowerCase(Locale.ROOT))
                    .m_130940_(ChatFormatting.GOLD), false);
        }
        d.m_128405_(SHOWN, stage.ordinal());

        if (stage == Stage.COLLAPSING) {
            // A missing timer starts a fresh random countdown when the player first reaches
            // collapsing.
            int next = d.m_128441_(BLACKOUT) ? d.m_128451_(BLACKOUT) : nextBlackout(player);
            // Counts down in seconds, because applyStage runs once every 20 ticks.
            if (--next <= 0) {
                if (blackoutSafe(player)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLACKOUT_TICKS, 0, true, false, false));
                    next = nextBlackout(player);
                } else {
                    next = 1;                 // not safe right now: retry next second
                }
            }
            d.m_128405_(BLACKOUT, next);
        } else {
            // Leaving collapsing drops the timer, so the next entry draws a new delay.
            d.m_128473_(BLACKOUT);
        }
    }

    /** Seconds until the next blackout. */
    private static int nextBlackout(Player player) {
        return BLACKOUT_MIN_SECONDS
                + player.m_217043_().m_188503_(BLACKOUT_MAX_SECONDS - BLACKOUT_MIN_SECONDS + 1);
    }

    /** No blackout while in water, gliding or in lava. */
    public static boolean blackoutSafe(Player player) {
        return !player.m_6069_() && !player.m_5842_() && !player.m_21255_() && !player.m_20077_();
    }

    // --- resting ---

    /** Where the player lays their head: anything but a sleeping bag counts as a bed;
     * the insulated bag, or a bag under a tent, counts as field rest; otherwise a
     * plain bag. */
    public static RestPlace restPlace(Player player, BlockPos bed) {
        BlockState state = bed == null ? null : player.m_9236_().m_8055_(bed);
        // A null position or any non-bag block counts as a bed.
        if (state == null || !(state.m_60734_() instanceof SleepingBagBlock)) {
            return RestPlace.BED;
        }
        return state.m_60713_(ModBlocks.INSULATED_SLEEPING_BAG.get()) || TentShelter.isSheltered(player)
                ? RestPlace.FIELD : RestPlace.BAG;
    }

    /** Well-rested duration (ticks) for a waking place; field rest adds a configured
     * bonus in days. */
    public static int wellRestedTicks(RestPlace place) {
        int base = SurvivalConfig.WELL_RESTED_TICKS.get();
        if (place == RestPlace.FIELD) {
            // The bonus is in days, so 0.5 adds 12000 ticks.
            base += (int) Math.round(SurvivalConfig.FIELD_REST_BONUS.get() * DAY);
        }
        return base;
    }

    /**
     * Wake bookkeeping. A full sleep zeroes the debt and grants the well-rested
     * window, stronger once the streak is long enough; a shorter sleep halves the
     * debt, once per night.
     */
    public static void wake(ServerPlayer player, boolean full, RestPlace place) {
        CompoundTag d = data(player);
        if (!full) {
            // A night index that changes at the midday boundary: times 12000 to 35999 all map to
            // night 1. This keeps one night's half credit in one bucket across midnight.
            long night = Math.floorDiv(player.m_9236_().m_46468_() + 12000L, DAY);
            // A short sleep halves the debt only once for each night index; later short sleeps
            // that night give nothing.
            if (!d.m_128441_(HALVED) || d.m_128454_(HALVED) != night) {
                d.m_128356_(HALVED, night);
                d.m_128347_(AWAKE, d.m_128459_(AWAKE) / 2.0);
            }
            sync(player, true);
            return;
        }
        d.m_128347_(AWAKE, 0.0);
        d.m_128405_(SHOWN, 0);
        // The streak grows only if the player still has Well Rested on waking; otherwise it
        // restarts at 1.
        int streak = player.m_21023_(ModEffects.WELL_RESTED.get()) ? d.m_128451_(STREAK) + 1 : 1;
        d.m_128405_(STREAK, streak);
        int ticks = wellRestedTicks(place);
        if (ticks > 0) {
            int amp = streak >= SurvivalConfig.WELL_RESTED_STREAK.get() ? 1 : 0;
            // The old instance is removed first so the new duration and amplifier replace it
            // instead of merging.
            player.m_21195_(ModEffects.WELL_RESTED.get());
            player.m_7292_(new MobEffectInstance(ModEffects.WELL_RESTED.get(), ticks, amp, false, false, true));
            player.m_5661_(Component.m_237110_(amp > 0
                    ? "message.fok_survival_protocol.sleep.well_rested_2"
                    : "message.fok_survival_protocol.sleep.well_rested", streak)
                    .m_130940_(ChatFormatting.AQUA), true);
        }
        sync(player, true);
    }

    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !enabled() || exempt(player)) {
            return;
        }
        BlockPos bed = player.m_21257_().orElse(null);
        wake(player, player.m_36317_(), restPlace(player, bed));
    }

    // --- napping ---

    /**
     * A tired player using a bed during the day takes a short nap instead of
     * being refused, provided the bed is close and no monster is nearby.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onSleepAttempt(PlayerSleepInBedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getResultStatus() != null || !enabled() || exempt(player)
                || !SurvivalConfig.NAP_ALLOWED.get() || event.getOptionalPos().isEmpty()) {
            return;
        }
        Level level = player.m_9236_();
        // Only tired players in daytime in a dimension with that flag get a nap; everything else
        // falls through unchanged.
        if (!level.m_46461_() || !level.m_6042_().f_63858_() || !stage(player).atLeast(Stage.TIRED)
                || napping(player)) {
            return;                            // vanilla handles everything else
        }
        BlockPos pos = event.getPos();
        Vec3 center = Vec3.m_82539_(pos);
        // Squared distance, so 9.0 means 3 blocks from the bed centre.
        if (player.m_20182_().m_82557_(center) > 9.0) {
            event.setResult(Player.BedSleepingProblem.TOO_FAR_AWAY);
            return;
        }
        // Searches 8 blocks out horizontally and 5 blocks up and down around the bed for monsters
        // hostile to this player.
        AABB region = new AABB(center.f_82479_ - 8, center.f_82480_ - 5, center.f_82481_ - 8,
                center.f_82479_ + 8, center.f_82480_ + 5, center.f_82481_ + 8);
        if (!level.m_6443_(Monster.class, region, m -> m.m_6935_(player)).isEmpty()) {
            event.setResult(Player.BedSleepingProblem.NOT_SAFE);
            return;
        }
        startNap(player, pos);
        // OTHER_PROBLEM is set after startNap, so the nap keeps running while vanilla refuses the
        // actual sleep.
        event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM); // keeps vanilla from starting a sleep
    }

    public static void startNap(ServerPlayer player, BlockPos bed) {
        CompoundTag d = data(player);
        d.m_128405_(NAP, NAP_TICKS);
        // The bed position is stored as a packed long and unpacked in napTick.
        d.m_128356_(NAP_POS, bed.m_121878_());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 120, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 6, false, false, false));
        player.m_5661_(Component.m_237115_("message.fok_survival_protocol.sleep.nap_start"), true);
    }

    public static boolean napping(Player player) {
        return data(player).m_128451_(NAP) > 0;
    }

    /** Counts a nap down; moving away from the bed or being hurt breaks it. */
    public static void napTick(ServerPlayer player, int ticks) {
        CompoundTag d = data(player);
        int left = d.m_128451_(NAP);
        if (left <= 0) return;
        BlockPos bed = BlockPos.m_122022_(d.m_128454_(NAP_POS));
        // Any hurt time, or standing more than 3 blocks (squared distance 9) from the bed, ends
        // the nap with no credit.
        boolean broken = player.f_20916_ > 0
                || player.m_20182_().m_82557_(Vec3.m_82539_(bed)) > 9.0;
        if (broken) {
            d.m_128473_(NAP);
            player.m_21195_(MobEffects.f_19610_);
            player.m_5661_(Component.m_237115_("message.fok_survival_protocol.sleep.nap_broken"), true);
            return;
        }
        left -= ticks;
        if (left > 0) {
            d.m_128405_(NAP, left);
            return;
        }
        d.m_128473_(NAP);
        // A completed nap clears the debt like a full sleep, but gives no Well Rested and no
        // streak.
        d.m_128347_(AWAKE, 0.0);               // a completed nap clears the debt
        d.m_128405_(SHOWN, 0);
        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_19599_);
        player.m_21195_(MobEffects.f_19597_);
        player.m_5661_(Component.m_237115_("message.fok_survival_protocol.sleep.nap_done")
                .m_130940_(ChatFormatting.AQUA), true);
        sync(player, true);
    }

    // --- per-tick: accrual, naps, hunger, sprinting; stage maintenance each second ---

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!enabled() || exempt(player)) {
            // Dropping the stored value stops a stale baseline from scaling exhaustion once the
            // player is tracked again.
            LAST_EXHAUSTION.remove(player.m_20148_());
            return;
        }
        // Debt stops growing while the player is asleep.
        if (!player.m_5803_()) {
            awake(player, 1);
        }
        napTick(player, 1);
        slowHunger(player);
        sprintCost(player);
        // Stage effects and sync run once per 20 ticks, so blackout counters count in seconds.
        if (player.f_19797_ % 20 == 0) {
            applyStage(player);
            sync(player, false);
        }
    }

    /** Well Rested scales down the exhaustion gained since the last tick. */
    private static void slowHunger(ServerPlayer player) {
        FoodData food = player.m_36324_();
        float now = food.m_150380_();
        Float last = LAST_EXHAUSTION.get(player.m_20148_());
        MobEffectInstance wellRested = player.m_21124_(ModEffects.WELL_RESTED.get());
        // Only increases are scaled. When vanilla spends exhaustion and the value drops, the new
        // lower value just becomes the baseline.
        if (wellRested != null && last != null && now > last) {
            double factor = wellRested.m_19564_() >= 1
                    ? SurvivalConfig.WELL_RESTED_2_HUNGER_FACTOR.get()
                    : SurvivalConfig.WELL_RESTED_HUNGER_FACTOR.get();
            // With a factor of 0.5, a rise from 1.0 to 1.4 is written back as 1.2.
            float delta = (float) ((now - last) * factor);
            now = last + delta;
            food.m_150378_(now);
        }
        // Saves the value after scaling, so the next tick measures only new exhaustion.
        LAST_EXHAUSTION.put(player.m_20148_(), now);
    }

    /** Exhausted-stage cost: extra exhaustion for each block sprinted horizontally. */
    private static void sprintCost(ServerPlayer player) {
        Vec3 pos = player.m_20182_();
        // The position is recorded every tick, even when no cost applies, so the first exhausted
        // sprint tick has a fresh baseline.
        Vec3 last = LAST_POS.put(player.m_20148_(), pos);
        if (last == null || !player.m_20142_() || !stage(player).atLeast(Stage.EXHAUSTED)) {
            return;
        }
        double h = Math.sqrt(Math.pow(pos.f_82479_ - last.f_82479_, 2) + Math.pow(pos.f_82481_ - last.f_82481_, 2));
        if (h < 2.0) {                          // larger jumps are teleports, not sprinting
            // Each sprinted block costs 0.1 * 0.5 = 0.05 extra exhaustion, so one tick covering
            // 0.28 blocks adds 0.014.
            player.m_36399_((float) (h * SPRINT_EXHAUSTION_PER_BLOCK * EXHAUSTED_SPRINT_EXTRA));
        }
    }

    // --- client sync ---

    /** Push the sleep status to the client — only when it changed, unless forced. */
    public static void sync(ServerPlayer player, boolean force) {
        SleepStatusMessage message = new SleepStatusMessage(
                enabled() && !exempt(player) ? stage(player).ordinal() : 0,
                (int) (awakeTicks(player) * 10 / DAY),
                streak(player));
        // An unchanged payload is not resent; forced calls always send and replace the cached
        // copy.
        if (force || !message.equals(SENT.get(player.m_20148_()))) {
            SENT.put(player.m_20148_(), message);
            SurvivalNetwork.send(player, message);
        }
    }

    // --- lifecycle hooks ---

    /** Instant coffee starts the coffee hold once it is consumed. */
    @SubscribeEvent
    public static void onEat(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof ServerPlayer player && enabled()
                && event.getItem().m_150930_(ModItems.INSTANT_COFFEE.get())) {
            drinkCoffee(player);
        }
    }

    @SubscribeEvent
    public static void onPhantoms(PlayerSpawnPhantomsEvent event) {
        if (enabled() && SurvivalConfig.SUPPRESS_PHANTOMS.get()) {
            event.setResult(Event.Result.DENY);
        }
    }

    /** Sleep data carries over on a non-death clone; death clears it.
     * Persistent data does not clone on its own. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath() && event.getOriginal().getPersistentData().m_128441_(TAG)) {
            // Copies the sub-tag so the new player does not share a tag with the old one.
            event.getEntity().getPersistentData().m_128365_(TAG,
                    event.getOriginal().getPersistentData().m_128469_(TAG).m_6426_());
        } else {
            // On death, or when there is no data to carry over, the sleep state is cleared.
            event.getEntity().getPersistentData().m_128473_(TAG);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        // The per-player caches live only in memory and are cleared on logout.
        LAST_EXHAUSTION.remove(id);
        LAST_POS.remove(id);
        SENT.remove(id);
    }
}
