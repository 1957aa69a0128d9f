/*
 * Game tests that exercise snares, fish traps, hide loot, tanning racks, grub digging and the
 * wild-animal checks, all inside a small test structure. Most tests place a block with a helper,
 * then drive its block entity directly with advance, trip, tick or reset instead of waiting on
 * world ticks, and read back block-state properties and entity data. Expected numbers come from
 * shared SurvivalConfig values. A test that overrides one of those values restores it in a finally
 * block, so later tests see the original. Checks that depend on spoilage are wrapped in
 * Spoilage.enabled() and are skipped when it is off.
 */
package com.welvatra.survivalprotocol.gametest;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;
import com.welvatra.survivalprotocol.block.FishTrapBlock;
import com.welvatra.survivalprotocol.block.FishTrapBlockEntity;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.hunting.Bait;
import com.welvatra.survivalprotocol.hunting.HuntingEvents;
import com.welvatra.survivalprotocol.hunting.HuntingLootModifier;
import com.welvatra.survivalprotocol.hunting.SnareBlock;
import com.welvatra.survivalprotocol.hunting.SnareBlockEntity;
import com.welvatra.survivalprotocol.hunting.TanningRackBlock;
import com.welvatra.survivalprotocol.hunting.TanningRackBlockEntity;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;
import com.welvatra.survivalprotocol.spoilage.ShelfLife;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.welvatra.survivalprotocol.spoilage.SpoilageEvents;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Hunting and animal processing: snares, fish traps, skinning and tanning.
 * The spoilage ones only run their spoilage checks when {@code spoilageEnabled}
 * is on; everything else runs regardless.
 */
@GameTestHolder("fok_survival_protocol")
@PrefixGameTestTemplate(false)
public final class HuntingGameTests {
    /**
     * Structure template loaded by every test here; because the class-name prefix is switched off,
     * this name is used exactly as written.
     */
    private static final String TEMPLATE = "empty";
    /**
     * Ticks in one in-game day, used to move spoilage timestamps back by whole days; for example,
     * 30 * DAY is 720000 ticks.
     */
    private static final long DAY = 24000L;
    /**
     * Ticks the snare counts as one hour: 6 * HOUR = 6000 is the midday time used for base-chance
     * rolls, and 23 * HOUR + 500 = 23500 is the dawn time.
     */
    private static final int HOUR = 1000;

    /**
     * The class holds only static tests and helpers, so it is never instantiated.
     */
    private HuntingGameTests() {}

    /**
     * Sets the block under pos first, then the snare at pos, and returns the snare's block entity;
     * each snare test starts from a freshly placed snare at relative (1, 1, 1).
     */
    private static SnareBlockEntity snare(GameTestHelper helper, BlockPos pos) {
        helper.m_177245_(pos.m_7495_(), Blocks.f_50493_);
        helper.m_177245_(pos, ModBlocks.SNARE.get());
        return helper.m_177347_(pos);
    }

    /**
     * Reads the STAGE property from the block state at pos; this is how the tests see SET, SPRUNG
     * or SPENT after each call.
     */
    private static SnareBlock.Stage stage(GameTestHelper helper, BlockPos pos) {
        return helper.m_177232_(pos).m_61143_(SnareBlock.STAGE);
    }

    // ================================================================== snare

