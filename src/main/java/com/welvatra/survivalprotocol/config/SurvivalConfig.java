/*
 * Declares every tunable value of the mod as a Forge config entry and freezes them into one spec.
 * One private builder is filled inside the static block: each public field gets one define or
 * defineInRange call, which sets its TOML key, its default and, for numbers, its accepted range.
 * The build() call then turns the builder into SPEC, the object Forge checks the file against.
 * Other code reads a setting through its field's get(), and get() only works once SPEC has loaded.
 * realism() folds the loaded state, the master realism switch and one feature switch into a single
 * yes or no.
 */
package com.welvatra.survivalprotocol.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Survival Protocol's own tuning and feature switches. */
public final class SurvivalConfig {

    /**
     * Java runs static initializers in the order they appear in the source, so this must be
     * initialized above the static block. If it were declared below the block, the first BUILDER
     * call there would hit null. The builder is only used while the class initializes.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Master switch. realism() ANDs it with each feature switch, so when it is false every
     * realism() call returns false, whatever the feature switch holds.
     */
    public static final ForgeConfigSpec.BooleanValue REALISM_ENABLED;
    /**
     * All of these are blank static finals, so the static block must assign each one exactly once.
     * A new field without its define call there will not compile.
     */
    public static final ForgeConfigSpec.DoubleValue SPOILING_HUNGER_CHANCE;
    public static final ForgeConfigSpec.IntValue DRYING_TICKS;
    public static final ForgeConfigSpec.IntValue STEW_TICKS;
    public static final ForgeConfigSpec.DoubleValue FRIDGE_RATE;
    public static final ForgeConfigSpec.DoubleValue FREEZER_RATE;
    public static final ForgeConfigSpec.IntValue RAIN_FILL_TICKS;
    public static final ForgeConfigSpec.IntValue FIELD_CAMPFIRE_BURN_TICKS;
    public static final ForgeConfigSpec.IntValue CAN_ALARM_WARN_RADIUS;
    public static final ForgeConfigSpec.IntValue CAN_ALARM_NOISE_RADIUS;
    public static final ForgeConfigSpec.IntValue STEW_POT_NOISE_RADIUS;
    public static final ForgeConfigSpec.DoubleValue HOT_RATE;
    public static final ForgeConfigSpec.DoubleValue COLD_RATE;
    public static final ForgeConfigSpec.IntValue WELL_FED_MINUTES;
    public static final ForgeConfigSpec.DoubleValue BLIGHT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue TENT_THERMAL_RESISTANCE;
    public static final ForgeConfigSpec.DoubleValue COVERED_DRYING_RATE;
    public static final ForgeConfigSpec.IntValue KETTLE_BOIL_TICKS;
    public static final ForgeConfigSpec.IntValue COLD_CACHE_ICE_TICKS;
    public static final ForgeConfigSpec.IntValue FISH_TRAP_TICKS;

    /**
     * Cellar, sealed-storage and trapping settings. They sit at the top level of the file with the
     * rest, because the builder is never pushed into a section.
     */
    public static final ForgeConfigSpec.DoubleValue CELLAR_RATE;
    public static final ForgeConfigSpec.IntValue CELLAR_DEPTH;
    public static final ForgeConfigSpec.DoubleValue SEALED_STORAGE_RATE;
    public static final ForgeConfigSpec.IntValue SMOKER_NOISE_RADIUS;
    public static final ForgeConfigSpec.IntValue PICKLE_CURE_DAYS;
    public static final ForgeConfigSpec.DoubleValue SNARE_HOURLY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue SNARE_BAIT_CHANCE;
    public static final ForgeConfigSpec.IntValue SNARE_MAX_DRY_HOURS;
    public static final ForgeConfigSpec.IntValue SNARE_BAITED_DRY_HOURS;
    public static final ForgeConfigSpec.DoubleValue SNARE_EMPTY_SPRING_CHANCE;
    public static final ForgeConfigSpec.IntValue SNARE_PLAYER_RADIUS;
    public static final ForgeConfigSpec.IntValue SNARE_USES;
    public static final ForgeConfigSpec.IntValue SNARE_SNAP_NOISE_RADIUS;
    public static final ForgeConfigSpec.IntValue SNARE_STRUGGLE_NOISE_RADIUS;
    public static final ForgeConfigSpec.IntValue SNARE_STRUGGLE_NOISE_TICKS;
    public static final ForgeConfigSpec.DoubleValue FISH_TRAP_BAIT_RATE;
    public static final ForgeConfigSpec.DoubleValue FISH_TRAP_GRUB_RATE;
    public static final ForgeConfigSpec.DoubleValue GRUB_DIG_CHANCE;
    public static final ForgeConfigSpec.DoubleValue GRUB_RAIN_CHANCE;
    public static final ForgeConfigSpec.DoubleValue GRUB_STRIP_CHANCE;
    public static final ForgeConfigSpec.BooleanValue RAW_HIDE_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ANIMAL_FAT_ENABLED;
    public static final ForgeConfigSpec.IntValue TANNING_TICKS;
    public static final ForgeConfigSpec.BooleanValue SPOOKED_GAME_ENABLED;
    public static final ForgeConfigSpec.IntValue SPOOK_RADIUS;

    /**
     * Light-and-oil settings. Oil amounts are counted in days of burning at oilPerDay 1, so the
     * capacities below double as day counts.
     */
    public static final ForgeConfigSpec.BooleanValue TORCH_BURNOUT;
    public static final ForgeConfigSpec.IntValue BOTTLE_OIL;
    public static final ForgeConfigSpec.IntValue OIL_PER_CHARGE;
    public static final ForgeConfigSpec.IntValue LANTERN_OIL_CAPACITY;
    public static final ForgeConfigSpec.IntValue HOODED_LANTERN_OIL_CAPACITY;
    public static final ForgeConfigSpec.IntValue OIL_CAN_CAPACITY;
    public static final ForgeConfigSpec.IntValue OIL_PER_DAY;
    public static final ForgeConfigSpec.IntValue FURNACE_TICKS_PER_OIL;
    public static final ForgeConfigSpec.IntValue TORCH_OIL;
    public static final ForgeConfigSpec.IntValue TALLOW_TORCH_OIL;
    public static final ForgeConfigSpec.DoubleValue TORCH_BURN_VARIANCE;
    public static final ForgeConfigSpec.IntValue TORCH_RAIN_MINUTES;
    public static final ForgeConfigSpec.IntValue TORCH_GRACE_TICKS;
    public static final ForgeConfigSpec.IntValue LANTERN_START_OIL;

