/*
 * Builds read-only status reports for the mod's blocks, the player's body and the Survivor's
 * Notebook pages, either as translatable lines or as keyed maps of numbers. Block reports start at
 * blockStatus, which picks one per-kind helper from the block state and block entity, and each
 * helper appends to one shared output list. Spoilage figures for containers and inventories all
 * flow through ticksLeft and soonest. vitals collects the player numbers into an insertion-ordered
 * map, and bodyPage reads that map back by key and by cast, so the keys and boxed types in the two
 * methods must stay in step. Every duration becomes text through time, and every status line goes
 * through line.
 */
package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.block.FishTrapBlock;
import com.welvatra.survivalprotocol.block.FishTrapBlockEntity;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.block.StewRecipes;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.hunting.SnareBlockEntity;
import com.welvatra.survivalprotocol.hunting.TanningRackBlockEntity;
import com.welvatra.survivalprotocol.light.LightKind;
import com.welvatra.survivalprotocol.light.LightRecord;
import com.welvatra.survivalprotocol.light.Lights;
import com.welvatra.survivalprotocol.light.Oil;
import com.welvatra.survivalprotocol.light.OilStillBlockEntity;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.sleep.SleepDebt;
import com.welvatra.survivalprotocol.spoilage.ShelfLife;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.welvatra.survivalprotocol.spoilage.SpoilageEvents;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Status lines and numbers for the mod's blocks, the player and the
 * Survivor's Notebook, gathered in one place.
 *
 * <p>Everything here is a read: stacks are copied before anything is worked
 * out on them.
 */
public final class Status {
    private Status() {
    }

    /**
     * Keys passed to line are relative to this prefix, so "kettle.empty" becomes
     * "status.fok_survival_protocol.kettle.empty", and the language files must hold the full key.
     */
    private static final String KEY_PREFIX = "status.fok_survival_protocol.";

    /**
     * The args become the translation's arguments and may themselves be components, which is how
     * the results of time nest inside status lines.
     */
    private static MutableComponent line(String key, Object... args) {
        return Component.m_237110_(KEY_PREFIX + key, args);
    }

    /** Ticks as a readable in-game duration: minutes under an hour, then hours and days. */
    public static Component time(long ticks) {
        // 1000 ticks make one hour here, since hours are later split by 24 into days. For example,
        // 500 ticks gives 500*60/1000 = 30 minutes; 10 ticks gives 0, which is raised to 1 so that
        // a small remainder never reads as zero minutes.
        if (ticks < 1000L) { // under an in-game hour: minutes
            return Component.m_237110_("time.fok_survival_protocol.minutes", Math.max(1L, ticks * 60L / 1000L));
        }
        // Rounds to the nearest hour: 1499 ticks is 1 hour and 1500 is 2. 23600 ticks rounds to 24
        // hours, which is 1 day and 0 hours, so it shows the plain "day" key.
        long hours = Math.round(ticks / 1000.0);
        long d = hours / 24;
        long h = hours % 24;
        if (d == 0L) {
            return Component.m_237110_("time.fok_survival_protocol.hours", h);
        }
        // Four day keys are possible: day, days, day_hours and days_hours. For example, 50000
        // ticks is 50 hours, which gives days_hours with 2 and 2.
        String unit = d == 1L ? "day" : "days";
        return h == 0L
                ? Component.m_237110_("time.fok_survival_protocol." + unit, d)
                : Component.m_237110_("time.fok_survival_protocol." + unit + "_hours", d, h);
    }

    // ---- spoilage ---------------------------------------------------------