    @GameTest(m_177046_ = TEMPLATE)
    public static void snareRollIsSeededWithADrySpellGuarantee(GameTestHelper helper) {
        // The expected values come from config rather than fixed numbers. The multipliers are
        // compared with ==, so hourlyChance must return exactly base * 2, base * 0.5 or base +
        // bait.
        double base = SurvivalConfig.SNARE_HOURLY_CHANCE.get();
        double bait = SurvivalConfig.SNARE_BAIT_CHANCE.get();

        // The chance multipliers.
        helper.m_246336_(SnareBlockEntity.hourlyChance(false, 6 * HOUR, false) == base,
                "midday: the base chance");
        // 23 * HOUR + 500 = 23500 ticks falls in the dawn window, and 12 * HOUR = 12000 counts as
        // dusk; each must double the base chance.
        helper.m_246336_(SnareBlockEntity.hourlyChance(false, 23 * HOUR + 500, false) == base * 2,
                "dawn doubles it");
        helper.m_246336_(SnareBlockEntity.hourlyChance(false, 12 * HOUR, false) == base * 2,
                "dusk doubles it");
        helper.m_246336_(SnareBlockEntity.hourlyChance(false, 6 * HOUR, true) == base * 0.5,
                "rain halves it");
        helper.m_246336_(SnareBlockEntity.hourlyChance(true, 6 * HOUR, false) == base + bait,
                "bait adds to it");
        // 18000 lies between the two twilight windows, so twilight must return false there.
        helper.m_277053_(SnareBlockEntity.twilight(18000L), "midnight is not twilight");

        // Seeded: the same seed, the same rolls, hour after hour.
        RandomSource first = RandomSource.m_216335_(1234L);
        // Two sources built from the same seed 1234 must give the same outcome for each of 200
        // rolls with dry count 0 and time i * HOUR. Any randomness inside roll that does not come
        // from the passed source would break this.
        RandomSource second = RandomSource.m_216335_(1234L);
        for (int i = 0; i < 200; i++) {
            helper.m_246336_(
                    SnareBlockEntity.roll(first, 0, false, i * HOUR, false)
                            == SnareBlockEntity.roll(second, 0, false, i * HOUR, false),
                    "a seeded roll repeats");
        }

        // The dry-spell guarantee: whatever the dice say, no snare goes longer
        // than its dry spell (shorter when baited) without catching.
        int maxDry = SurvivalConfig.SNARE_MAX_DRY_HOURS.get();
        // Passing maxDry - 1 earlier dry hours makes this roll the one that reaches the limit, so
        // it must return CATCH whatever seed 7 produces. baitedDry - 1 does the same for a baited
        // snare.
        int baitedDry = SurvivalConfig.SNARE_BAITED_DRY_HOURS.get();
        RandomSource never = RandomSource.m_216335_(7L);
        helper.m_246336_(SnareBlockEntity.roll(never, maxDry - 1, false, 6 * HOUR, false)
                        == SnareBlockEntity.Outcome.CATCH,
                "the hour that reaches the dry spell always catches");
        helper.m_246336_(SnareBlockEntity.roll(never, baitedDry - 1, true, 6 * HOUR, false)
                        == SnareBlockEntity.Outcome.CATCH,
                "a baited snare's dry spell is shorter");

        // And the rates themselves, measured over many seeded hours.
        RandomSource many = RandomSource.m_216335_(42L);
        int catches = 0;
        int empty = 0;
        // There are 20000 unbaited, dry-weather midday rolls, each with a dry count of 0, so only
        // the base chance applies and the dry-spell limit never comes into play.
        int rolls = 20000;
        for (int i = 0; i < rolls; i++) {
            var outcome = SnareBlockEntity.roll(many, 0, false, 6 * HOUR, false);
            // A sprung hour ends as either CATCH or EMPTY, so the two tallies together count how
            // often the snare sprang at all.
            catches += outcome == SnareBlockEntity.Outcome.CATCH ? 1 : 0;
            empty += outcome == SnareBlockEntity.Outcome.EMPTY ? 1 : 0;
        }
        // For example, with a base of 0.05, about 1000 of the 20000 rolls should spring, and the
        // measured rate must land within 0.01 of the base.
        double rate = (double) (catches + empty) / rolls;
        helper.m_246336_(Math.abs(rate - base) < 0.01, "about " + base + " an hour, got " + rate);
        // This is the share of springs that came up EMPTY. It gets a wider 0.04 tolerance because
        // it is measured over the springs only, which are far fewer samples than the rolls.
        double away = (double) empty / (catches + empty);
        helper.m_246336_(Math.abs(away - SurvivalConfig.SNARE_EMPTY_SPRING_CHANCE.get()) < 0.04,
                "about 1 in 10 get away, got " + away);

        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void snareTimerPausesWithAPlayerNear(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 1, 1);
        SnareBlockEntity snare = snare(helper, pos);
        ServerLevel level = helper.m_177100_();
        // Converts the test-relative position to a world position, because the player's
        // coordinates and playerNear work in world space.
        BlockPos abs = helper.m_177449_(pos);

        // A fake server player lets the test place a player in the level without any client.
        ServerPlayer player = FakePlayerFactory.get(
                level, new GameProfile(UUID.randomUUID(), "snare_watcher"));
        // Five blocks off: watched.
        player.m_6027_(abs.m_123341_() + 5.5, abs.m_123342_(), abs.m_123343_() + 0.5);
        // The +0.5 offsets put the player on block centres. The horizontal distance from the snare
        // is therefore exactly 5 here, and radius + 4 in the second placement below.
        int radius = SurvivalConfig.SNARE_PLAYER_RADIUS.get();
        helper.m_246336_(SnareBlockEntity.playerNear(List.of(player), abs, radius),
                "a player 5 blocks off is watching");

        // Move out past the radius and the same call says nobody is there.
        player.m_6027_(abs.m_123341_() + radius + 4.5, abs.m_123342_(), abs.m_123343_() + 0.5);
        helper.m_277053_(SnareBlockEntity.playerNear(List.of(player), abs, radius),
                "past the radius nobody is watching");

        // Watched, the timer doesn't run at all.
        snare.advance(level, 5000L, true, false);
        // The third argument marks the snare as watched. Advancing 5000 ticks, five full hours,
        // must leave progress and dry hours at 0 and the stage at SET.
        helper.m_246336_(snare.progress() == 0 && snare.dryHours() == 0
                        && stage(helper, pos) == SnareBlock.Stage.SET,
                "watched, the snare's timer doesn't run");

        // Unwatched, an hour and a half: one hour rolls, the rest carries over.
        double chance = SurvivalConfig.SNARE_HOURLY_CHANCE.get();
        // The hourly chance is forced to 0 so the single rolled hour cannot catch and the dry
        // count is predictable. The try/finally restores the shared config value even if advance
        // throws.
        SurvivalConfig.SNARE_HOURLY_CHANCE.set(0.0);
        try {
            snare.advance(level, HOUR + 500, false, false);
        } finally {
            SurvivalConfig.SNARE_HOURLY_CHANCE.set(chance);
        }
        // 1500 ticks is one full 1000-tick hour, which is rolled and raises dryHours to 1; the 500
        // left over stays in progress for the next call.
        helper.m_246336_(snare.dryHours() == 1 && snare.progress() == 500,
                "unwatched, an hour rolls and half an hour carries over");

        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void snareCatchUpReplayCatchesOnce(GameTestHelper helper) {
        // Hours missed while unloaded are replayed on the next tick; a snare
        // baited with seeds catches one chicken, and only one.
        BlockPos pos = new BlockPos(1, 1, 1);
        SnareBlockEntity snare = snare(helper, pos);
        ServerLevel level = helper.m_177100_();
        // A fixed seed makes the replayed rolls repeat from run to run.
        snare.seed(99L);
        // Five bait items go in; the check below expects exactly one of them to be used by the
        // single catch.
        snare.addBait(new ItemStack(Items.f_42404_, 5), false);
        // Spoilage.now supplies the clock that simulateUnload and tick measure against.
        long now = Spoilage.now(level);
        double away = SurvivalConfig.SNARE_EMPTY_SPRING_CHANCE.get();
        // With the empty-spring chance at 0, every spring is a catch, so the replay's result
        // depends only on the hourly rolls and the dry-spell limit. The finally block restores the
        // config value.
        SurvivalConfig.SNARE_EMPTY_SPRING_CHANCE.set(0.0); // every spring catches
        try {
            // Forty hours unloaded, played back by one tick.
            snare.simulateUnload(now - 40 * HOUR);
            snare.tick(level);
        } finally {
            SurvivalConfig.SNARE_EMPTY_SPRING_CHANCE.set(away);
        }
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SPRUNG,
                "the missed hours were replayed and it caught");

        // One catch from one baiting.
        AABB box = new AABB(helper.m_177449_(pos)).m_82400_(2.0);
        // Searches for chickens in a box grown 2 blocks around the snare's world block. Exactly
        // one is allowed, so a replay that caught on several hours would fail here.
        List<Chicken> chickens = level.m_45976_(Chicken.class, box);
        helper.m_246336_(chickens.size() == 1, "one catch at most, got " + chickens.size());
        Chicken chicken = chickens.get(0);
        // The chicken found must be the one whose UUID the snare holds, and it must carry the
        // fok_snared key in its persistent data.
        helper.m_246336_(chicken.m_20148_().equals(snare.heldId())
                        && chicken.m_21532_() && chicken.getPersistentData().m_128441_("fok_snared"),
                "seed bait brought a chicken, held and persistent");
        // Bait must drop from 5 to 4 and uses must rise to 1: one bait spent and one use counted
        // for the single catch.
        helper.m_246336_(snare.bait().m_41613_() == 4 && snare.uses() == 1,
                "one bait used, one catch on the noose");

        // Removes the chicken so it does not stay in the test area.
        chicken.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void snareCatchesGameThatWalksIn(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 1, 1);
        SnareBlockEntity snare = snare(helper, pos);
        ServerLevel level = helper.m_177100_();

        // Small game walking into the snare is caught at once.
        Chicken chicken = helper.m_177176_(EntityType.f_20555_, new BlockPos(0, 1, 0));
        // trip is called directly with the spawned entity instead of waiting for the entity to
        // walk into the block.
        snare.trip(level, chicken);
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SPRUNG
                        && chicken.m_20148_().equals(snare.heldId()),
                "small game walking in is caught at once");
        helper.m_246336_(chicken.m_21532_(), "held animals never despawn");