    /**
     * Kettle oil-rendering time and the smell it gives off.
     */
    public static final ForgeConfigSpec.IntValue KETTLE_RENDER_TICKS;
    public static final ForgeConfigSpec.IntValue KETTLE_RENDER_NOISE_RADIUS;

    /**
     * Oil Still yields, counted in oil per input item, plus its time per oil.
     */
    public static final ForgeConfigSpec.IntValue STILL_TICKS_PER_OIL;
    public static final ForgeConfigSpec.IntValue STILL_COAL_OIL;
    public static final ForgeConfigSpec.IntValue STILL_FAT_OIL;
    public static final ForgeConfigSpec.IntValue STILL_FISH_OIL;
    public static final ForgeConfigSpec.IntValue STILL_SEED_OIL;
    public static final ForgeConfigSpec.IntValue STILL_RENDERS_PER_COAL;

    /**
     * Campfire spread and stacking rules.
     */
    public static final ForgeConfigSpec.BooleanValue CAMP_FIRE_SPREAD;
    public static final ForgeConfigSpec.DoubleValue CAMP_FIRE_SPREAD_CHANCE;
    public static final ForgeConfigSpec.DoubleValue CAMP_FIRE_DRY_DOWNFALL;
    public static final ForgeConfigSpec.IntValue CAMP_FIRE_SPREAD_RADIUS;
    public static final ForgeConfigSpec.IntValue CAMP_FIRE_PLAYER_RADIUS;
    public static final ForgeConfigSpec.IntValue CAMPFIRE_RING_STONES;
    public static final ForgeConfigSpec.BooleanValue NO_STACKED_CAMPFIRES;

    /**
     * Sleep-debt thresholds are counted in days of the player's own awake ticks, at 24000 ticks
     * per day.
     */
    public static final ForgeConfigSpec.BooleanValue SLEEP_DEBT_ENABLED;
    public static final ForgeConfigSpec.DoubleValue TIRED_DAYS;
    public static final ForgeConfigSpec.DoubleValue EXHAUSTED_DAYS;
    public static final ForgeConfigSpec.DoubleValue COLLAPSING_DAYS;
    public static final ForgeConfigSpec.IntValue COFFEE_HOLD_TICKS;
    public static final ForgeConfigSpec.DoubleValue WELL_FED_DEBT_RATE;
    public static final ForgeConfigSpec.IntValue WELL_RESTED_TICKS;
    public static final ForgeConfigSpec.DoubleValue WELL_RESTED_HUNGER_FACTOR;
    public static final ForgeConfigSpec.DoubleValue WELL_RESTED_2_HUNGER_FACTOR;
    public static final ForgeConfigSpec.IntValue WELL_RESTED_STREAK;
    public static final ForgeConfigSpec.DoubleValue FIELD_REST_BONUS;
    public static final ForgeConfigSpec.BooleanValue NAP_ALLOWED;
    public static final ForgeConfigSpec.BooleanValue SUPPRESS_PHANTOMS;
    public static final ForgeConfigSpec.BooleanValue BEDS_NEED_SHELTER;
    public static final ForgeConfigSpec.IntValue SHELTER_MAX_VOLUME;
    public static final ForgeConfigSpec.IntValue SHELTER_ROOF_SEARCH;

    /**
     * Food-poisoning settings, plus one accessibility switch that blocks Nausea.
     */
    public static final ForgeConfigSpec.BooleanValue FOOD_POISONING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BLOCK_NAUSEA;
    public static final ForgeConfigSpec.DoubleValue RAW_MEAT_POISON_CHANCE;
    public static final ForgeConfigSpec.IntValue FOOD_POISONING_TICKS;
    public static final ForgeConfigSpec.IntValue MESS_TIN_COOK_TICKS;

    public static final ForgeConfigSpec.BooleanValue COOKING_POT_PULLS_STORAGE;

    /**
     * Field-gear wear limits and Repair Kit timings, followed by two standalone feature switches.
     */
    public static final ForgeConfigSpec.BooleanValue GEAR_WEAR;
    public static final ForgeConfigSpec.IntValue TARP_WEAR_LIMIT;
    public static final ForgeConfigSpec.IntValue OIL_CAN_WEAR_LIMIT;
    public static final ForgeConfigSpec.IntValue COLD_CACHE_SEAL_TICKS;
    public static final ForgeConfigSpec.IntValue SIGNAL_FLARE_NOISE_RADIUS;
    public static final ForgeConfigSpec.IntValue SIGNAL_FLARE_TICKS;
    public static final ForgeConfigSpec.BooleanValue STATUS_READOUTS;
    public static final ForgeConfigSpec.BooleanValue SWEEP_RELIGHT;

    /**
     * Built last in the static block from everything defined on BUILDER. A define call placed
     * after build() would be missing from SPEC.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * The class only holds static values, so nothing may construct it.
     */
    private SurvivalConfig() {
    }