    /**
     * Ticks of life left on a stack right now. MAX_VALUE when it does not spoil
     * here.
     */
    public static long ticksLeft(ItemStack stack, long now) {
        // Any failed check yields MAX_VALUE, which callers treat as "never spoils": foodPage
        // filters on it, and soonest can never pick such a stack.
        if (!Spoilage.enabled() || !Spoilage.tracks(stack) || !Spoilage.isStamped(stack)) {
            return Long.MAX_VALUE;
        }
        // Answer the question with the ice pulled out - that is the life it
        // has once it is thawed.
        ItemStack copy = stack.m_41777_();
        Spoilage.unchill(copy, now);
        // The remaining life is scaled by the item's full lifeTicks, so 0.25 of a 24000-tick life
        // gives 6000. The clamp makes an overdue stack read 0 instead of a negative number.
        double left = Spoilage.lifeLeft(copy, now);
        return Math.max(0L, Math.round(left * ShelfLife.of(copy).lifeTicks()));
    }

    /** The stack among these that goes off first, or empty if none of them do. */
    public static ItemStack soonest(Iterable<ItemStack> stacks, long now) {
        // The comparison is strict, so among equal stacks the first in iteration order wins.
        // Stacks that report MAX_VALUE never replace this default, so the default comes back when
        // nothing spoils.
        ItemStack best = ItemStack.f_41583_;
        long bestTicks = Long.MAX_VALUE;
        for (ItemStack s : stacks) {
            long t = ticksLeft(s, now);
            if (t < bestTicks) {
                bestTicks = t;
                best = s;
            }
        }
        return best;
    }

    // ---- what one block is doing, as lines --------------------------------

    /** Status lines for the block at pos. */
    public static List<Component> blockStatus(ServerLevel level, BlockPos pos) {
        // Only the first matching branch reports, so each block shows one kind of status. A block
        // that matches no branch gets an empty list.
        List<Component> out = new ArrayList<>();
        BlockState state = level.m_8055_(pos);
        BlockEntity be = level.m_7702_(pos);
        // The time is read once, so every line of one report is measured against the same moment.
        long now = Spoilage.now(level);

        LightKind light = LightKind.of(state);
        if (light != null) {
            light(out, level, pos, state, light, now);
        } else if (be instanceof SnareBlockEntity snare) {
            snare(out, level, snare);
        } else if (be instanceof FishTrapBlockEntity trap) {
            fishTrap(out, level, pos, state, trap);
        } else if (be instanceof TanningRackBlockEntity rack) {
            tanning(out, rack);
        } else if (be instanceof DryingRackBlockEntity rack) {
            drying(out, state, rack);
        } else if (be instanceof StewPotBlockEntity pot) {
            pot(out, level, pot);
        } else if (be instanceof OilStillBlockEntity still) {
            out.add(still.status());
        } else if (state.m_60734_() instanceof CampKettleBlock) {
            // With no water the kettle reads empty. Otherwise the BOILED property chooses between
            // boiled and heating, and both show the water level against CampKettleBlock.MAX.
            int water = state.m_61143_(CampKettleBlock.WATER);
            out.add(water == 0 ? line("kettle.empty")
                    : line(state.m_61143_(CampKettleBlock.BOILED) ? "kettle.boiled" : "kettle.heating",
                    water, CampKettleBlock.MAX));
        } else if (be instanceof ColdCacheBlockEntity cache) {
            // The cold cache always reports its storage, unlike the generic container branch
            // below, which needs a slowed rate.
            out.add(cache.isIced() ? line("cold_cache.iced", time(cache.coldTicks())) : line("cold_cache.no_ice"));
            if (cache.sealTicks() > 0) {
                out.add(line("cold_cache.sealed", time(cache.sealTicks())));
            }
            storage(out, level, pos, contents(cache), now);
        } else if (be instanceof Container box && !lootPending(be) && SpoilageEvents.storageRate(level, pos) < 1.0) {
            // Other containers only report when they slow spoilage; ones with
            // loot still to generate are left alone.
            storage(out, level, pos, contents(box), now);
        }
        return out;
    }

    private static boolean lootPending(BlockEntity be) {
        // True only for randomizable containers whose saved tag holds a "LootTable" entry. Every
        // other block entity returns false.
        return be instanceof RandomizableContainerBlockEntity r && r.m_187482_().m_128441_("LootTable");
    }