        // A lead takes the catch out of the noose...
        ServerPlayer player = FakePlayerFactory.get(
                level, new GameProfile(UUID.randomUUID(), "snare_leader"));
        chicken.m_21463_(player, false);
        // The snare sees the change only on its next tick, so tick runs before heldId and
        // fok_snared are checked.
        snare.tick(level);
        helper.m_246336_(snare.heldId() == null && !chicken.getPersistentData().m_128441_("fok_snared"),
                "a lead takes it out of the noose");
        // ...and, led home, it is calm and no longer wild.
        helper.m_246336_(chicken.getPersistentData().m_128471_("fok_calm"),
                "led home, it is no longer wild");
        chicken.m_21455_(false, false);
        // After release the fok_calm flag is set, so wild must report false for this chicken.
        helper.m_277053_(HuntingEvents.wild(chicken), "and it never spooks again");
        chicken.m_146870_();

        // Reset with a right-click; a big animal springs it empty and is slowed.
        snare.reset(level);
        // reset puts the stage back to SET, so the same snare can be tripped again below.
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SET, "reset with a right-click");
        Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(0, 1, 0));
        // A cow is not in SNARE_GAME, so this trip must spring the snare while heldId stays null.
        snare.trip(level, cow);
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SPRUNG
                        && snare.heldId() == null,
                "a cow springs it empty");
        helper.m_246336_(cow.m_21023_(MobEffects.f_19597_),
                "and is slowed for 2 s");
        cow.m_146870_();

        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void snareSneakingStepsOver(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 1, 1);
        SnareBlockEntity snare = snare(helper, pos);
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = FakePlayerFactory.get(
                level, new GameProfile(UUID.randomUUID(), "snare_walker"));
        player.m_20260_(true); // sneaking
        // While the player is sneaking, trip leaves the stage at SET. Then the same player, no
        // longer sneaking, springs it, and heldId stays null because a player is not held.
        snare.trip(level, player);
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SET, "sneaking steps over it");
        player.m_20260_(false);
        snare.trip(level, player);
        // A player is not game: the sprung noose takes nothing.
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SPRUNG
                        && snare.heldId() == null,
                "walking through springs it empty");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void snareWearsOutAfterItsUses(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 1, 1);
        SnareBlockEntity snare = snare(helper, pos);
        ServerLevel level = helper.m_177100_();

        // Each catch is a use; a snare that has used them all resets to spent.
        Chicken chicken = helper.m_177176_(EntityType.f_20555_, new BlockPos(0, 1, 0));
        // Sets uses one short of SNARE_USES, so this single trip reaches the limit.
        snare.setUses(SurvivalConfig.SNARE_USES.get() - 1);
        snare.trip(level, chicken);
        helper.m_246336_(snare.uses() == SurvivalConfig.SNARE_USES.get(), "the last catch the noose takes");
        // Killing the held chicken must clear heldId at once, without a tick.
        chicken.m_6074_(); // the catch dies; the snare frees
        helper.m_246336_(snare.heldId() == null, "killing the catch frees the snare");
        // With uses at the limit, reset must go to SPENT instead of SET.
        snare.reset(level);
        helper.m_246336_(stage(helper, pos) == SnareBlock.Stage.SPENT, "worn out: spent instead of set");

        // And a stick is not bait.
        helper.m_277053_(Bait.forSnare(new ItemStack(Items.f_42398_)), "sticks are no bait");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void heldAnimalStrugglesAndInfectedKillIt(GameTestHelper helper) {
        // The struggle radius: loud at night, half that by day.
        helper.m_246336_(SnareBlockEntity.struggleRadius(true)
                        == SurvivalConfig.SNARE_STRUGGLE_NOISE_RADIUS.get(),
                "loud at night");
        // struggleRadius(true) is compared with the full configured radius, and the false case
        // with half of it.
        helper.m_246336_(SnareBlockEntity.struggleRadius(false)
                        == SurvivalConfig.SNARE_STRUGGLE_NOISE_RADIUS.get() / 2,
                "half that by day");

        // An infected that reaches a held catch kills it and the snare frees.
        BlockPos pos = new BlockPos(1, 1, 1);
        SnareBlockEntity snare = snare(helper, pos);
        ServerLevel level = helper.m_177100_();
        // The chicken and the zombie both spawn on the snare block itself, so the zombie is
        // already at the catch for the first tick.
        Chicken chicken = helper.m_177176_(EntityType.f_20555_, pos);
        snare.trip(level, chicken);
        Zombie zombie = helper.m_177176_(EntityType.f_20501_, pos);
        // One tick must both let the zombie kill the held chicken and clear heldId.
        snare.tick(level);
        helper.m_246336_(!chicken.m_6084_() && snare.heldId() == null,
                "an infected that reaches the catch kills it");
        // Removes the zombie so it does not outlive the test.
        zombie.m_146870_();

        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void baitPicksTheGameAndSpoils(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();

        // Carrots bring rabbits, seeds bring chickens, berries only raise the odds.
        helper.m_246336_(Bait.species(new ItemStack(Items.f_42619_)) == EntityType.f_20517_,
                "carrots bring rabbits");
        // species maps a bait item to the entity type it draws. An item accepted by forSnare can
        // still map to null, which leaves the choice of animal outside the bait.
        helper.m_246336_(Bait.species(new ItemStack(Items.f_42404_)) == EntityType.f_20555_,
                "seeds bring chickens");
        helper.m_246336_(Bait.forSnare(new ItemStack(Items.f_42780_))
                        && Bait.species(new ItemStack(Items.f_42780_)) == null,
                "berries raise the chance, the biome picks the animal");

        // Only small game is snare game: rabbits and chickens are in, cows are not.
        helper.m_246336_(EntityType.f_20517_.m_204039_(ModTags.SNARE_GAME)
                        && EntityType.f_20555_.m_204039_(ModTags.SNARE_GAME)
                        && !EntityType.f_20557_.m_204039_(ModTags.SNARE_GAME),
                "rabbits and chickens are snare game");

        // Rotten bait attracts nothing — it gets checked, not just consumed.
        ItemStack carrot = new ItemStack(Items.f_42619_);
        // Backdates the item's made time by 30 days (720000 ticks). spoiled and works are checked
        // only when spoilage is enabled.
        Spoilage.setMade(carrot, Spoilage.now(level) - 30 * DAY);
        if (Spoilage.enabled()) {
            helper.m_246336_(Bait.spoiled(carrot, level) && !Bait.works(carrot, level),
                    "a spoiled carrot attracts nothing");
        }

        // Grubs and rotten flesh never spoil.
        helper.m_246336_(ShelfLife.of(new ItemStack(ModItems.GRUBS.get())) == ShelfLife.STABLE
                        && ShelfLife.of(new ItemStack(Items.f_42583_)) == ShelfLife.STABLE,
                "grubs and rotten flesh never spoil");

        helper.m_177412_();
    }

    // ============================================================= fish traps

    @GameTest(m_177046_ = TEMPLATE)
    public static void fishTrapBaitShortensTheWait(GameTestHelper helper) {
        // Better bait, shorter wait.
        ServerLevel level = helper.m_177100_();
        int ticks = SurvivalConfig.FISH_TRAP_TICKS.get();

        // fishRate is a multiplier on the trap's wait: 1.0 for an empty stack, the configured grub
        // rate for grubs, and the general bait rate for the other item.
        helper.m_246336_(Bait.fishRate(ItemStack.f_41583_, level) == 1.0, "no bait, the normal wait");
        helper.m_246336_(Bait.fishRate(new ItemStack(ModItems.GRUBS.get()), level)
                        == SurvivalConfig.FISH_TRAP_GRUB_RATE.get(),
                "grubs are best");
        helper.m_246336_(Bait.fishRate(new ItemStack(Items.f_42583_), level)
                        == SurvivalConfig.FISH_TRAP_BAIT_RATE.get(),
                "rotten flesh is bait");
        helper.m_246336_(new ItemStack(ModItems.GRUBS.get()).m_204117_(ModTags.BAIT_FISH),
                "grubs are in #bait/fish");

        BlockPos pos = new BlockPos(1, 1, 1);
        // The trap is placed with WATERLOGGED set to true.
        helper.m_177252_(pos, ModBlocks.FISH_TRAP.get().m_49966_()
                .m_61124_(FishTrapBlock.WATERLOGGED, true));
        FishTrapBlockEntity trap = helper.m_177347_(pos);
        // With no bait, ticksNeeded must equal FISH_TRAP_TICKS exactly.
        helper.m_246336_(trap.ticksNeeded() == ticks, "an unbaited trap waits fishTrapTicks");

        ItemStack grubs = new ItemStack(ModItems.GRUBS.get(), 3);
        helper.m_246336_(trap.addBait(grubs, false) && grubs.m_41619_(), "the whole stack goes in");
        // For example, with fishTrapTicks at 6000 and a grub rate of 0.35, the expected wait is
        // Math.round(2100.0) = 2100. The cast keeps the value an int to match ticksNeeded.
        helper.m_246336_(trap.ticksNeeded() == (int) Math.round(ticks * SurvivalConfig.FISH_TRAP_GRUB_RATE.get()),
                "grubs: 0.35 of the wait");
        // One slot: other bait waits until the first is taken out.
        helper.m_277053_(trap.addBait(new ItemStack(Items.f_42406_), false), "other bait waits until the slot is empty");
        // takeBait must hand back all three grubs, and the wait must return to the unbaited value.
        helper.m_246336_(trap.takeBait().m_41613_() == 3 && trap.ticksNeeded() == ticks,
                "the bait comes back out");

        // Spoiled bait gives the normal wait.
        if (Spoilage.enabled()) {
            // The slot is empty again after takeBait, so this item, backdated ten days, can go in;
            // its spoiled state must leave the wait at the unbaited value.
            ItemStack cod = new ItemStack(Items.f_42526_);
            Spoilage.setMade(cod, Spoilage.now(level) - 10 * DAY);
            trap.addBait(cod, false);
            helper.m_246336_(trap.ticksNeeded() == ticks, "spoiled bait does nothing");
        }

        helper.m_177412_();
    }

    // ========================================================= knife + loot

    @GameTest(m_177046_ = TEMPLATE)
    public static void leatherDropsBecomeRawHide(GameTestHelper helper) {
        // One fixed seed feeds every random draw below, so fat counts and loot rolls repeat from
        // run to run.
        RandomSource random = RandomSource.m_216335_(5L);

        // Bare-handed: every Leather drop becomes Raw Hide, and meat is
        // untouched — meat needs the knife.
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        // A stack of 2 of one item and a stack of 1 of another go through the modifier together.
        loot.add(new ItemStack(Items.f_42454_, 2));
        loot.add(new ItemStack(Items.f_42579_, 1));
        // The boolean is false here, so the expected result is only the hide conversion, with no
        // extra meat or fat.
        HuntingLootModifier.apply(loot, EntityType.f_20557_, false, random);
        // The two-count stack must be gone entirely and replaced by RAW_HIDE totalling 2, while
        // the one-count stack stays at 1.
        helper.m_246336_(count(loot, ModItems.RAW_HIDE.get()) == 2 && count(loot, Items.f_42454_) == 0,
                "two leather, two raw hides");
        helper.m_246336_(count(loot, Items.f_42579_) == 1, "meat untouched without the knife");

        // The knife: meat on top of the table, a second hide, fat.
        ObjectArrayList<ItemStack> knifed = new ObjectArrayList<>();
        knifed.add(new ItemStack(Items.f_42454_, 1));
        knifed.add(new ItemStack(Items.f_42579_, 2));
        // With true, the 2-count stack must end at 3. The single stack becomes one RAW_HIDE plus
        // one more, for 2 in total, and at least one ANIMAL_FAT is added.
        HuntingLootModifier.apply(knifed, EntityType.f_20557_, true, random);
        helper.m_246336_(count(knifed, Items.f_42579_) == 3
                        && count(knifed, ModItems.RAW_HIDE.get()) == 2,
                "the knife: one more meat, a second hide");
        helper.m_246336_(count(knifed, ModItems.ANIMAL_FAT.get()) >= 1, "and at least one fat");

        // Tiered fat: a pig gives 1-2, a cow 0-1, sampled many times; skipped
        // when Animal Fat is a reused item.
        boolean tallow = ModItems.ANIMAL_FAT.get().reused();
        // The !tallow condition gives zero iterations when ANIMAL_FAT reports reused. Otherwise,
        // each of 50 draws must fall in 1-2 for the pig type and 0-1 for the cow type.
        for (int i = 0; i < 50 && !tallow; i++) {
            int pig = HuntingLootModifier.fatCount(EntityType.f_20510_, false, random);
            int cow = HuntingLootModifier.fatCount(EntityType.f_20557_, false, random);
            helper.m_246336_(pig >= 1 && pig <= 2 && cow >= 0 && cow <= 1, "pigs 1-2 fat, cows 0-1");
        }
        // This call passes true and must still give 0 fat for the chicken type.
        helper.m_246336_(HuntingLootModifier.fatCount(EntityType.f_20555_, true, random) == 0,
                "chickens give no fat");

        // Animal Fat is in #fat.
        helper.m_246336_(new ItemStack(ModItems.ANIMAL_FAT.get()).m_204117_(ModTags.FAT),
                "Animal Fat is #fat");

        // End to end through the real cow loot table: no leather comes out,
        // Raw Hide does.
        if (Spoilage.enabled()
                && SurvivalConfig.RAW_HIDE_ENABLED.get()) {
            // The cow only supplies the loot-table id, the origin and the entity context; it is
            // removed afterwards.
            ServerLevel level = helper.m_177100_();
            Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(1, 1, 1));
            LootTable table = level.m_7654_().m_278653_()
                    .m_278676_(cow.m_5743_());
            int hides = 0;
            // Thirty rolls are run because a single roll may give no hide. Every stack is checked
            // against the excluded item, and RAW_HIDE counts are summed.
            for (int i = 0; i < 30; i++) {
                LootParams params = new LootParams.Builder(level)
                        .m_287286_(LootContextParams.f_81455_, cow)
                        .m_287286_(LootContextParams.f_81460_, cow.m_20182_())
                        .m_287286_(LootContextParams.f_81457_, level.m_269111_().m_269264_())
                        .m_287235_(LootContextParamSets.f_81415_);
                for (ItemStack stack : table.m_287195_(params)) {
                    helper.m_277053_(stack.m_150930_(Items.f_42454_), "a cow never drops leather");
                    hides += stack.m_150930_(ModItems.RAW_HIDE.get()) ? stack.m_41613_() : 0;
                }
            }
            helper.m_246336_(hides > 0, "cows drop Raw Hide");
            cow.m_146870_();
        }

        helper.m_177412_();
    }

    // ================================================================ tanning

    @GameTest(m_177046_ = TEMPLATE)
    public static void rawHideSpoilsIntoRottenFlesh(GameTestHelper helper) {
        // Raw Hide spoils like any raw item and rots into Rotten Flesh.
        ItemStack hide = new ItemStack(ModItems.RAW_HIDE.get(), 2);
        helper.m_246336_(ShelfLife.of(hide) == ShelfLife.RAW && hide.m_204117_(ModTags.HIDES),
                "Raw Hide is raw (4 h an item) and a hide");
        // Rabbit hide is in #hides too.
        helper.m_246336_(new ItemStack(Items.f_42649_).m_204117_(ModTags.HIDES),
                "rabbit hide joins #hides");

        // Timestamps are absolute tick values: day 100 is 2400000, and the second pass runs 4 *
        // DAY = 96000 ticks later.
        long now = 100 * DAY;
        // The first pass's result is discarded. The second pass on the same stack must return the
        // other item with the count of 2 kept.
        SpoilageEvents.process(hide, now, HuntingGameTests::ignore);
        ItemStack after = SpoilageEvents.process(
                hide, now + 4 * DAY, HuntingGameTests::ignore);
        helper.m_246336_(after.m_150930_(Items.f_42583_) && after.m_41613_() == 2,
                "uncured, it rots into Rotten Flesh");

        helper.m_177412_();
    }

    /**
     * Discards any extra stacks that process hands to its callback; these tests only inspect the
     * returned stack.
     */
    private static void ignore(ItemStack extra) {}

    @GameTest(m_177046_ = TEMPLATE)
    public static void tanningRackCuresHidesIntoLeather(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 1, 1);
        helper.m_177245_(pos, ModBlocks.TANNING_RACK.get());
        TanningRackBlockEntity rack = helper.m_177347_(pos);
        // TANNING_TICKS is the length of one curing day, used for the boundaries below.
        int day = SurvivalConfig.TANNING_TICKS.get();

        // One hide is laced in from the stack.
        ItemStack hide = new ItemStack(ModItems.RAW_HIDE.get(), 2);
        // insert takes one item from the 2-count stack, leaving 1 behind.
        helper.m_246336_(rack.insert(hide, false) && hide.m_41613_() == 1, "one hide laced in");
        helper.m_246336_(helper.m_177232_(pos).m_61143_(TanningRackBlock.LOAD)
                == TanningRackBlock.Load.HIDE, "the rack shows it");

        // Daylight with no salt does nothing.
        rack.advance(day);
        // A full day advanced before salting must not count toward the cure.
        helper.m_277053_(rack.cured(), "no salt, no cure");

        // Salt starts the cure.
        helper.m_246336_(rack.salt(new ItemStack(ModItems.SALT.get()), false), "salted");
        // Advancing day - 20 and then 20 more puts the cure exactly on the day boundary: not cured
        // one step short, cured once the total reaches day.
        rack.advance(day - 20);
        helper.m_277053_(rack.cured(), "not quite a day");
        rack.advance(20);
        helper.m_246336_(rack.cured()
                && helper.m_177232_(pos).m_61143_(TanningRackBlock.LOAD)
                        == TanningRackBlock.Load.LEATHER, "one day of daylight: leather");
        helper.m_246336_(rack.take().m_150930_(Items.f_42454_), "taken off with an empty hand");

        // Rabbit hides go in four to a load and cure into one leather.
        helper.m_277053_(rack.insert(new ItemStack(Items.f_42649_, 3), false), "three rabbit hides are not enough");
        // insert rejects a three-item stack of this item but takes four as one load, so the loaded
        // stack has a count of 4.
        helper.m_246336_(rack.insert(new ItemStack(Items.f_42649_, 4), false) && rack.load().m_41613_() == 4,
                "four rabbit hides make a load");
        rack.salt(new ItemStack(ModItems.SALT.get()), false);
        rack.advance(day);
        helper.m_246336_(rack.take().m_150930_(Items.f_42454_), "four rabbit hides: one leather in a day");

        // Rotten flesh takes two days.
        helper.m_246336_(rack.insert(new ItemStack(Items.f_42583_, 4), false), "four rotten flesh make a load");
        rack.salt(new ItemStack(ModItems.SALT.get()), false);
        // This 4-item load needs two full days: it is not cured after one day and is cured after
        // two.
        rack.advance(day);
        helper.m_277053_(rack.cured(), "rotten flesh takes longer than a day");
        rack.advance(day);
        helper.m_246336_(rack.cured(), "two days: leather");

        // The vanilla rabbit hide to leather recipe is removed.
        ServerLevel level = helper.m_177100_();
        // Looks up the recipe id minecraft:leather, which must be absent from the recipe manager.
        helper.m_246336_(level.m_7465_()
                        .m_44043_(new ResourceLocation("minecraft", "leather")).isEmpty(),
                "the 4 rabbit hide crafting recipe is off");

        helper.m_177412_();
    }

    // ================================================================== grubs

    @GameTest(m_177046_ = TEMPLATE)
    public static void diggingTurnsUpGrubs(GameTestHelper helper) {
        // Digging grub ground can turn up grubs.
        ServerLevel level = helper.m_177100_();
        // World position used both for the dropGrubs calls and for the item search below.
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));

        // Grass and rooted dirt are grub ground.
        helper.m_246336_(Blocks.f_50440_.m_49966_().m_204336_(ModTags.GRUB_GROUND)
                && Blocks.f_152549_.m_49966_().m_204336_(ModTags.GRUB_GROUND),
                "grass and rooted dirt hide grubs");

        // Chance 0 never pops one out; chance 1 always does.
        helper.m_277053_(HuntingEvents.dropGrubs(level, pos, 0.0, level.f_46441_), "a zero chance never drops");
        // Chance 0.0 must return false. Chance 1.0, tested only with spoilage on, must return true
        // and leave an item entity in #grubs within one block.
        if (Spoilage.enabled()) {
            helper.m_246336_(HuntingEvents.dropGrubs(level, pos, 1.0, level.f_46441_), "a sure chance drops");
            List<ItemEntity> drops = level.m_45976_(
                    ItemEntity.class,
                    new AABB(pos).m_82400_(1.0));
            // Ours or Alex's maggots, either way they are in #grubs.
            helper.m_246336_(drops.stream().anyMatch(d -> d.m_32055_().m_204117_(ModTags.GRUBS)),
                    "grubs (or Alex's maggots) pop out");
            // Removes the dropped items so they do not stay in the world.
            drops.forEach(Entity::m_146870_);
        }

        helper.m_177412_();
    }

    // ============================================================= wild game

    @GameTest(m_177046_ = TEMPLATE)
    public static void onlyWildGameSpooks(GameTestHelper helper) {
        // Only wild animals spook; named or calm ones don't.
        ServerLevel level = helper.m_177100_();
        // Three cows spawn at the same spot: one left untouched, one given a custom name, and one
        // passed through calm.
        Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(1, 1, 1));
        helper.m_246336_(HuntingEvents.wild(cow), "a cow nobody has touched is wild");

        Cow named = helper.m_177176_(EntityType.f_20557_, new BlockPos(1, 1, 1));
        named.m_6593_(Component.m_237113_("Daisy"));
        helper.m_277053_(HuntingEvents.wild(named), "a named cow is not");

        Cow bred = helper.m_177176_(EntityType.f_20557_, new BlockPos(1, 1, 1));
        HuntingEvents.calm(bred);
        helper.m_277053_(HuntingEvents.wild(bred), "a bred (calm) cow is not");

        // A sneaking player doesn't spook game; a walking one does.
        ServerPlayer watcher = FakePlayerFactory.get(
                level, new GameProfile(UUID.randomUUID(), "spooker"));
        // spooks is checked on the same player twice: false while the sneaking flag is set, true
        // once it is cleared.
        watcher.m_20260_(true);
        helper.m_277053_(HuntingEvents.spooks(watcher), "a sneaking player doesn't spook game");
        watcher.m_20260_(false);
        helper.m_246336_(HuntingEvents.spooks(watcher), "a walking one does");

        cow.m_146870_();
        named.m_146870_();
        bred.m_146870_();
        helper.m_177412_();
    }

    // ================================================================ recipes

    @GameTest(m_177046_ = TEMPLATE)
    public static void huntingRecipesExist(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Each id is resolved in the mod's namespace through SurvivalProtocolMod.id and must have
        // a recipe.
        for (String id : new String[] {"snare", "tanning_rack", "hunting_knife"}) {
            helper.m_246336_(level.m_7465_()
                    .m_44043_(SurvivalProtocolMod.id(id)).isPresent(), id + " has a recipe");
        }
        // The snare recipe's ingredient list must hold exactly five entries.
        helper.m_246336_(level.m_7465_().m_44043_(SurvivalProtocolMod.id("snare")).get()
                .m_7527_().size() == 5, "snare: 2 sticks + 3 string");
        helper.m_177412_();
    }

    /**
     * Sums stack counts rather than counting stacks, so two stacks of 1 and one stack of 2 both
     * give 2; non-matching items add nothing, and an empty list gives 0.
     */
    private static int count(List<ItemStack> loot, Item item) {
        return loot.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }
}