    static {
        // Calls to define() take a plain boolean and have no range. The key string is the name in
        // the file, so renaming it stops the value saved under the old key from being read.
        REALISM_ENABLED = BUILDER.comment("[realism] Realism mode: every food in the game spoils, each at its own pace"
                        + " (shelf-life classes by item tag). Off = Standard: nothing spoils."
                        + " Switches a system on, never a stat multiplier. Keep aligned with Outbreak"
                        + " Protocol's realismEnabled.")
                .define("realismEnabled", true);

        // Forge checks each range when the file loads and replaces a value outside it with the
        // default. At 0.3, about 3 in 10 spoiling meals give Hunger.
        SPOILING_HUNGER_CHANCE = BUILDER
                .comment("[survival] Chance that eating spoiling food (under 15% of its life left) gives Hunger for"
                        + " 15 seconds.")
                .defineInRange("spoilingHungerChance", 0.3, 0.0, 1.0);
        // At 20 ticks per second, 2400 ticks is 120 s. The bounds 20 to 72000 run from 1 s to 3600
        // s, which is three in-game days.
        DRYING_TICKS = BUILDER
                .comment("[survival] Ticks a Drying Rack needs, in sun and dry weather, to dry one item"
                        + " (2400 = 2 minutes).")
                .defineInRange("dryingTicks", 2400, 20, 72000);
        STEW_TICKS = BUILDER
                .comment("[survival] Ticks a Stew Pot on a lit campfire needs to cook a batch (600 = 30 seconds).")
                .defineInRange("stewTicks", 600, 20, 24000);
        // At 0.25, a food that keeps 4 days when carried keeps 16 in a fridge, since 4 / 0.25 =
        // 16. The range admits 0.0.
        FRIDGE_RATE = BUILDER
                .comment("[survival] How fast food ages in a fridge (Refurbished Furniture fridge, Survival"
                        + " Instinct refrigerator; block tag fok_survival_protocol:cold_storage). 0.25"
                        + " = four times slower.")
                .defineInRange("fridgeRate", 0.25, 0.0, 1.0);
        // At 0.1, the same 4-day food keeps 40 days, since 4 / 0.1 = 40.
        FREEZER_RATE = BUILDER
                .comment("[survival] How fast food ages in a freezer (block tag"
                        + " fok_survival_protocol:frozen_storage). 0.1 = ten times slower.")
                .defineInRange("freezerRate", 0.1, 0.0, 1.0);
        // 600 ticks per bottle means three bottles take 1800 ticks, which is 90 s of rain.
        RAIN_FILL_TICKS = BUILDER
                .comment("[survival] Ticks of rain a Rain Collector needs per bottle of water (600 = 30 seconds).")
                .defineInRange("rainFillTicks", 600, 20, 24000);
        // 12000 ticks is 10 real minutes, half an in-game day. The bounds 200 to 240000 run from
        // 10 s to 200 minutes.
        FIELD_CAMPFIRE_BURN_TICKS = BUILDER
                .comment("[survival] How long a Field Campfire burns before it goes out (12000 = 10 minutes)."
                        + " Coal or charcoal relights it.")
                .defineInRange("fieldCampfireBurnTicks", 12000, 200, 240000);
        // This warn radius and the noise radius below are separate keys. At the defaults of 48 and
        // 16, players are told of a rattle three times farther out than the noise reaches.
        CAN_ALARM_WARN_RADIUS = BUILDER
                .comment("[survival] Players within this many blocks are told when a Can Alarm rattles, and which way.")
                .defineInRange("canAlarmWarnRadius", 48, 0, 256);
        CAN_ALARM_NOISE_RADIUS = BUILDER
                .comment("[survival] Radius of the noise a rattling Can Alarm makes for Outbreak Protocol's infected."
                        + " 0 = silent to them.")
                .defineInRange("canAlarmNoiseRadius", 16, 0, 64);
        // 30 s is 600 ticks. At 0 the smell is off.
        STEW_POT_NOISE_RADIUS = BUILDER
                .comment("[survival] Radius of the smell a Stew Pot cooking outdoors at night gives off, every 30 s,"
                        + " for Outbreak Protocol's infected. 0 = off.")
                .defineInRange("stewPotNoiseRadius", 12, 0, 64);
        // The floor of 1.0 means heat can never slow aging. At 1.5, a 4-day food lasts about 2.67
        // days, since 4 / 1.5 ≈ 2.67.
        HOT_RATE = BUILDER
                .comment("[survival] How fast carried food ages in a hot biome (base temperature above 1.0:"
                        + " desert, badlands, savanna, the Nether). 1.5 = half again as fast.")
                .defineInRange("hotRate", 1.5, 1.0, 4.0);
        // The ceiling of 1.0 means cold can never speed aging. At 0.75, a 4-day food lasts about
        // 5.33 days.
        COLD_RATE = BUILDER
                .comment("[survival] How fast carried food ages in a cold biome (base temperature below 0.15:"
                        + " snowy biomes). 0.75 = a quarter slower.")
                .defineInRange("coldRate", 0.75, 0.0, 1.0);
        // 10 minutes is 12000 ticks. A value of 0 is accepted.
        WELL_FED_MINUTES = BUILDER
                .comment("[survival] Minutes of Well Fed (slower hunger) for teammates who take servings from the"
                        + " same Stew Pot within a minute of each other. Teams are vanilla scoreboard"
                        + " teams, which Federation Of Kaos: Teams uses.")
                .defineInRange("wellFedMinutes", 10, 0, 120);
        // At 0.05, about 1 in 20 growth attempts withers while the condition holds.
        BLIGHT_CHANCE = BUILDER
                .comment("[survival] Chance a crop that would grow withers instead, while Outbreak Protocol's"
                        + " Carrion Strain has World Infection at Endemic or worse. 0 = off.")
                .defineInRange("blightChance", 0.05, 0.0, 1.0);
        // A double from 0 to 10, used as the resistance amount.
        TENT_THERMAL_RESISTANCE = BUILDER
                .comment("[survival] Thermal Resistance (Legendary Survival Overhaul) a player gets while standing"
                        + " inside a pitched Tarp Tent: pulls body temperature toward comfortable from"
                        + " either side. 2.0 = a first-tier Thermal Coat. No effect without LSO.")
                .defineInRange("tentThermalResistance", 2.0, 0.0, 10.0);
        // At 0.5, the default dryingTicks of 2400 stretch to 4800 ticks, which is 4 minutes under
        // cover.
        COVERED_DRYING_RATE = BUILDER
                .comment("[survival] How fast a Drying Rack under a Tarp Cover (or a Tarp Tent) dries in daylight,"
                        + " rain or shine, compared with one under open sky (0.5 = half speed).")
                .defineInRange("coveredDryingRate", 0.5, 0.0, 1.0);
        // 600 ticks is 30 s.
        KETTLE_BOIL_TICKS = BUILDER
                .comment("[survival] Ticks a Camp Kettle on a lit campfire needs to boil its water (600 ="
                        + " 30 seconds).")
                .defineInRange("kettleBoilTicks", 600, 20, 24000);
        // The range caps only this base figure. At the default of 24000, packed ice lasts 96000
        // ticks and blue ice 384000. At the cap of 240000, blue ice lasts 3840000.
        COLD_CACHE_ICE_TICKS = BUILDER
                .comment("[survival] How long one block of ice keeps a Cold Cache cold (24000 = one in-game day)."
                        + " Packed ice lasts 4x, blue ice 16x, a snow block 1x.")
                .defineInRange("coldCacheIceTicks", 24000, 1200, 240000);
        // 3600 ticks is 180 s on average in open water. The two bait rates below scale this
        // figure.
        FISH_TRAP_TICKS = BUILDER
                .comment("[survival] Average ticks between catches for a Fish Trap in open water"
                        + " (3600 = 3 minutes).")
                .defineInRange("fishTrapTicks", 3600, 200, 72000);
        // At 0.6, a 4-day food lasts about 6.67 days. When a cellar also holds a fridge, the
        // slowest rate is used, so 0.25 beats 0.6.
        CELLAR_RATE = BUILDER
                .comment("[survival] How fast food ages in any container that is a root cellar: at least"
                        + " cellarDepth blocks below the surface above it (heightmap). The slowest of"
                        + " fridge, freezer, sealed storage and cellar wins; they never stack."
                        + " 0.6 = a little under half again as long.")
                .defineInRange("cellarRate", 0.6, 0.0, 1.0);
        // The range runs from 1 to 64 blocks. At 4, a container with only 3 solid blocks above it
        // is not a cellar.
        CELLAR_DEPTH = BUILDER
                .comment("[survival] How many blocks of ground (or anything solid) a container needs above it to"
                        + " count as a root cellar.")
                .defineInRange("cellarDepth", 4, 1, 64);
        // At 0.8, a 4-day food lasts 5 days.
        SEALED_STORAGE_RATE = BUILDER
                .comment("[survival] How fast food ages in sealed storage (block tag"
                        + " fok_survival_protocol:sealed_storage: Refurbished Furniture storage jars)."
                        + " 0.8 = a fifth slower.")
                .defineInRange("sealedStorageRate", 0.8, 0.0, 1.0);
        // Uses the same 0-means-off rule as the other smell radii.
        SMOKER_NOISE_RADIUS = BUILDER
                .comment("[survival] Radius of the smell when a player takes food out of a vanilla Smoker"
                        + " outdoors at night, for Outbreak Protocol's infected. 0 = off.")
                .defineInRange("smokerNoiseRadius", 12, 0, 64);
        // 2 days is 48000 ticks. A value of 0 is accepted.
        PICKLE_CURE_DAYS = BUILDER
                .comment("[survival] In-game days a Jar of Pickles cures before it can be eaten. Its 120-day"
                        + " shelf life starts once it has cured. Realism only.")
                .defineInRange("pickleCureDays", 2, 0, 30);
        // At 0.06 per hour, the mean wait is 1 / 0.06 ≈ 16.7 in-game hours, about 16700 ticks.
        // Dawn or dusk doubles it to 0.12.
        SNARE_HOURLY_CHANCE = BUILDER
                .comment("[survival] Chance a set, unwatched Snare catches something each in-game hour (1000"
                        + " ticks). Doubled at dawn and dusk, halved in rain. 0.06 averages a catch"
                        + " in about 16 hours.")
                .defineInRange("snareHourlyChance", 0.06, 0.0, 1.0);
        // At the defaults, bait lifts the hourly chance to 0.06 + 0.06 = 0.12, a mean of about 8.3
        // hours. Each key is ranged only on its own, so the sum can reach 2.0.
        SNARE_BAIT_CHANCE = BUILDER
                .comment("[survival] Added to a Snare's hourly chance while it holds good (unspoiled) bait.")
                .defineInRange("snareBaitChance", 0.06, 0.0, 1.0);
        // 30 hours is 30000 ticks. This key and the baited one below are bounded independently.
        SNARE_MAX_DRY_HOURS = BUILDER
                .comment("[survival] Dry-spell guarantee: after this many unwatched hours with no catch, the"
                        + " next hour catches for sure.")
                .defineInRange("snareMaxDryHours", 30, 1, 240);
        // The default of 20 is ten hours shorter than the unbaited 30.
        SNARE_BAITED_DRY_HOURS = BUILDER
                .comment("[survival] The dry-spell guarantee for a baited Snare.")
                .defineInRange("snareBaitedDryHours", 20, 1, 240);
        // At 0.1 with the base 0.06, the chance of an actual catch is 0.06 × 0.9 = 0.054 per hour.
        SNARE_EMPTY_SPRING_CHANCE = BUILDER
                .comment("[survival] Share of would-be catches that spring the Snare empty instead (something got"
                        + " away). The dry-spell guarantee never springs empty.")
                .defineInRange("snareEmptySpringChance", 0.1, 0.0, 1.0);
        // A value of 0 is accepted.
        SNARE_PLAYER_RADIUS = BUILDER
                .comment("[survival] A Snare's timer only runs while no player is within this many blocks: game"
                        + " avoids people.")
                .defineInRange("snarePlayerRadius", 16, 0, 128);
        // The range runs from 1 to 64, so a Snare always has at least one catch.
        SNARE_USES = BUILDER
                .comment("[survival] Catches a Snare's noose takes before it is spent.")
                .defineInRange("snareUses", 4, 1, 64);
        // Uses the same 0-means-silent rule as the other noise radii.
        SNARE_SNAP_NOISE_RADIUS = BUILDER
                .comment("[survival] Radius of the noise a Snare makes when it springs, for Outbreak Protocol's"
                        + " infected. 0 = silent to them.")
                .defineInRange("snareSnapNoiseRadius", 8, 0, 64);
        // At 16, the struggle noise reaches 16 blocks at night and 8 by day.
        SNARE_STRUGGLE_NOISE_RADIUS = BUILDER
                .comment("[survival] Radius of the noise an animal held in a Snare makes struggling, at night,"
                        + " for Outbreak Protocol's infected. Half this by day. 0 = silent.")
                .defineInRange("snareStruggleNoiseRadius", 16, 0, 64);
        // 600 ticks is 30 s. The floor of 20 is one second.
        SNARE_STRUGGLE_NOISE_TICKS = BUILDER
                .comment("[survival] Ticks between a held animal's struggle noises (600 = 30 seconds).")
                .defineInRange("snareStruggleNoiseTicks", 600, 20, 24000);
        // At 0.5, the wait is 0.5 × 3600 = 1800 ticks, or 90 s. The floor of 0.05 gives 180 ticks
        // at the default fishTrapTicks.
        FISH_TRAP_BAIT_RATE = BUILDER
                .comment("[survival] A baited Fish Trap waits this share of fishTrapTicks between catches"
                        + " (0.5 = twice as fast).")
                .defineInRange("fishTrapBaitRate", 0.5, 0.05, 1.0);
        // At 0.35, the wait is 0.35 × 3600 = 1260 ticks, or 63 s, which beats ordinary bait.
        FISH_TRAP_GRUB_RATE = BUILDER
                .comment("[survival] A Fish Trap baited with Grubs (or Alex's Mobs maggots) waits this share of"
                        + " fishTrapTicks.")
                .defineInRange("fishTrapGrubRate", 0.35, 0.05, 1.0);
        // At 0.03, about 3 in 100 dug blocks yield Grubs.
        GRUB_DIG_CHANCE = BUILDER
                .comment("[survival] Chance digging dirt, grass, podzol, coarse or rooted dirt turns up Grubs"
                        + " (Alex's Mobs maggots when installed). Realism only. 0 = off.")
                .defineInRange("grubDigChance", 0.03, 0.0, 1.0);
        // A separate key, not added to grubDigChance. At 0.08 the chance is 8 in 100.
        GRUB_RAIN_CHANCE = BUILDER
                .comment("[survival] The grub chance for digging while it rains.")
                .defineInRange("grubRainChance", 0.08, 0.0, 1.0);
        // At 0.02, about 1 in 50 stripped logs yields Grubs.
        GRUB_STRIP_CHANCE = BUILDER
                .comment("[survival] Chance stripping a log with an axe turns up Grubs from under the bark."
                        + " Realism only. 0 = off.")
                .defineInRange("grubStripChance", 0.02, 0.0, 1.0);
        // The bracketed tag is only text inside the comment string. Nothing here reads it.
        RAW_HIDE_ENABLED = BUILDER
                .comment("[realism] Mobs that drop leather drop Raw Hide instead, which must be cured on a Tanning"
                        + " Rack. Chest loot is untouched. Realism only.")
                .define("rawHideEnabled", true);
        ANIMAL_FAT_ENABLED = BUILDER
                .comment("[survival] Pigs drop 1-2 fat; cows, sheep, goats and hoglins 0-1; the Hunting"
                        + " Knife adds 1. Immersive Weathering's Tallow when it is installed (it"
                        + " already gives pigs and hoglins theirs), else this mod's Animal Fat. Realism only.")
                .define("animalFatEnabled", true);
        // The default of 12000 is one day's daylight. Four rotten flesh need 24000.
        TANNING_TICKS = BUILDER
                .comment("[survival] Daylight ticks a Tanning Rack needs to cure a salted hide (or four rabbit"
                        + " hides) into leather (12000 = one in-game day's daylight). Four rotten flesh"
                        + " take twice as long.")
                .defineInRange("tanningTicks", 12000, 20, 240000);
        SPOOKED_GAME_ENABLED = BUILDER
                .comment("[realism] Wild passive animals (not bred, leashed, tamed, named or led home from a snare)"
                        + " flee from players who come close without sneaking. Realism only.")
                .define("spookedGameEnabled", true);
        // The range runs from 1 to 32 blocks.
        SPOOK_RADIUS = BUILDER
                .comment("[survival] How close (blocks) a sprinting or unsneaking player gets before wild game"
                        + " flees.")
                .defineInRange("spookRadius", 8, 1, 32);

        // A plain boolean. Its file value is read like the other switches.
        TORCH_BURNOUT = BUILDER
                .comment("[realism] Lights burn oil: placed torches burn out to a stick, jack o'lanterns go back"
                        + " to carved pumpkins, lanterns go dark when their oil runs out, and the vanilla"
                        + " torch recipe (coal + stick) is off (torches are a stick + an Oil Cloth)."
                        + " Recipe changes need a /reload or restart. Realism only.")
                .define("torchBurnout", true);
        // At 10 oil, a bottle gives 10 days of light in a lamp at oilPerDay 1.
        BOTTLE_OIL = BUILDER
                .comment("[survival] Oil a full Lamp Oil bottle holds. 1 oil = 1 day of light in any lamp.")
                .defineInRange("bottleOil", 10, 1, 100);
        // At 2 per charge, a full bottle of 10 gives five charges. This key and bottleOil are each
        // checked only against their own range of 1 to 100.
        OIL_PER_CHARGE = BUILDER
                .comment("[survival] Oil a recipe that needs Lamp Oil takes from the bottle (one charge); the"
                        + " bottle comes back with that much less.")
                .defineInRange("oilPerCharge", 2, 1, 100);
        // At oilPerDay 1, 40 oil lasts 40 days, which is 960000 ticks, or four full bottles.
        LANTERN_OIL_CAPACITY = BUILDER
                .comment("[survival] Oil a lantern holds (days of light when full).")
                .defineInRange("lanternOilCapacity", 40, 1, 1000);
        // The default of 20 is half a lantern.
        HOODED_LANTERN_OIL_CAPACITY = BUILDER
                .comment("[survival] Oil a Hooded Lantern holds, open or shuttered.")
                .defineInRange("hoodedLanternOilCapacity", 20, 1, 1000);
        // The default of 50 holds five full bottles.
        OIL_CAN_CAPACITY = BUILDER
                .comment("[survival] Oil an Oil Can holds.")
                .defineInRange("oilCanCapacity", 50, 1, 1000);
        // Raising this to 2 halves every figure derived above: a lantern lasts 20 days and a torch
        // 1.
        OIL_PER_DAY = BUILDER
                .comment("[survival] Oil every light burns per in-game day (24000 ticks): torches, jack"
                        + " o'lanterns, lanterns and the Hooded Lantern alike.")
                .defineInRange("oilPerDay", 1, 1, 100);
        // At 160 per oil, a full bottle of 10 gives 160 × 10 = 1600 ticks. A value of 0 is
        // accepted.
        FURNACE_TICKS_PER_OIL = BUILDER
                .comment("[survival] Furnace burn time per oil in a Lamp Oil bottle (160 x 10 = 1600 ticks, one"
                        + " coal); the empty bottle comes back.")
                .defineInRange("furnaceTicksPerOil", 160, 0, 3200);
        // At 2 oil and oilPerDay 1, a torch burns 2 days, which is 48000 ticks.
        TORCH_OIL = BUILDER
                .comment("[survival] Oil in a torch (stick + Oil Cloth): it burns this many days once placed"
                        + " and lit. Jack o'lanterns burn the same.")
                .defineInRange("torchOil", 2, 1, 100);
        // At 1 oil, a Tallow Torch burns half as long as a plain torch.
        TALLOW_TORCH_OIL = BUILDER
                .comment("[survival] Oil in a Tallow Torch (stick + Tallow or Resin Rag).")
                .defineInRange("tallowTorchOil", 1, 1, 100);
        // At 0.25, a 2-day torch burns 1.5 to 2.5 days, which is 36000 to 60000 ticks. The cap of
        // 0.9 keeps the shortest burn at a tenth of nominal.
        TORCH_BURN_VARIANCE = BUILDER
                .comment("[survival] Each placed torch burns this much longer or shorter at random"
                        + " (0.25 = +-25%).")
                .defineInRange("torchBurnVariance", 0.25, 0.0, 0.9);
        // 2 minutes is 2400 ticks. At 0, rain never douses.
        TORCH_RAIN_MINUTES = BUILDER
                .comment("[survival] Minutes of rain on an exposed lit torch (nothing above it) before it is"
                        + " doused into an Unlit Torch that keeps its oil. 0 = rain never douses.")
                .defineInRange("torchRainMinutes", 2, 0, 60);
        // 200 ticks is 10 s. A value of 0 is accepted.
        TORCH_GRACE_TICKS = BUILDER
                .comment("[survival] A torch broken within this many ticks of being lit drops itself; after"
                        + " that a used torch drops a Stick (200 = 10 seconds).")
                .defineInRange("torchGraceTicks", 200, 0, 24000);
        // At oilPerDay 1, the default of 10 gives 10 days of light.
        LANTERN_START_OIL = BUILDER
                .comment("[survival] Oil a lantern already in the world (placed before torch burnout, or in a"
                        + " generated structure) has when it is first seen.")
                .defineInRange("lanternStartOil", 10, 0, 1000);
        // 1000 ticks is 50 real seconds. The range runs from 1 s to 20 real minutes.
        KETTLE_RENDER_TICKS = BUILDER
                .comment("[survival] Ticks a Camp Kettle on a fire needs to render a full load (2 coal, 4 fat,"
                        + " 4 raw fish or 8 seeds) into a bottle of Lamp Oil (1000 = one in-game hour).")
                .defineInRange("kettleRenderTicks", 1000, 20, 24000);
        // Uses the same 0-means-off rule as the other smell radii.
        KETTLE_RENDER_NOISE_RADIUS = BUILDER
                .comment("[survival] Radius of the smell a Camp Kettle rendering oil outdoors at night gives"
                        + " off (when it starts and when it finishes), for Outbreak Protocol's infected."
                        + " 0 = off.")
                .defineInRange("kettleRenderNoiseRadius", 12, 0, 64);
        // At 100 ticks per oil, one coal's 8 oil takes 800 ticks and a fish's 4 oil takes 400.
        STILL_TICKS_PER_OIL = BUILDER
                .comment("[survival] Ticks the Oil Still takes per oil it makes (100 = an in-game hour per"
                        + " 10 oil).")
                .defineInRange("stillTicksPerOil", 100, 1, 2400);
        // Accepts 0 to 100. At 0, coal yields nothing.
        STILL_COAL_OIL = BUILDER
                .comment("[survival] Oil the Oil Still makes from one coal or charcoal.")
                .defineInRange("stillCoalOil", 8, 0, 100);
        // Accepts 0 to 100. At 0, fat yields nothing.
        STILL_FAT_OIL = BUILDER
                .comment("[survival] Oil the Oil Still makes from one fat (Animal Fat or Immersive"
                        + " Weathering Tallow).")
                .defineInRange("stillFatOil", 5, 0, 100);
        // Accepts 0 to 100. At 0, fish yields nothing.
        STILL_FISH_OIL = BUILDER
                .comment("[survival] Oil the Oil Still makes from one raw cod or salmon.")
                .defineInRange("stillFishOil", 4, 0, 100);
        // At 2 per seed, one bottle of 10 takes five seeds.
        STILL_SEED_OIL = BUILDER
                .comment("[survival] Oil the Oil Still makes from one seed (#forge:seeds).")
                .defineInRange("stillSeedOil", 2, 0, 100);
        // At 7, a load of 8 coal spends 1 as heat and renders 7. At stillCoalOil 8 that gives 56
        // oil over 5600 ticks.
        STILL_RENDERS_PER_COAL = BUILDER
                .comment("[survival] Items the Oil Still renders on the heat of one coal or charcoal. 7 = it"
                        + " burns 1 of every 8 coal it is loaded with.")
                .defineInRange("stillRendersPerCoal", 7, 1, 64);

        // A plain boolean. Its file value is read like the other switches.
        CAMP_FIRE_SPREAD = BUILDER
                .comment("[realism] Unattended lit campfires (vanilla, soul and Field Campfires) in dry biomes"
                        + " can set flammable blocks within campFireSpreadRadius alight. A stone ring"
                        + " (use cobblestone, cobbled deepslate, blackstone or mossy cobblestone on the"
                        + " fire) makes one safe. Realism only.")
                .define("campFireSpread", true);
        // A block gets a random tick about once per 4096 / 3 ≈ 1365 ticks, which is the 68 s
        // figure. At 0.03, that means a mean of about 33 random ticks, roughly 38 real minutes
        // unattended.
        CAMP_FIRE_SPREAD_CHANCE = BUILDER
                .comment("[survival] Chance per random tick (one every ~68 s at randomTickSpeed 3) that an"
                        + " unattended, unringed campfire in a dry biome sets a nearby flammable block alight.")
                .defineInRange("campFireSpreadChance", 0.03, 0.0, 1.0);
        // A downfall at or below this value counts as dry. At 0.4 plains qualify and forest at 0.8
        // does not.
        CAMP_FIRE_DRY_DOWNFALL = BUILDER
                .comment("[survival] A biome is dry enough for campfires to spread at this downfall or less"
                        + " (plains 0.4, savanna 0, desert 0, forest 0.8).")
                .defineInRange("campFireDryDownfall", 0.4, 0.0, 1.0);
        // The range runs from 1 to 4 blocks.
        CAMP_FIRE_SPREAD_RADIUS = BUILDER
                .comment("[survival] How far (blocks) an unattended campfire can throw fire. A fire with"
                        + " nothing flammable this close never spreads.")
                .defineInRange("campFireSpreadRadius", 2, 1, 4);
        // At 0, only a player standing at the fire would count.
        CAMP_FIRE_PLAYER_RADIUS = BUILDER
                .comment("[survival] A campfire with a (non-spectator) player within this many blocks is"
                        + " attended and never spreads.")
                .defineInRange("campFirePlayerRadius", 16, 0, 128);
        // Each ring costs this many stones. The range runs from 1 to 64.
        CAMPFIRE_RING_STONES = BUILDER
                .comment("[survival] Stones (#fok_survival_protocol:ring_stones) a stone ring costs. Breaking or"
                        + " prying the ring gives one back.")
                .defineInRange("campfireRingStones", 1, 1, 64);
        // A plain boolean. Its file value is read like the other switches.
        NO_STACKED_CAMPFIRES = BUILDER
                .comment("[realism] No campfire of any type (#fok_survival_protocol:campfires) can be placed"
                        + " directly on top of or under another. Stacks already in the world stay. Realism only.")
                .define("noStackedCampfires", true);

        // A plain boolean. Its file value is read like the other switches.
        SLEEP_DEBT_ENABLED = BUILDER
                .comment("[realism] Sleep debt: players who stay awake get Tired (tiredDays), Exhausted and"
                        + " Collapsing, and phantoms stop spawning (suppressPhantoms). Sleeping every night"
                        + " makes you Well Rested. Creative and spectator players are exempt. Realism only.")
                .define("sleepDebtEnabled", true);
        // At 2.0, Tired starts after 48000 awake ticks. The defaults of 2, 3 and 4 rise in step,
        // but each value is checked only against its own range, so their order is not checked
        // here.
        TIRED_DAYS = BUILDER
                .comment("[survival] In-game days awake (24000 of the player's own awake ticks each) before"
                        + " Tired: Mining Fatigue I.")
                .defineInRange("tiredDays", 2.0, 0.1, 100.0);
        // At 3.0, Exhausted starts after 72000 awake ticks.
        EXHAUSTED_DAYS = BUILDER
                .comment("[survival] Days awake before Exhausted: also Slowness I, a dark vignette and sprinting"
                        + " costs 50% more food.")
                .defineInRange("exhaustedDays", 3.0, 0.1, 100.0);
        // At 4.0, Collapsing starts after 96000 awake ticks.
        COLLAPSING_DAYS = BUILDER
                .comment("[survival] Days awake before Collapsing: also a 2 s blackout (Blindness) every 2-4"
                        + " minutes, never while swimming, gliding or in lava.")
                .defineInRange("collapsingDays", 4.0, 0.1, 100.0);
        // 12000 ticks is 10 real minutes. A value of 0 is accepted.
        COFFEE_HOLD_TICKS = BUILDER
                .comment("[survival] Instant Coffee holds sleep debt where it is for this many ticks"
                        + " (12000 = 10 minutes). It never lowers it.")
                .defineInRange("coffeeHoldTicks", 12000, 0, 72000);
        // At 0.75 and tiredDays 2.0, a player who stays Well Fed throughout gets Tired after 48000
        // / 0.75 = 64000 awake ticks.
        WELL_FED_DEBT_RATE = BUILDER
                .comment("[survival] Sleep debt builds at this rate while Well Fed (0.75 = 25% slower).")
                .defineInRange("wellFedDebtRate", 0.75, 0.0, 1.0);
        // 24000 ticks is 20 real minutes.
        WELL_RESTED_TICKS = BUILDER
                .comment("[survival] How long Well Rested lasts after a full night's sleep in a bed or"
                        + " Sleeping Bag (24000 = one in-game day). No sleep debt builds while it lasts.")
                .defineInRange("wellRestedTicks", 24000, 0, 240000);
        // At 0.85, 100 points of food exhaustion count as 85.
        WELL_RESTED_HUNGER_FACTOR = BUILDER
                .comment("[survival] Food exhaustion is multiplied by this while Well Rested"
                        + " (0.85 = hunger 15% slower).")
                .defineInRange("wellRestedHungerFactor", 0.85, 0.0, 1.0);
        // At 0.75, the same 100 points count as 75.
        WELL_RESTED_2_HUNGER_FACTOR = BUILDER
                .comment("[survival] Food exhaustion multiplier for Well Rested II (0.75 = hunger 25% slower). "
                        + "Well Rested II also gives +1 Luck.")
                .defineInRange("wellRested2HungerFactor", 0.75, 0.0, 1.0);
        // At 3, the third full night in a row gives Well Rested II.
        WELL_RESTED_STREAK = BUILDER
                .comment("[survival] Full nights in a row (each while still Well Rested from the last) that make"
                        + " Well Rested II.")
                .defineInRange("wellRestedStreak", 3, 1, 30);
        // 0.25 days is 6000 ticks. Added to the default wellRestedTicks of 24000, that gives
        // 30000.
        FIELD_REST_BONUS = BUILDER
                .comment("[survival] Extra days of Well Rested from a night in an Insulated Sleeping Bag, or any"
                        + " Sleeping Bag inside a Tarp Tent.")
                .defineInRange("fieldRestBonus", 0.25, 0.0, 10.0);
        // A plain boolean. Its file value is read like the other switches.
        NAP_ALLOWED = BUILDER
                .comment("[survival] Tired (or worse) players can lie down in the daytime: a 5 s nap, no time"
                        + " passes, sleep debt back to 0, no Well Rested.")
                .define("napAllowed", true);
        // A plain boolean. Its file value is read like the other switches.
        SUPPRESS_PHANTOMS = BUILDER
                .comment("[survival] Phantoms never spawn while sleep debt is on: sleep debt replaces them as the"
                        + " pressure to sleep.")
                .define("suppressPhantoms", true);
        // A plain boolean. Its file value is read like the other switches.
        BEDS_NEED_SHELTER = BUILDER
                .comment("[realism] Beds need shelter: placing a bed or sleeping in one is refused outside a"
                        + " small, roofed, enclosed, lit room. Realism only.")
                .define("bedsNeedShelter", true);
        // At 256, an 8 × 8 × 4 interior just fits. The range runs from 8 to 4096.
        SHELTER_MAX_VOLUME = BUILDER
                .comment("[survival] Most blocks of air a bed's room may hold and still count as a shelter.")
                .defineInRange("shelterMaxVolume", 256, 8, 4096);
        // The range runs from 1 to 64 blocks above the bed.
        SHELTER_ROOF_SEARCH = BUILDER
                .comment("[survival] How many blocks above a bed are searched for its roof.")
                .defineInRange("shelterRoofSearch", 8, 1, 64);

        // A plain boolean. Its file value is read like the other switches.
        FOOD_POISONING_ENABLED = BUILDER
                .comment("[realism] Raw meat and fish (not #fok_survival_protocol:safe_raw) can give Food"
                        + " Poisoning (hunger, and thirst with Legendary Survival Overhaul), and spoiling"
                        + " food gives Food Poisoning instead of Hunger. Bone Broth, Survivor's Porridge,"
                        + " milk and Survival Instinct Antibiotics cure it. Realism only.")
                .define("foodPoisoningEnabled", true);
        // A plain boolean. Its file value is read like the other switches.
        BLOCK_NAUSEA = BUILDER
                .comment("[accessibility] Players never get Nausea, from any source (pufferfish, other mods'"
                        + " attacks and potions included), so the screen never warps or spins. Its swirl can"
                        + " trigger photosensitive reactions. Applies in every mode.")
                .define("blockNausea", true);
        // At 0.3, about 3 in 10 raw meals poison.
        RAW_MEAT_POISON_CHANCE = BUILDER
                .comment("[survival] Chance eating raw meat, raw fish or a Raw Skewer gives Food Poisoning.")
                .defineInRange("rawMeatPoisonChance", 0.3, 0.0, 1.0);
        // 600 ticks is 30 s. The range runs from 1 s to 20 minutes.
        FOOD_POISONING_TICKS = BUILDER
                .comment("[survival] How long Food Poisoning lasts (600 = 30 seconds).")
                .defineInRange("foodPoisoningTicks", 600, 20, 24000);
        // 100 ticks is 5 s. The cap of 1200 is one real minute.
        MESS_TIN_COOK_TICKS = BUILDER
                .comment("[survival] How long the Mess Tin takes to cook one raw food (or boil one water bottle)"
                        + " on a lit fire (100 = 5 seconds).")
                .defineInRange("messTinCookTicks", 100, 1, 1200);

        // A plain boolean. Its file value is read like the other switches.
        COOKING_POT_PULLS_STORAGE = BUILDER
                .comment("[survival] Picking a recipe on the Cooking Pot screen takes ingredients from your"
                        + " inventory first, then from any container touching the pot (6 sides and the block under it).")
                .define("cookingPotPullsStorage", true);

        // A plain boolean. Its file value is read like the other switches.
        GEAR_WEAR = BUILDER
                .comment("[realism] Field gear wears: a Tarp Tent kit with each pitch, a Tarp Cover with"
                        + " each fitting, an Oil Can with each pour. Worn-out tents and covers can't be put"
                        + " up and a worn-out can leaks one oil per pour, until mended with a Repair Kit."
                        + " Realism only.")
                .define("gearWear", true);
        // At 32, a tent kit gives 32 pitches before it needs mending.
        TARP_WEAR_LIMIT = BUILDER
                .comment("[survival] Pitches (Tarp Tent) or fittings (Tarp Cover) before the canvas is worn out.")
                .defineInRange("tarpWearLimit", 32, 1, 1000);
        // At 128, a can gives 128 pours. After that, each pour loses one oil until the can is
        // mended.
        OIL_CAN_WEAR_LIMIT = BUILDER
                .comment("[survival] Pours an Oil Can takes before it is worn out and starts leaking.")
                .defineInRange("oilCanWearLimit", 128, 1, 10000);

        // 24000 ticks is one in-game day. A value of 0 is accepted.
        COLD_CACHE_SEAL_TICKS = BUILDER
                .comment("[survival] How long a Repair Kit's re-seal halves a Cold Cache's ice melt"
                        + " (24000 = one day).")
                .defineInRange("coldCacheSealTicks", 24000, 0, 240000);
        // The range runs up to 256, the same as the Can Alarm warn radius.
        SIGNAL_FLARE_NOISE_RADIUS = BUILDER
                .comment("[survival] Outbreak Protocol noise pulse radius of a fired Signal Flare (0 = silent).")
                .defineInRange("signalFlareNoiseRadius", 48, 0, 256);
        // 1200 ticks is 60 s. The range runs from 1 s to 10 minutes.
        SIGNAL_FLARE_TICKS = BUILDER
                .comment("[survival] How long a fired Signal Flare burns in the sky (1200 = one minute).")
                .defineInRange("signalFlareTicks", 1200, 20, 12000);
        // A plain boolean. Its file value is read like the other switches.
        STATUS_READOUTS = BUILDER
                .comment("[survival] Sneak + right-click with an empty hand on a torch, lantern, trap, rack,"
                        + " pot, cold store or bed shows its status in the action bar.")
                .define("statusReadouts", true);
        // One relight per 4 ticks means up to five torches per second.
        SWEEP_RELIGHT = BUILDER
                .comment("[survival] Holding use with a lit torch relights each unlit torch you sweep across"
                        + " (one per 4 ticks) and, during a sweep, doesn't place a torch on the wall in between.")
                .define("sweepRelight", true);
        // Must stay the final step, after every define call.
        SPEC = BUILDER.build();
    }

    /**
     * Single gate every Survival Protocol system checks: the global realism switch plus the
     * feature's own switch. Off means the feature is fully absent.
     */
    public static boolean realism(ForgeConfigSpec.BooleanValue feature) {
        // The && chain evaluates left to right and stops at the first false. Before SPEC loads it
        // returns false without calling get(), which Forge does not allow before the config loads.
        // For example, when the spec is loaded, realism is on and the feature is off, the result
        // is false. Passing REALISM_ENABLED as the feature reduces the check to the master switch.
        return SPEC.isLoaded() && REALISM_ENABLED.get() && feature.get();
    }
}