    /** The item in the container at pos that spoils first and its ticks left there; "" and -1 when there is none. */
    public static Map<String, Object> storageSoonest(ServerLevel level, BlockPos pos) {
        // The defaults stay in place for a non-container, for loot still pending, for nothing that
        // spoils, and for an item with no registry key. The linked map keeps "item" ahead of
        // "ticksLeft".
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("item", "");
        out.put("ticksLeft", -1L);
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof Container box) || lootPending(be)) {
            return out;
        }
        long now = Spoilage.now(level);
        ItemStack soonest = soonest(contents(box), now);
        ResourceLocation id = soonest.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(soonest.m_41720_());
        if (id == null) {
            return out;
        }
        double rate = SpoilageEvents.storageRate(level, pos);
        long ticks = ticksLeft(soonest, now);
        out.put("item", id.toString());
        // ticksLeft is measured at normal speed, and dividing by the storage rate stretches it:
        // 6000 ticks at rate 0.5 gives 12000. A rate of zero or below leaves the ticks unscaled
        // instead of dividing by it.
        out.put("ticksLeft", rate > 0 ? Math.round(ticks / rate) : ticks);
        return out;
    }

    /**
     * Collects each slot's stack in slot order, empty slots included. Nothing is copied here, and
     * ticksLeft does its own copying before it changes anything.
     */
    private static List<ItemStack> contents(Container c) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < c.m_6643_(); i++) {
            out.add(c.m_8020_(i));
        }
        return out;
    }

    // ---- per kind ----------------------------------------------------------

    private static void light(List<Component> out, ServerLevel level, BlockPos pos,
                              BlockState state, LightKind kind, long now) {
        // With burnout turned off, lights never run out, so a single permanent line replaces every
        // fuel figure.
        if (!Oil.burnout()) {
            out.add(line("light.permanent"));
            return;
        }
        LightRecord rec = Lights.get(level, pos);
        boolean lit = LightKind.litBlock(state);
        if (kind.lantern()) {
            // A lantern with no record counts as holding no fuel and no oil, so it reads as empty
            // and shows its capacity.
            long left = rec == null ? 0L : rec.fuelLeft(now);
            int oil = rec == null ? 0 : rec.oilLeft(now);
            out.add(oil <= 0
                    ? line("light.lantern_empty", kind.capacity())
                    : line(lit ? "light.lantern" : "light.lantern_out",
                    oil, kind.capacity(), time(left)));
            return;
        }
        // A non-lantern light with no record reads as burning when it is lit and fresh when it is
        // not.
        if (rec == null) {
            out.add(line(lit ? "light.burning" : "light.fresh"));
            return;
        }
        long left = rec.fuelLeft(now);
        // A lit light shows its time left. An unlit one shows doused while fuel remains and burnt
        // out once it reaches zero.
        out.add(lit
                ? line("light.burns", time(left))
                : left > 0 ? line("light.doused", time(left)) : line("light.burnt_out"));
    }

    private static void snare(List<Component> out, ServerLevel level, SnareBlockEntity s) {
        // Any stage other than these three falls to the empty default, so it adds no lines.
        switch (s.stage()) {
            case SET -> {
                ItemStack bait = s.bait();
                out.add(bait.m_41619_()
                        ? line("snare.set")
                        : line("snare.baited", bait.m_41786_(), bait.m_41613_()));
                out.add(line("snare.uses", s.usesLeft()));
            }
            case SPRUNG -> {
                // The held entity is looked up by its id. A null id, a missing entity or an entity
                // that is no longer alive all read as sprung but empty.
                Entity e = s.heldId() == null ? null : level.m_8791_(s.heldId());
                out.add(e == null || !e.m_6084_()
                        ? line("snare.sprung_empty")
                        : line("snare.sprung", e.m_5446_()));
                out.add(line("snare.uses", s.usesLeft()));
            }
            case SPENT -> out.add(line("snare.spent"));
            default -> {
            }
        }
    }

    private static void fishTrap(List<Component> out, ServerLevel level, BlockPos pos,
                                 BlockState state, FishTrapBlockEntity trap) {
        // Counts items, not slots: two slots holding 3 and 1 give 4.
        int fish = 0;
        for (int i = 0; i < trap.m_6643_(); i++) {
            fish += trap.m_8020_(i).m_41613_();
        }
        out.add(line("fish_trap.inside", fish));

        ItemStack bait = trap.bait();
        out.add(bait.m_41619_()
                ? line("fish_trap.no_bait")
                : line("fish_trap.bait", bait.m_41786_(), bait.m_41613_()));

        // A trap is wet only when it is waterlogged and has enough water around it. Dry is tested
        // first, so a full trap out of water reports dry, not full.
        boolean wet = state.m_61143_(FishTrapBlock.WATERLOGGED)
                && FishTrapBlock.waterAround(level, pos) >= FishTrapBlockEntity.MIN_WATER;
        if (!wet) {
            out.add(line("fish_trap.dry"));
        } else if (trap.isFull()) {
            out.add(line("fish_trap.full"));
        } else {
            // Time to the next catch is ticksNeeded minus progress, clamped at zero.
            out.add(line("fish_trap.next", time(Math.max(0, trap.ticksNeeded() - trap.progress()))));
        }
    }

    private static void tanning(List<Component> out, TanningRackBlockEntity rack) {
        // The order matters: an empty rack comes first, then a cured one, then an unsalted one,
        // and curing is the remaining case.
        if (rack.load().m_41619_()) {
            out.add(line("rack.empty"));
        } else if (rack.cured()) {
            out.add(line("tanning.ready"));
        } else if (!rack.salted()) {
            out.add(line("tanning.needs_salt", rack.load().m_41786_()));
        } else {
            out.add(line("tanning.curing", time(Math.max(0,
                    TanningRackBlockEntity.ticksFor(rack.load()) - rack.progress()))));
        }
    }

    private static void drying(List<Component> out, BlockState state, DryingRackBlockEntity rack) {
        int frames = 0;
        int dry = 0;
        // Starts at MAX_VALUE and keeps the smallest remainder among the undried slots. With
        // DRYING_TICKS 1000 and progress of 100 and 400, the remainders are 900 and 600, so 600 is
        // shown. It is only used when frames is above zero, so MAX_VALUE never reaches time.
        int ticks = Integer.MAX_VALUE;
        for (int i = 0; i < DryingRackBlockEntity.SLOTS; i++) {
            ItemStack stack = rack.items().get(i);
            if (stack.m_41619_()) {
                continue;
            }
            if (DryingRackBlockEntity.isDried(stack)) {
                dry++;
            } else {
                frames++;
                ticks = Math.min(ticks, SurvivalConfig.DRYING_TICKS.get() - rack.progress(i));
            }
        }
        // The empty line appears only when no slot holds anything. The drying and ready lines can
        // both appear for a mixed rack.
        if (frames == 0 && dry == 0) {
            out.add(line("rack.empty"));
        }
        if (frames > 0) {
            out.add(line("drying.drying", frames, time(Math.max(0, ticks))));
        }
        if (dry > 0) {
            out.add(line("drying.ready", dry));
        }
        // The state must carry COVERED before its value is read. The covered rate is shown as a
        // percentage, so 0.5 shows 50.
        if (state.m_61138_(DryingRackBlock.COVERED) && state.m_61143_(DryingRackBlock.COVERED)) {
            out.add(line("drying.covered",
                    (int) Math.round(SurvivalConfig.COVERED_DRYING_RATE.get() * 100)));
        }
    }

    private static void pot(List<Component> out, ServerLevel level, StewPotBlockEntity pot) {
        // Servings ready take priority, and no cooking, water or fuel lines follow them.
        if (pot.servings() > 0) {
            out.add(line("pot.servings", pot.servings()));
            return;
        }
        boolean heated = StewPotBlockEntity.heated(level, pot.m_58899_());
        Optional<StewRecipes.StewRecipe> match = StewRecipes.match(pot.ingredients());
        // Missing water adds a line but does not stop the report, so the recipe and fuel lines
        // still follow.
        if (!pot.hasWater()) {
            out.add(line("pot.no_water"));
        }
        if (match.isPresent()) {
            Item result = match.get().result().get();
            // Cook time left is the total minus the current progress, clamped at zero. It is shown
            // only while the pot is heated and has water; otherwise the recipe reads as ready to
            // cook.
            int ticks = Math.max(0, pot.data().m_6413_(StewPotBlockEntity.DATA_COOK_TOTAL)
                    - pot.data().m_6413_(StewPotBlockEntity.DATA_COOK));
            out.add(heated && pot.hasWater()
                    ? line("pot.cooking", result.m_41466_(), time(ticks))
                    : line("pot.ready_to_cook", result.m_41466_()));
        } else {
            out.add(line("pot.ingredients", pot.ingredientCount()));
        }
        // While fuel remains, its time is shown. Otherwise the line says whether heat is coming
        // from below.
        if (pot.fuelLeft() > 0) {
            out.add(line("pot.fuel", time(pot.fuelLeft())));
        } else {
            out.add(heated ? line("pot.fire_below") : line("pot.no_fire"));
        }
    }

    private static void storage(List<Component> out, ServerLevel level, BlockPos pos,
                                List<ItemStack> items, long now) {
        double rate = SpoilageEvents.storageRate(level, pos);
        // The rate is shown as a percentage, so 0.25 shows 25.
        out.add(line("storage.rate", (int) Math.round(rate * 100)));
        ItemStack soonest = soonest(items, now);
        if (!soonest.m_41619_()) {
            long ticks = ticksLeft(soonest, now);
            // Scaled by the rate exactly as in storageSoonest, so both report the same figure for
            // the same container.
            out.add(line("storage.soonest", soonest.m_41786_(),
                    time(rate > 0 ? Math.round(ticks / rate) : ticks)));
        }
    }

    // ---- the player's own body, as numbers --------------------------------

    /** Ticks awake left until the next sleep stage, rounded up. -1 past the last. */
    public static long ticksToNextStage(Player player) {
        // The config bounds are in days and are turned into ticks with SleepDebt.DAY. The loop
        // returns the distance to the first bound, in listed order, that the awake span has not
        // yet reached. For example, a tired bound of 1 day and half a day awake gives half a DAY,
        // rounded up.
        double span = SleepDebt.awakeTicks(player);
        double[] bounds = {
                SurvivalConfig.TIRED_DAYS.get(),
                SurvivalConfig.EXHAUSTED_DAYS.get(),
                SurvivalConfig.COLLAPSING_DAYS.get()
        };
        for (double b : bounds) {
            double limit = b * SleepDebt.DAY;
            if (span < limit) {
                return (long) Math.ceil(limit - span);
            }
        }
        return -1L;
    }

    /**
     * Returns 0 when the player does not have the effect.
     */
    private static int effectTicks(Player player, MobEffect effect) {
        MobEffectInstance fx = player.m_21124_(effect);
        return fx == null ? 0 : fx.m_19557_();
    }

    /** Combined hunger drain multiplier from rest and satiation. 1 = unaffected. */
    public static double hungerFactor(Player player) {
        // The factors multiply. An amplifier of 1 or more uses the level-2 rest factor, and Well
        // Fed adds 0.8, so a rest factor of 0.9 with Well Fed gives 0.72.
        double factor = 1.0;
        MobEffectInstance rest = player.m_21124_(ModEffects.WELL_RESTED.get());
        if (rest != null) {
            factor *= rest.m_19564_() >= 1
                    ? SurvivalConfig.WELL_RESTED_2_HUNGER_FACTOR.get()
                    : SurvivalConfig.WELL_RESTED_HUNGER_FACTOR.get();
        }
        if (player.m_21023_(ModEffects.WELL_FED.get())) {
            factor *= 0.8;
        }
        return factor;
    }

    public static Map<String, Object> vitals(ServerPlayer player) {
        Map<String, Object> out = new LinkedHashMap<>();
        // Realism counts only when the config spec is loaded, so the value is not read before
        // loading.
        boolean realism = SurvivalConfig.SPEC.isLoaded()
                && SurvivalConfig.REALISM_ENABLED.get();
        boolean sleepEnabled = SleepDebt.enabled()
                && !SleepDebt.exempt(player);
        out.put("realism", realism);
        out.put("sleepDebtEnabled", sleepEnabled);

        // With sleep debt off or the player exempt, the map reports the RESTED stage, 0 awake
        // ticks and -1 to the next stage.
        SleepDebt.Stage stage = sleepEnabled
                ? SleepDebt.stage(player)
                : SleepDebt.Stage.RESTED;
        out.put("sleepStage", stage.name().toLowerCase(Locale.ROOT));
        out.put("sleepStageIndex", stage.ordinal());
        out.put("awakeTicks", sleepEnabled
                ? (long) SleepDebt.awakeTicks(player) : 0L);
        out.put("ticksToNextStage", sleepEnabled ? ticksToNextStage(player) : -1L);

        MobEffectInstance rest = player.m_21124_(ModEffects.WELL_RESTED.get());
        // Stored as the amplifier plus one, so 0 means no buff. bodyPage depends on that to tell
        // levels 1 and 2 apart.
        out.put("wellRestedLevel", rest == null ? 0 : rest.m_19564_() + 1);
        out.put("wellRestedTicks", rest == null ? 0 : rest.m_19557_());
        out.put("wellRestedStreak", SleepDebt.streak(player));

        out.put("foodPoisoningTicks",
                effectTicks(player, ModEffects.FOOD_POISONING.get()));
        out.put("wellFedTicks",
                effectTicks(player, ModEffects.WELL_FED.get()));
        out.put("hungerFactor", hungerFactor(player));

        long now = Spoilage.now(player.m_9236_());
        // A fresh list is built, so adding the extra stack leaves the inventory's own list
        // untouched.
        List<ItemStack> carried = new ArrayList<>(player.m_150109_().f_35974_);
        carried.add(player.m_21206_());
        ItemStack soonest = soonest(carried, now);
        ResourceLocation soonestId =
                soonest.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(soonest.m_41720_());
        out.put("soonestSpoilingItem", soonestId == null ? "" : soonestId.toString());
        // -1 and an empty item string mark the case where nothing carried spoils.
        out.put("soonestSpoilingTicks", soonest.m_41619_() ? -1L : ticksLeft(soonest, now));
        return out;
    }

    // ---- the notebook's pages ----------------------------------------------

    /** Food page: every stack that spoils, soonest first. */
    public static List<Component> foodPage(ServerPlayer player) {
        List<Component> out = new ArrayList<>();
        long now = Spoilage.now(player.m_9236_());
        Inventory inv = player.m_150109_();
        out.add(line("notebook.food_stacks").m_130940_(ChatFormatting.DARK_GREEN));
        List<ItemStack> food = new ArrayList<>();
        // Every inventory slot is scanned, and only stacks with a finite life are kept.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (ticksLeft(s, now) != Long.MAX_VALUE) {
                food.add(s);
            }
        }
        // Sorts ascending, so the soonest stack comes first. The comparator recomputes ticksLeft,
        // with a copy and an unchill, on every comparison.
        food.sort(Comparator.comparingLong(s -> ticksLeft(s, now)));
        if (food.isEmpty()) {
            out.add(line(Spoilage.enabled() ? "notebook.no_food" : "notebook.spoilage_off")
                    .m_130940_(ChatFormatting.GRAY));
        }
        for (ItemStack s : food) {
            long left = ticksLeft(s, now);
            // Each entry is indented by a leading space. A life of zero or less reads as spoiled.
            out.add(Component.m_237113_(" ").m_7220_(
                    line(left <= 0 ? "notebook.food_spoiled" : "notebook.food_left",
                            s.m_41786_(), s.m_41613_(), time(left))));
        }
        return out;
    }

    /** Your Body page: sleep stage, rest buff, health, hunger. */
    public static List<Component> bodyPage(ServerPlayer player) {
        List<Component> out = new ArrayList<>();
        Map<String, Object> v = vitals(player);
        out.add(line("notebook.sleep").m_130940_(ChatFormatting.DARK_GREEN));
        // These casts must match the types vitals puts in the map: Boolean, Long for the tick
        // counts, and Integer for the effect values. Changing a type there throws
        // ClassCastException here.
        if (!(Boolean) v.get("sleepDebtEnabled")) {
            out.add(line("notebook.sleep_off").m_130940_(ChatFormatting.GRAY));
        } else {
            out.add(line("notebook.stage",
                    line("sleep_stage." + v.get("sleepStage")),
                    time((Long) v.get("awakeTicks"))));
            long next = (Long) v.get("ticksToNextStage");
            out.add(next < 0 ? line("notebook.stage_last") : line("notebook.stage_next", time(next)));
        }
        // A level of 2 or more, meaning an amplifier of at least 1, uses the stronger rested line.
        int level = (Integer) v.get("wellRestedLevel");
        out.add(level == 0
                ? line("notebook.not_rested")
                : line(level >= 2 ? "notebook.rested_2" : "notebook.rested",
                time((Integer) v.get("wellRestedTicks"))));
        out.add(line("notebook.streak", v.get("wellRestedStreak")));

        out.add(line("notebook.health").m_130940_(ChatFormatting.DARK_GREEN));
        int poison = (Integer) v.get("foodPoisoningTicks");
        // Poison ticks are divided by 20 to give seconds. Well-fed ticks are divided by 1200 to
        // give minutes, so 2400 ticks shows 2.
        out.add(poison > 0 ? line("notebook.poisoned", poison / 20) : line("notebook.not_poisoned"));
        int fed = (Integer) v.get("wellFedTicks");
        out.add(fed > 0 ? line("notebook.well_fed", fed / 1200) : line("notebook.not_fed"));
        double hunger = (Double) v.get("hungerFactor");
        // Shown only when hunger is slowed: a factor of 0.72 shows 28.
        if (hunger < 1.0) {
            out.add(line("notebook.hunger", (int) Math.round((1.0 - hunger) * 100)));
        }
        return out;
    }

    /** Gear page: lantern oil, can fill, wear, mess tins. */
    public static List<Component> gearPage(ServerPlayer player) {
        List<Component> out = new ArrayList<>();
        Inventory inv = player.m_150109_();
        out.add(line("notebook.gear").m_130940_(ChatFormatting.DARK_GREEN));
        // The size is remembered so that the end of the method can tell whether any gear line was
        // added.
        int before = out.size();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (LightKind.isLanternItem(s)) {
                int oil = Oil.lanternOil(s);
                int cap = Oil.lanternCapacity(LightKind.isHoodedItem(s));
                // Burn time is the oil units times ticksPerOil.
                out.add(Component.m_237113_(" ").m_7220_(line("notebook.lantern_oil",
                        s.m_41786_(), oil, cap, time(oil * Oil.ticksPerOil()))));
            } else if (Oil.isCan(s)) {
                out.add(Component.m_237113_(" ").m_7220_(line("notebook.can_oil",
                        Oil.in(s), Oil.canCapacity())));
            }
            // These checks are separate from the lantern and can branch, so one stack can add two
            // lines. A condition of 0.75 shows as 25 worn.
            if (Wear.wears(s)
                    && Wear.get(s) > 0) {
                out.add(Component.m_237113_(" ").m_7220_(line("notebook.worn",
                        s.m_41786_(),
                        (int) Math.round((1.0 - Wear.condition(s))
                                * 100))));
            } else if (s.m_150930_(ModItems.MESS_TIN.get()) && s.m_41768_()) {
                // Uses left is the maximum damage minus the current damage.
                out.add(Component.m_237113_(" ").m_7220_(line("notebook.uses_left",
                        s.m_41786_(), s.m_41776_() - s.m_41773_())));
            }
        }
        if (out.size() == before) {
            out.add(line("notebook.no_gear").m_130940_(ChatFormatting.GRAY));
        }
        return out;
    }

}
