/*
 * Exercises the mod's spoilage clock, its camp cooking and storage blocks, the tarp tent and
 * smaller survival blocks as GameTests registered under the fok_survival_protocol namespace. Most
 * tests build stacks or place blocks in the helper's structure and then call the mod's logic with
 * explicit tick counts, so the results do not wait on world time. Spoilage checks pass the
 * made-time and the current time by hand, which keeps each trace exact. Block checks place states
 * at positions relative to the structure and convert them to absolute positions before calling
 * static block methods. Tests that borrow a Forge fake player empty its inventory before and
 * after, because that player is shared within a level.
 */
package com.welvatra.survivalprotocol.gametest;

import com.welvatra.survivalprotocol.block.CampKettleBlock;
import com.welvatra.survivalprotocol.block.CanAlarmBlock;
import com.welvatra.survivalprotocol.block.ColdCacheBlock;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.block.DryingRackBlock;
import com.welvatra.survivalprotocol.block.DryingRackBlockEntity;
import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity;
import com.welvatra.survivalprotocol.block.FishTrapBlock;
import com.welvatra.survivalprotocol.block.FishTrapBlockEntity;
import com.welvatra.survivalprotocol.block.HoodedLanternBlock;
import com.welvatra.survivalprotocol.block.RainCollectorBlock;
import com.welvatra.survivalprotocol.block.SleepingBagBlock;
import com.welvatra.survivalprotocol.block.StewPotBlockEntity;
import com.welvatra.survivalprotocol.block.StewRecipes;
import com.welvatra.survivalprotocol.compat.CarrionBlight;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.loot.RemoveFromLootModifier;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.spoilage.ShelfLife;
import com.welvatra.survivalprotocol.spoilage.Spoilage;
import com.welvatra.survivalprotocol.spoilage.SpoilageEvents;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** The mod's GameTests. Templates are named without the mod-id prefix. */
@GameTestHolder("fok_survival_protocol")
@PrefixGameTestTemplate(false)
public final class SurvivalGameTests {
    /**
     * Structure template for most tests; with the class annotation it is looked up under this bare
     * name. The two tent tests and the fish-trap test use a separate "tent_area" template instead.
     */
    private static final String TEMPLATE = "empty";
    /**
     * One full day-night cycle in game ticks. The spoilage tests build their times as whole days
     * plus a small offset, so each traced value stays easy to check by hand.
     */
    private static final long DAY = 24000L;

    /**
     * Only static test methods live here, so the class is never instantiated.
     */
    private SurvivalGameTests() {
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void fieldRationIsAboutASteak(GameTestHelper helper) {
        // Eight points, fast eating: four drumsticks.
        FoodProperties ration = new ItemStack(ModItems.FIELD_RATION.get()).getFoodProperties(null);
        // The food properties are read with a null entity. The null check comes first in the &&
        // chain, so an item without food properties fails with the message instead of throwing.
        helper.m_246336_(ration != null && ration.m_38744_() == 8 && ration.m_38748_(),
                "Field Ration should give 8 food and eat fast");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void shelfLifeComesFromTags(GameTestHelper helper) {
        expect(helper, Items.f_42579_, ShelfLife.RAW);
        expect(helper, Items.f_42580_, ShelfLife.COOKED);
        expect(helper, Items.f_42406_, ShelfLife.BAKED);
        expect(helper, Items.f_42410_, ShelfLife.FRESH);
        expect(helper, Items.f_42787_, ShelfLife.PRESERVED);
        expect(helper, Items.f_42583_, ShelfLife.STABLE);
        expect(helper, Items.f_42436_, ShelfLife.STABLE);
        expect(helper, ModItems.FIELD_RATION.get(), ShelfLife.PRESERVED);
        expect(helper, ModItems.JERKY.get(), ShelfLife.DRIED);
        expect(helper, ModItems.CANNED_STEW.get(), ShelfLife.SEALED);
        expect(helper, ModItems.HUNTERS_STEW.get(), ShelfLife.COOKED);
        // Spoilage.tracks is the same gate the chest-loot test uses to pick food out of a roll, so
        // a non-food stack must fall outside it.
        helper.m_277053_(Spoilage.tracks(new ItemStack(Items.f_41905_)), "non-food never spoils");
        helper.m_177412_();
    }

    /**
     * Builds a one-item stack, classifies it and compares with ==. On failure the message carries
     * the item, the expected class and the actual class, so one run shows which tag mapping
     * differs.
     */
    private static void expect(GameTestHelper helper, Item item, ShelfLife life) {
        ShelfLife actual = ShelfLife.of(new ItemStack(item));
        helper.m_246336_(actual == life, item + " should be " + life + " but is " + actual);
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void stagesFollowTheClock(GameTestHelper helper) {
        // Raw beef lives 4000 ticks and is spoiled at zero.
        ItemStack beef = new ItemStack(Items.f_42579_);
        // Day 100 keeps every probe time well above zero. The comment above gives raw beef a
        // 4000-tick life, and each probe below measures from this stamp.
        long now = 100L * DAY;
        Spoilage.setMade(beef, now);
        helper.m_246336_(Spoilage.stage(beef, now) == Spoilage.Stage.FRESH, "just made is fresh");
        // At 2500 ticks in, 1500 of the 4000 remain, which is 37.5% of the life: past fresh but
        // not yet under the spoiling line.
        helper.m_246336_(Spoilage.stage(beef, now + 2500) == Spoilage.Stage.STALE, "raw meat 2.5 h into its 4 h is stale");
        // At 3500 ticks in, 500 of the 4000 remain, which is 12.5%, below the 15% threshold the
        // message names.
        helper.m_246336_(Spoilage.stage(beef, now + 3500) == Spoilage.Stage.SPOILING, "under 15% left is spoiling");
        // Exactly at the end of the life the stage already reads spoiled, so the boundary tick
        // counts as spoiled, not spoiling.
        helper.m_246336_(Spoilage.stage(beef, now + 4000) == Spoilage.Stage.SPOILED, "4 hours is spoiled");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void spoiledMeatTurnsToRottenFlesh(GameTestHelper helper) {
        ItemStack beef = new ItemStack(Items.f_42579_, 5);
        Spoilage.setMade(beef, 0L);
        // The consumer collects every stack that process hands out besides its return value. In
        // these tests that means returned containers and spoiled portions split off a stack.
        java.util.List<ItemStack> extras = new java.util.ArrayList<>();
        // Stamped at tick 0 and processed ten days later, each of the five items is far past its
        // life. process then returns the replacement stack itself, keeping the full count, and
        // hands nothing to the consumer.
        ItemStack after = SpoilageEvents.process(beef, 10 * DAY, extras::add);
        helper.m_246336_(after.m_150930_(Items.f_42583_) && after.m_41613_() == 5,
                "five spoiled beef become five Rotten Flesh");
        helper.m_246336_(extras.isEmpty(), "beef leaves no container");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void spoiledStewLeavesItsBowl(GameTestHelper helper) {
        ItemStack stew = new ItemStack(ModItems.HUNTERS_STEW.get());
        Spoilage.setMade(stew, 0L);
        java.util.List<ItemStack> extras = new java.util.ArrayList<>();
        // Ten days past its stamp, the single stew is fully spoiled. The bowl leaves as exactly
        // one separate stack through the consumer, not inside the returned stack.
        ItemStack after = SpoilageEvents.process(stew, 10 * DAY, extras::add);
        helper.m_246336_(after.m_150930_(ModItems.SPOILED_FOOD.get()), "a spoiled stew becomes Spoiled Food");
        helper.m_246336_(extras.size() == 1 && extras.get(0).m_150930_(Items.f_42399_), "and hands its bowl back");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void unstampedFoodIsStampedNow(GameTestHelper helper) {
        // Unstamped food joins the clock now, rounded down to the half hour.
        ItemStack bread = new ItemStack(Items.f_42406_);
        // The consumer fails the test if it is ever called. The extra 100 ticks lie inside one
        // rounding step, so the stamp lands on 5 * DAY, which the assertion shows is itself a
        // whole number of steps.
        SpoilageEvents.process(bread, 5 * DAY + 100, s -> helper.m_177284_("bread has no container"));
        helper.m_246336_(Spoilage.isStamped(bread) && Spoilage.made(bread) == 5 * DAY,
                "stamped, rounded down to the half hour");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void oneItemSpoilsAtATime(GameTestHelper helper) {
        // Spoilage is per item: a stack loses one item per elapsed life,
        // not all of them at once.
        ItemStack beef = new ItemStack(Items.f_42579_, 5);
        // The stack is stamped at tick 0 and raw beef has a 4000-tick life. At 3999 no item has
        // reached its end, so process must return the very same stack object and emit nothing.
        Spoilage.setMade(beef, 0L);
        java.util.List<ItemStack> extras = new java.util.ArrayList<>();
        helper.m_246336_(SpoilageEvents.process(beef, 3999L, extras::add) == beef && extras.isEmpty(),
                "nothing spoils inside the first item's life");
        // At 4000 the first item's life is spent. One item leaves as a one-count rotten-flesh
        // stack through the consumer, and the other four keep the beef type. The stamp moves
        // forward by one life to 4000, so the next item is judged from a fresh start.
        ItemStack after = SpoilageEvents.process(beef, 4000L, extras::add);
        helper.m_246336_(after.m_150930_(Items.f_42579_) && after.m_41613_() == 4, "one beef of five spoils");
        helper.m_246336_(extras.size() == 1 && extras.get(0).m_150930_(Items.f_42583_)
                && extras.get(0).m_41613_() == 1, "into one Rotten Flesh");
        helper.m_246336_(Spoilage.made(after) == 4000L && Spoilage.stage(after, 4000L) == Spoilage.Stage.FRESH,
                "and the next one starts fresh");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void catchUpSpoilsOnePerLifeAndKeepsTheRest(GameTestHelper helper) {
        // The assertions imply a bread life of 12000 ticks. From 0 to DAY + 6000 = 30000, two
        // whole lives (24000 ticks) pass, so two of the ten spoil together as one stack of two and
        // eight remain.
        ItemStack bread = new ItemStack(Items.f_42406_, 10);
        Spoilage.setMade(bread, 0L);
        java.util.List<ItemStack> extras = new java.util.ArrayList<>();
        ItemStack after = SpoilageEvents.process(bread, DAY + 6000, extras::add);
        helper.m_246336_(after.m_41613_() == 8 && extras.size() == 1 && extras.get(0).m_41613_() == 2,
                "two of ten spoil: " + after + " " + extras);
        // The stamp advances only by the two spent lives, to 24000. That leaves 6000 of 12000
        // ticks used on the current loaf, so lifeLeft is 0.5 rather than the time being lost.
        helper.m_246336_(Spoilage.made(after) == DAY && Math.abs(Spoilage.lifeLeft(after, DAY + 6000) - 0.5) < 1e-9,
                "the leftover time carries over");
        // From the carried stamp 24000 to 5 * DAY = 120000 is 96000 ticks, which is eight lives of
        // 12000. That is one life for each of the eight remaining loaves, so the whole stack turns
        // into eight Spoiled Food.
        ItemStack gone = SpoilageEvents.process(after, 5 * DAY, extras::add);
        helper.m_246336_(gone.m_150930_(ModItems.SPOILED_FOOD.get()) && gone.m_41613_() == 8,
                "the last eight all spoil after eight more lives");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void foundFoodWaitsInItsChest(GameTestHelper helper) {
        // The relative spot is converted to an absolute position, because the found marker and
        // inFoundChest both work on real world coordinates.
        BlockPos chest = helper.m_177449_(new BlockPos(1, 1, 1));
        ItemStack bread = new ItemStack(Items.f_42406_, 3);
        // World-generated food carries no stamp; it is marked found so
        // that time cannot touch it while it sits in this chest.
        Spoilage.markFound(bread, chest.m_121878_());
        helper.m_277053_(Spoilage.isStamped(bread), "found food carries no stamp");
        // A thousand days of processing must return the same stack, leave it unstamped and never
        // call the consumer, which fails the test if used.
        helper.m_246336_(SpoilageEvents.process(bread, 1000 * DAY, s -> helper.m_177284_("nothing spoils"))
                == bread && !Spoilage.isStamped(bread), "and never ages, however long it waits");
        // Both the chest position and its neighbour count as the chest, so a found stack stays
        // frozen in either half of a double chest.
        helper.m_246336_(SpoilageEvents.inFoundChest(bread, chest)
                && SpoilageEvents.inFoundChest(bread, chest.m_122029_()),
                "frozen in its own chest, either half");
        // A position five blocks away and a null position must both report false, so frozen food
        // thaws the moment it leaves that container.
        helper.m_277053_(SpoilageEvents.inFoundChest(bread, chest.m_7918_(5, 0, 0))
                || SpoilageEvents.inFoundChest(bread, null), "not in another container");
        // Taking it out starts the clock: a carried stack is never found.
        var player = net.minecraftforge.common.util.FakePlayerFactory.getMinecraft(helper.m_177100_());
        // FakePlayerFactory hands back one shared fake player per level. Its inventory is cleared
        // first and again at the end so stacks from one test do not leak into another.
        player.m_150109_().m_6211_();
        player.m_150109_().m_6836_(0, bread);
        // The scan is the step the following checks rely on to drop the found marker and stamp the
        // stack at the level's current time. Slot 0 is then read back from the inventory.
        SpoilageEvents.scanInventory(player);
        ItemStack taken = player.m_150109_().m_8020_(0);
        // With spoilage switched off, the stamping checks are skipped. The frozen-in-chest checks
        // above run either way.
        if (Spoilage.enabled()) {
            helper.m_246336_(!Spoilage.isFound(taken) && Spoilage.isStamped(taken)
                    && Spoilage.stage(taken, Spoilage.now(helper.m_177100_())) == Spoilage.Stage.FRESH,
                    "taken out, its clock starts fresh");
        }
        player.m_150109_().m_6211_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void chestLootIsFoundNotAged(GameTestHelper helper) {
        // Real loot: roll the plains house chest until it drops food and
        // check that world-generated food is found, not aged.
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        boolean sawFood = false;
        // Up to 40 seeds are tried, and the loop stops after the first roll that yields any
        // tracked food. A seed that rolls no food only costs another pass.
        for (long seed = 1; seed <= 40 && !sawFood; seed++) {
            // Update flags 3 are used when the chest is placed for each round. The block entity at
            // that spot is then fetched and cast to a chest entity to receive the roll.
            helper.m_177100_().m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50087_.m_49966_(), 3);
            var chest = (net.minecraft.world.level.block.entity.ChestBlockEntity)
                    helper.m_177100_().m_7702_(pos);
            chest.m_59626_(new net.minecraft.resources.ResourceLocation(
                    "minecraft", "chests/village/village_plains_house"), seed);
            chest.m_59640_(null);
            for (int i = 0; i < chest.m_6643_(); i++) {
                ItemStack stack = chest.m_8020_(i);
                // Only stacks the spoilage system tracks are checked. Each must carry no stamp
                // and, with spoilage on, be marked found at this chest's position value, the same
                // key markFound receives in the test above.
                if (Spoilage.tracks(stack)) {
                    sawFood = true;
                    helper.m_277053_(Spoilage.isStamped(stack),
                            "chest food is not stamped: " + stack.m_41783_());
                    if (Spoilage.enabled()) {
                        helper.m_246336_(Spoilage.isFound(stack) && Spoilage.foundAt(stack) == pos.m_121878_(),
                                "it is found in this chest: " + stack.m_41783_());
                    }
                }
            }
            // The chest is emptied before the next seed so food from one roll is never counted
            // again in the next.
            chest.m_6211_();
        }
        helper.m_246336_(sawFood, "a plains house chest rolled food in 40 tries");
        // Once rolling is done, the chest is replaced with another block's default state so it
        // does not linger in the structure.
        helper.m_177100_().m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void oldStampsRestartOnce(GameTestHelper helper) {
        // Stamps in the old format restart fresh, so an existing stack
        // loses nothing on update.
        ItemStack beef = new ItemStack(Items.f_42579_, 6);
        // Only the old-format "fok_made" key is written, set to tick 0. Read under the new rules,
        // that would make the beef fifty days old.
        beef.m_41784_().m_128356_("fok_made", 0L);
        // Any split-off spoiled portion would reach the consumer and fail the test. All six items
        // must stay, and the old key must give way to a new-format stamp at the processing time,
        // 50 * DAY.
        ItemStack after = SpoilageEvents.process(beef, 50 * DAY,
                s -> helper.m_177284_("an old stack loses nothing on update"));
        helper.m_246336_(after == beef && beef.m_41613_() == 6, "all six kept");
        helper.m_246336_(!beef.m_41783_().m_128441_("fok_made") && Spoilage.made(beef) == 50 * DAY,
                "restamped fresh in the new format");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void batchesMergeIntoTheOlder(GameTestHelper helper) {
        var player = net.minecraftforge.common.util.FakePlayerFactory.getMinecraft(helper.m_177100_());
        player.m_150109_().m_6211_();
        ItemStack older = new ItemStack(Items.f_42406_, 3);
        ItemStack newer = new ItemStack(Items.f_42406_, 4);
        // The current time comes from the level rather than a constant, so the expected stamp
        // below is derived from this same value.
        long now = Spoilage.now(helper.m_177100_());
        // The older batch is stamped 6000 ticks behind the newer one. After the merge, all seven
        // loaves share the older stamp, and with it the shorter remaining life.
        Spoilage.setMade(older, now - 6000L);
        Spoilage.setMade(newer, now);
        player.m_150109_().m_6836_(0, older);
        // Slots 0 and 5 are not adjacent, so the scan itself must move the newer bread into the
        // older stack and leave slot 5 empty.
        player.m_150109_().m_6836_(5, newer);
        SpoilageEvents.scanInventory(player);
        ItemStack merged = player.m_150109_().m_8020_(0);
        helper.m_246336_(merged.m_41613_() == 7 && player.m_150109_().m_8020_(5).m_41619_(),
                "seven bread in one stack");
        // The merged batch keeps the older stamp, rounded down to the half
        // hour and moved by this dimension's climate.
        long expected = Math.floorDiv(now - 6000L, Spoilage.QUANTUM) * Spoilage.QUANTUM + SpoilageEvents.climateShift(player);
        // Math.floorDiv rounds toward earlier time even when now - 6000 is negative in a young
        // test world, where plain division would round toward zero. The dimension's climate shift
        // is then added on top.
        helper.m_246336_(Spoilage.made(merged) == expected, "at the older stamp (moved for the test world's climate)");
        player.m_150109_().m_6211_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void dryingRackMakesJerky(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 2, 1);
        helper.m_177245_(pos, ModBlocks.DRYING_RACK.get());
        DryingRackBlockEntity rack = helper.m_177347_(pos);
        helper.m_246336_(rack.insert(new ItemStack(Items.f_42579_)), "raw beef hangs on the rack");
        helper.m_277053_(rack.insert(new ItemStack(Items.f_41905_)), "stone does not");
        // The required drying time is read from config, so the test keeps matching whatever value
        // is configured.
        int needed = SurvivalConfig.DRYING_TICKS.get();
        // No sun or rain: nothing dries, whatever the time.
        rack.advance(false, needed);
        // With the first argument false, a full drying time leaves the beef unchanged. Drying
        // therefore hinges on that flag, not on elapsed ticks alone.
        helper.m_246336_(rack.items().get(0).m_150930_(Items.f_42579_), "no sun or rain: nothing dries");
        // In the sun: jerky.
        rack.advance(true, needed);
        // The same tick count with the flag true completes the drying.
        helper.m_246336_(rack.items().get(0).m_150930_(ModItems.JERKY.get()),
                "a full drying time in the sun makes jerky");
        // take must hand back the finished jerky rather than leave it hanging on the rack.
        helper.m_246336_(rack.take().m_150930_(ModItems.JERKY.get()), "and the jerky comes off first");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void stewPotCooksFourServings(GameTestHelper helper) {
        // A lit campfire and a pot on it, with water and the ingredients
        // in, makes four servings of Hunter's Stew.
        BlockPos fire = new BlockPos(1, 2, 1);
        // The pot sits directly on top of the campfire.
        BlockPos potPos = fire.m_7494_();
        // The campfire's state has its lit property set to true. heated is checked at the pot's
        // absolute position one block above it.
        helper.m_177252_(fire, net.minecraft.world.level.block.Blocks.f_50683_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.CampfireBlock.f_51227_, true));
        helper.m_177245_(potPos, ModBlocks.STEW_POT.get());
        StewPotBlockEntity pot = helper.m_177347_(potPos);
        helper.m_246336_(pot.addWater(), "water goes in");
        // Each of the five stacks must be accepted. The later message names the stew these
        // ingredients make.
        for (ItemStack in : List.of(new ItemStack(Items.f_42579_), new ItemStack(Items.f_42486_),
                new ItemStack(Items.f_42620_), new ItemStack(Items.f_42619_),
                new ItemStack(Items.f_41952_))) {
            helper.m_246336_(pot.addIngredient(in), in + " goes in");
        }
        // An item that is not an ingredient is refused even while the pot still has room.
        helper.m_277053_(pot.addIngredient(new ItemStack(Items.f_41905_)), "stone is no ingredient");
        helper.m_246336_(StewPotBlockEntity.heated(helper.m_177100_(), helper.m_177449_(potPos)),
                "a lit campfire heats the pot");
        // cook is driven directly with a heated flag of true and the configured stew time, so the
        // test never waits for world ticks.
        pot.cook(true, SurvivalConfig.STEW_TICKS.get());
        helper.m_246336_(pot.servings() == 4, "a batch is four servings");
        // Taking one serving lowers the count from four to three.
        ItemStack bowl = pot.takeServing();
        helper.m_246336_(bowl.m_150930_(ModItems.HUNTERS_STEW.get()), "Hunter's Stew from meat, potato, carrot and mushroom");
        helper.m_246336_(pot.servings() == 3, "three left");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void untaggedFoodGetsAFallbackClass(GameTestHelper helper) {
        // Each case reaches fallback through a different kind of item: a bowl food, raw meat, a
        // crop and a non-food block item.
        helper.m_246336_(ShelfLife.fallback(new ItemStack(Items.f_42400_)) == ShelfLife.COOKED,
                "a bowl food is cooked");
        helper.m_246336_(ShelfLife.fallback(new ItemStack(Items.f_42579_)) == ShelfLife.RAW,
                "raw meat is raw");
        helper.m_246336_(ShelfLife.fallback(new ItemStack(Items.f_42619_)) == ShelfLife.FRESH,
                "a carrot is fresh");
        helper.m_246336_(ShelfLife.fallback(new ItemStack(Items.f_41905_)) == ShelfLife.NOT_FOOD,
                "stone is not food");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void rainCollectorFillsABucket(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 2, 1);
        // The collector starts at level 8. After one bucket the level must read 5, so a bucket
        // draws three levels, matching the three bottles in the message.
        helper.m_177252_(pos, ModBlocks.RAIN_COLLECTOR.get().m_49966_()
                .m_61124_(RainCollectorBlock.LEVEL, 8));
        // Full of water: a bucket takes three bottles' worth.
        var player = net.minecraftforge.common.util.FakePlayerFactory.getMinecraft(helper.m_177100_());
        player.m_150109_().m_6211_();
        // The main-hand item is the one the collector's use handler converts; the check below
        // expects it to become a filled bucket.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        BlockPos abs = helper.m_177449_(pos);
        // The click is simulated on the top face at the block's centre. The absolute position
        // serves both as the hit location and as the target block.
        helper.m_177232_(pos).m_60664_(helper.m_177100_(), player, InteractionHand.MAIN_HAND,
                new BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(abs), Direction.UP, abs, false));
        helper.m_246336_(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42447_),
                "a bucket takes water");
        helper.m_246336_(helper.m_177232_(pos).m_61143_(RainCollectorBlock.LEVEL) == 5,
                "three bottles' worth");
        player.m_150109_().m_6211_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void canAlarmRattles(GameTestHelper helper) {
        BlockPos floor = new BlockPos(1, 1, 1);
        BlockPos pos = floor.m_7494_();
        // A solid block under the alarm gives the rig something to stand on.
        helper.m_177245_(floor, net.minecraft.world.level.block.Blocks.f_50069_);
        helper.m_177245_(pos, ModBlocks.CAN_ALARM.get());
        // Something walked through: the rig rattles.
        var state = helper.m_177232_(pos);
        // rattle is called directly with a null last argument, so no entity has to walk through
        // the rig for the state to flip.
        CanAlarmBlock.rattle(helper.m_177100_(), helper.m_177449_(pos), state, null);
        helper.m_246336_(helper.m_177232_(pos).m_61143_(CanAlarmBlock.RATTLING),
                "rattling after something walked through");
        // Compass headings from one position to another.
        helper.m_246336_(CanAlarmBlock.compass(BlockPos.f_121853_, new BlockPos(0, 0, -10)).equals("north"),
                "negative z is north");
        // compass reads the offset from the first position to the second. Equal +10 steps on x and
        // z fall on the southeast diagonal, while -10 on z alone reads north.
        helper.m_246336_(CanAlarmBlock.compass(BlockPos.f_121853_, new BlockPos(10, 0, 10)).equals("southeast"),
                "+x+z is southeast");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void fieldCampfireCooksThenBurnsOut(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 2, 1);
        helper.m_177245_(pos, ModBlocks.FIELD_CAMPFIRE.get());
        FieldCampfireBlockEntity fire = helper.m_177347_(pos);
        helper.m_246336_(fire.place(new ItemStack(Items.f_42579_)), "raw beef goes on the fire");
        helper.m_277053_(fire.place(new ItemStack(Items.f_41905_)), "stone does not");
        BlockPos abs = helper.m_177449_(pos);
        // 600 ticks of burning cook the beef. The following check looks for the cooked item within
        // 2.0 blocks of the fire.
        fire.burn(helper.m_177100_(), abs, helper.m_177232_(pos), 600);
        helper.m_177194_(Items.f_42580_, pos, 2.0);
        // It is lit, so a pot on top is heated.
        helper.m_246336_(StewPotBlockEntity.heated(helper.m_177100_(), abs.m_7494_()),
                "a lit field campfire heats a pot above it");
        // A further burn for the full configured fuel life spends the fuel. The heated check sits
        // between the two burns, while the fire is still lit.
        fire.burn(helper.m_177100_(), abs, helper.m_177232_(pos), SurvivalConfig.FIELD_CAMPFIRE_BURN_TICKS.get());
        helper.m_277053_(helper.m_177232_(pos).m_61143_(FieldCampfireBlock.LIT),
                "it goes out when its fuel is spent");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void grateHoldsTwoMeatsOrFourSkewers(GameTestHelper helper) {
        // Four lanes: a steak takes two, a skewer one.
        BlockPos pos = new BlockPos(1, 2, 1);
        helper.m_177245_(pos, ModBlocks.FIELD_CAMPFIRE.get());
        FieldCampfireBlockEntity fire = helper.m_177347_(pos);
        // Each raw meat takes two of the four lanes, so two meats fill the grate. A third meat and
        // even a one-lane skewer are then refused.
        helper.m_246336_(fire.place(new ItemStack(Items.f_42579_)) && fire.place(new ItemStack(Items.f_42485_)),
                "two steaks fit");
        helper.m_277053_(fire.place(new ItemStack(Items.f_42658_)), "a third does not");
        helper.m_277053_(fire.place(new ItemStack(ModItems.RAW_SKEWER.get())), "nor a skewer: the steaks take all four lanes");
        // A second fire two blocks along gives the skewers an empty grate of their own.
        BlockPos other = new BlockPos(3, 2, 1);
        helper.m_177245_(other, ModBlocks.FIELD_CAMPFIRE.get());
        FieldCampfireBlockEntity skewers = helper.m_177347_(other);
        for (int i = 0; i < 4; i++) {
            helper.m_246336_(skewers.place(new ItemStack(ModItems.RAW_SKEWER.get())), "skewer " + (i + 1) + " fits");
        }
        helper.m_277053_(skewers.place(new ItemStack(ModItems.RAW_SKEWER.get())), "a fifth does not");
        BlockPos abs = helper.m_177449_(other);
        // 600 ticks cook all four skewers. Cooked items leave the grate, so the used lane count
        // drops from 4 to 0.
        skewers.burn(helper.m_177100_(), abs, helper.m_177232_(other), 600);
        helper.m_177194_(ModItems.SKEWER.get(), other, 2.0);
        helper.m_246336_(skewers.grill().usedLanes() == 0, "cooked skewers come off the grate");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void cookingPotLoadsARecipeFromTheInventory(GameTestHelper helper) {
        // No campfire is placed under this pot; per the message below, the pot counts as heated on
        // its own.
        BlockPos pot = new BlockPos(1, 2, 1);
        helper.m_177245_(pot, ModBlocks.STEW_POT.get());
        StewPotBlockEntity entity = helper.m_177347_(pot);
        helper.m_246336_(StewPotBlockEntity.heated(helper.m_177100_(), helper.m_177449_(pot)),
                "the pot's own fire heats it");
        var player = net.minecraftforge.common.util.FakePlayerFactory.getMinecraft(helper.m_177100_());
        player.m_150109_().m_6211_();
        java.util.List<StewRecipes.StewRecipe> recipes = StewRecipes.all();
        // The test relies on the first entry of StewRecipes.all() being bone broth, since the
        // following checks assume two bones and a carrot.
        StewRecipes.StewRecipe broth = recipes.get(0);

        // Missing ingredients: bone broth needs two bones and a carrot.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42500_));
        // loadRecipe reports a shortfall as the string "missing" and success as null.
        helper.m_246336_("missing".equals(entity.loadRecipe(player, broth)), "one bone is not enough");
        player.m_150109_().m_36054_(new ItemStack(Items.f_42500_));
        // Three carrots go in, so the check after loading can tell that exactly one was taken and
        // two remain.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42619_, 3));
        // The pot still has no water, so loading must draw it from this carried bucket.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42447_));
        helper.m_246336_(entity.loadRecipe(player, broth) == null, "two bones and a carrot load");
        helper.m_246336_(entity.hasWater(), "the carried water bucket fills the pot");
        // After loading, one empty bucket is back in the inventory in place of the full one.
        helper.m_246336_(player.m_150109_().m_18947_(Items.f_42446_) == 1, "and comes back empty");
        helper.m_246336_(player.m_150109_().m_18947_(Items.f_42619_) == 2
                && player.m_150109_().m_18947_(Items.f_42500_) == 0, "exactly the recipe's items leave the inventory");

        entity.cook(true, SurvivalConfig.STEW_TICKS.get());
        // cook is again called directly with the configured time and a heated flag of true.
        helper.m_246336_(entity.takeServing().m_150930_(ModItems.BONE_BROTH.get()), "it cooks Bone Broth");

        // The pot's grate has two spots.
        helper.m_246336_(entity.grillPlace(new ItemStack(Items.f_42579_))
                && entity.grillPlace(new ItemStack(Items.f_42579_)), "two spots on the pot's grate");
        // The pot's grate has two spots, so a third piece of meat is refused.
        helper.m_277053_(entity.grillPlace(new ItemStack(Items.f_42579_)), "and no third");
        player.m_150109_().m_6211_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void fridgeTimeAgesFoodSlower(GameTestHelper helper) {
        // Four hours in a fridge at a quarter rate age the item one hour.
        ItemStack beef = new ItemStack(Items.f_42579_);
        Spoilage.setMade(beef, 0L);
        // Chilling starts at tick 0 at a quarter of the normal rate.
        Spoilage.chill(beef, 0L, 0.25);
        Spoilage.unchill(beef, 4000L);
        // Unchilled at 4000, the 4000 ticks count as 1000 of ageing, so the stamp moves from 0 to
        // 4000 - 1000 = 3000, which is round(4000 * 0.75).
        helper.m_246336_(Spoilage.made(beef) == Math.round(4000 * 0.75),
                "four hours in a fridge age it one hour");
        // At 4000 the beef has used 1000 of its 4000-tick life, so it still reads fresh.
        helper.m_246336_(Spoilage.stage(beef, 4000L) == Spoilage.Stage.FRESH,
                "so raw beef is still fresh");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void teammatesSharingAPotAreWellFed(GameTestHelper helper) {
        BlockPos fire = new BlockPos(1, 2, 1);
        BlockPos potPos = fire.m_7494_();
        helper.m_177252_(fire, net.minecraft.world.level.block.Blocks.f_50683_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.CampfireBlock.f_51227_, true));
        helper.m_177245_(potPos, ModBlocks.STEW_POT.get());
        StewPotBlockEntity pot = helper.m_177347_(potPos);
        // The return value of addWater is ignored here; the call only sets up the pot.
        pot.addWater();
        // This is the same two bones and a carrot that made bone broth in the cooking-pot test.
        for (ItemStack in : List.of(new ItemStack(Items.f_42500_), new ItemStack(Items.f_42500_),
                new ItemStack(Items.f_42619_))) {
            pot.addIngredient(in);
        }
        pot.cook(true, SurvivalConfig.STEW_TICKS.get());
        // Two teammates share the pot; each eats a serving.
        var first = net.minecraftforge.common.util.FakePlayerFactory.get(helper.m_177100_(),
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "survival_test_a"));
        var second = net.minecraftforge.common.util.FakePlayerFactory.get(helper.m_177100_(),
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "survival_test_b"));
        var board = helper.m_177100_().m_6188_();
        // The team is looked up first and created only if absent, so a team left by an earlier run
        // is reused rather than created twice.
        var team = board.m_83489_("survival_test") != null ? board.m_83489_("survival_test")
                : board.m_83492_("survival_test");
        // Players join the team by their scoreboard name.
        board.m_6546_(first.m_6302_(), team);
        board.m_6546_(second.m_6302_(), team);
        // This takeServing overload takes the eating player. After the first player eats alone,
        // nobody has Well Fed.
        helper.m_246336_(pot.takeServing(first).m_150930_(ModItems.BONE_BROTH.get()), "two bones and a carrot make Bone Broth");
        helper.m_277053_(first.m_21023_(ModEffects.WELL_FED.get()), "one person eating alone is not Well Fed");
        pot.takeServing(second);
        // Only after a second teammate takes a serving from the same pot do both players have the
        // effect.
        helper.m_246336_(first.m_21023_(ModEffects.WELL_FED.get()) && second.m_21023_(ModEffects.WELL_FED.get()),
                "teammates sharing a pot are Well Fed");
        // The team is removed so it does not stay in the level's scoreboard after the test.
        board.m_83475_(team);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void climateMovesTheStamp(GameTestHelper helper) {
        // Heat moves the stamp earlier.
        ItemStack bread = new ItemStack(Items.f_42406_);
        Spoilage.setMade(bread, 10 * DAY);
        // A negative adjustment moves the stamp 20 ticks earlier, to 10 * DAY - 20, so the bread
        // counts as that much older.
        Spoilage.adjustMade(bread, -20);
        helper.m_246336_(Spoilage.made(bread) == 10 * DAY - 20, "heat moves the stamp earlier");
        helper.m_177412_();
    }

    /**
     * A tier of 0 is the Clean state the message names. The check reads whatever state the test
     * server's world is in, so it holds only outside an active Carrion round.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void noBlightWithoutCarrion(GameTestHelper helper) {
        // A plain world, even with Outbreak installed, is Clean.
        helper.m_246336_(CarrionBlight.tier() == 0, "outside a Carrion round (or without Outbreak) World Infection is Clean");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void taggedItemsLeaveTheLoot(GameTestHelper helper) {
        // The chest filter: every stack carrying the tag comes out and the
        // rest stays.
        RemoveFromLootModifier strip = new RemoveFromLootModifier(new net.minecraft.world.level.storage.loot.predicates.LootItemCondition[0], net.minecraft.tags.ItemTags.f_13167_);
        // A minimal loot context is built from the test level and a parameter set, so that apply
        // has a context to receive.
        var context = new net.minecraft.world.level.storage.loot.LootContext.Builder(
                new net.minecraft.world.level.storage.loot.LootParams.Builder(helper.m_177100_())
                        .m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81410_)).m_287259_(null);
        // The list type matches what the modifier's apply takes. Of the three stacks, only the
        // bread should survive, which means the other two both carry the tag.
        var loot = new it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack>(List.of(
                new ItemStack(Items.f_41870_, 3), new ItemStack(Items.f_42406_), new ItemStack(Items.f_41937_)));
        var out = strip.apply(loot, context);
        helper.m_246336_(out.size() == 1 && out.get(0).m_150930_(Items.f_42406_), "every tagged stack leaves the loot, the rest stays: " + out);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void removeFromLootModifierLoads(GameTestHelper helper) {
        // The chest filter is shipped data: the resource exists and decodes
        // with the modifier's codec.
        net.minecraft.resources.ResourceLocation file = com.welvatra.survivalprotocol.SurvivalProtocolMod
                .id("loot_modifiers/remove_from_loot.json");
        // The file is looked up through the running server's resource manager, so the check covers
        // what is actually loaded.
        java.util.Optional<net.minecraft.server.packs.resources.Resource> resource = helper.m_177100_().m_7654_()
                .m_177941_().m_213713_(file);
        helper.m_246336_(resource.isPresent(), "the mod ships " + file);
        // try-with-resources closes the reader even when parsing fails.
        try (var reader = resource.get().m_215508_()) {
            var json = com.google.gson.JsonParser.parseReader(reader);
            // CODEC.parse with JsonOps gives a DataResult whose result() is empty when decoding
            // fails, which turns a malformed file into a failed check.
            helper.m_246336_(RemoveFromLootModifier.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, json)
                    .result().isPresent(), "remove_from_loot.json decodes with the modifier's codec");
        } catch (java.io.IOException e) {
            // A read error fails the test with the file name and the exception message.
            helper.m_177284_("could not read " + file + ": " + e.getMessage());
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void sleepingBagIsASpawnPoint(GameTestHelper helper) {
        // A standing floor so the bag's foot has something to rest on.
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                // A 3x3 floor one layer down supports both halves of the bag.
                helper.m_177245_(new BlockPos(x, 1, z), net.minecraft.world.level.block.Blocks.f_50069_);
            }
        }
        BlockPos bag = new BlockPos(1, 2, 1);
        BlockPos foot = bag.m_122019_();
        // The head state is built once. The foot copies it with only PART changed, so both halves
        // share the NORTH facing.
        var head = ModBlocks.SLEEPING_BAG.get().m_49966_()
                .m_61124_(SleepingBagBlock.f_54117_, Direction.NORTH)
                .m_61124_(SleepingBagBlock.PART, net.minecraft.world.level.block.state.properties.BedPart.HEAD);
        helper.m_177252_(foot, head.m_61124_(SleepingBagBlock.PART, net.minecraft.world.level.block.state.properties.BedPart.FOOT));
        helper.m_177252_(bag, head);
        // The bag's state answers a respawn lookup the way a bed does.
        var state = helper.m_177232_(bag);
        // The respawn lookup is asked of the block state itself with a null last argument, just as
        // it would be for a bed.
        helper.m_246336_(state.getRespawnPosition(net.minecraft.world.entity.EntityType.f_20532_,
                helper.m_177100_(), helper.m_177449_(bag), 0.0f, null).isPresent(),
                "a placed sleeping bag is a respawn point, like a bed");
        // Breaking either half drops the item once; the other half breaks
        // without a second drop.
        helper.m_177100_().m_46961_(helper.m_177449_(foot), true);
        // After only the foot is broken, the head half must be gone as well.
        helper.m_177341_(ModBlocks.SLEEPING_BAG.get(), bag);
        // The count sums stack sizes of matching item entities within 3 blocks of the bag. One
        // stack of two would fail as surely as two drops.
        int dropped = helper.m_177100_().m_45976_(net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(helper.m_177449_(bag)).m_82400_(3)).stream()
                .filter(item -> item.m_32055_().m_150930_(ModItems.SLEEPING_BAG.get()))
                .mapToInt(item -> item.m_32055_().m_41613_()).sum();
        helper.m_246336_(dropped == 1, "a sleeping bag is two blocks long and breaking either half drops one bag, got " + dropped);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "tent_area")
    public static void tentPitchesSheltersAndFallsWhole(GameTestHelper helper) {
        // A flat floor of supports big enough for the three-wide cloth.
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                helper.m_177245_(new net.minecraft.core.BlockPos(x, 0, z), net.minecraft.world.level.block.Blocks.f_50069_);
            }
        }
        // The tent's centre is the absolute spot one layer above the floor.
        BlockPos centre = helper.m_177449_(new BlockPos(2, 1, 2));
        var tent = ModBlocks.TARP_TENT.get();
        // canPitch is checked first, and pitch then places the tent on the same ground.
        helper.m_246336_(com.welvatra.survivalprotocol.block.TarpTentBlock.canPitch(helper.m_177100_(), centre,
                Direction.NORTH), "room for a tent on level ground");
        tent.pitch(helper.m_177100_(), centre, Direction.NORTH);

        // Sixteen canvas pieces, the floor layer left free for blocks.
        int pieces = 0;
        // cellPos maps column, layer and row onto a 3x3x3 grid around the centre. Of its 27 cells,
        // 16 must hold canvas.
        for (int column = 0; column < 3; column++) {
            for (int layer = 0; layer < 3; layer++) {
                for (int row = 0; row < 3; row++) {
                    if (helper.m_177100_().m_8055_(
                            com.welvatra.survivalprotocol.block.TarpTentBlock
                                    .cellPos(centre, Direction.NORTH, column, layer, row)).m_60713_(tent)) {
                        pieces++;
                    }
                }
            }
        }
        helper.m_246336_(pieces == 16, "a pitched wall tent is 16 canvas pieces, got " + pieces);
        // All nine cells of layer 0 must be air, so the floor layer stays free for blocks.
        for (int column = 0; column < 3; column++) {
            for (int row = 0; row < 3; row++) {
                helper.m_246336_(helper.m_177100_().m_8055_(
                        com.welvatra.survivalprotocol.block.TarpTentBlock.cellPos(centre, Direction.NORTH, column, 0, row))
                        .m_60795_(), "the floor layer stays free for blocks, column " + column + " row " + row);
            }
        }
        helper.m_246336_(helper.m_177100_().m_8055_(centre).m_60795_()
                && helper.m_177100_().m_8055_(centre.m_7494_()).m_60795_(), "the middle of the tent is open, two blocks high");

        // The ridge carries the shelter, and the roof hides the middle
        // from the sky.
        helper.m_246336_(helper.m_177100_().m_7702_(centre.m_6630_(2))
                instanceof com.welvatra.survivalprotocol.block.TarpTentBlockEntity,
                "the ridge carries the shelter");
        // A heightmap value is one above the highest blocking block in that column. A value above
        // centre y + 2 therefore means something at ridge height or higher shelters the middle.
        helper.m_246336_(helper.m_177100_().m_6924_(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, centre.m_123341_(), centre.m_123343_())
                > centre.m_123342_() + 2, "the roof keeps the rain off the middle");
        // interior gives the tent's inside region, which must contain the centre point of the
        // middle block.
        helper.m_246336_(com.welvatra.survivalprotocol.block.TarpTentBlock.interior(centre)
                .m_82390_(net.minecraft.world.phys.Vec3.m_82539_(centre)), "standing in the middle is inside");

        // A player the tent marks as inside is sheltered.
        var camper = net.minecraftforge.common.util.FakePlayerFactory.get(helper.m_177100_(),
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "survival_test_camper"));
        // shelter is called directly, so the camper does not need to stand in the tent for the
        // check.
        com.welvatra.survivalprotocol.camp.TentShelter.shelter(camper);
        helper.m_246336_(com.welvatra.survivalprotocol.camp.TentShelter.isSheltered(camper),
                "a player the tent sees inside is sheltered");

        // Breaking one piece takes the whole tent down.
        helper.m_177100_().m_46961_(
                com.welvatra.survivalprotocol.block.TarpTentBlock.cellPos(centre, Direction.NORTH, 0, 1, 0),
                false);
        // Every one of the 27 grid cells is checked after a single wall piece breaks. Afterwards,
        // the tent item is looked for within 2.0 blocks of the middle.
        for (int column = 0; column < 3; column++) {
            for (int layer = 0; layer < 3; layer++) {
                for (int row = 0; row < 3; row++) {
                    helper.m_277053_(helper.m_177100_().m_8055_(
                            com.welvatra.survivalprotocol.block.TarpTentBlock
                                    .cellPos(centre, Direction.NORTH, column, layer, row)).m_60713_(tent),
                            "breaking one piece takes the whole tent down");
                }
            }
        }
        // The tent comes back as an item.
        helper.m_177194_(ModItems.TARP_TENT.get(), new net.minecraft.core.BlockPos(2, 1, 2), 2.0);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "tent_area")
    public static void oldTentFloorClearsAndCanBeBuiltOver(GameTestHelper helper) {
        // A level floor to pitch on.
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                helper.m_177245_(new net.minecraft.core.BlockPos(x, 0, z), net.minecraft.world.level.block.Blocks.f_50069_);
            }
        }
        BlockPos centre = helper.m_177449_(new BlockPos(2, 1, 2));
        var tent = ModBlocks.TARP_TENT.get();
        tent.pitch(helper.m_177100_(), centre, Direction.NORTH);

        // Tent pieces on the floor layer, as an older tent left them. They
        // must have no shape, or a click on the floor would hit them.
        for (int row = 0; row < 3; row++) {
            // Columns 0 and 2 in each row give six floor-layer cells. Each is set with the facing,
            // column, layer and row properties that mark it as part of this tent.
            for (int column : new int[] { 0, 2 }) {
                helper.m_177100_().m_7731_(
                        com.welvatra.survivalprotocol.block.TarpTentBlock
                                .cellPos(centre, Direction.NORTH, column, 0, row),
                        tent.m_49966_()
                                .m_61124_(com.welvatra.survivalprotocol.block.TarpTentBlock.f_54117_, Direction.NORTH)
                                .m_61124_(com.welvatra.survivalprotocol.block.TarpTentBlock.COLUMN, column)
                                .m_61124_(com.welvatra.survivalprotocol.block.TarpTentBlock.LAYER, 0)
                                .m_61124_(com.welvatra.survivalprotocol.block.TarpTentBlock.ROW, row), 3);
            }
        }
        // The probe cell is in column 0, row 1 of the floor layer.
        BlockPos oldWall = com.welvatra.survivalprotocol.block.TarpTentBlock
                .cellPos(centre, Direction.NORTH, 0, 0, 1);
        // The piece's shape there must be empty, so clicks pass through to the floor below.
        helper.m_246336_(helper.m_177100_().m_8055_(oldWall)
                .m_60808_(helper.m_177100_(), oldWall).m_83281_(),
                "an old floor piece has no shape, so clicks reach the floor");

        // Building over one old floor piece leaves the tent standing.
        helper.m_177100_().m_7731_(oldWall, net.minecraft.world.level.block.Blocks.f_50091_.m_49966_(), 3);
        // The crane is the ridge two blocks above the centre, the same block that carries the
        // tent's block entity.
        BlockPos crane = centre.m_6630_(2);
        helper.m_246336_(helper.m_177100_().m_8055_(crane).m_60713_(tent),
                "building over an old floor piece leaves the tent standing");
        // One tick of the ridge's shelter clears the old floor pieces.
        var craneEntity = (com.welvatra.survivalprotocol.block.TarpTentBlockEntity)
                helper.m_177100_().m_7702_(crane);
        // serverTick is called once directly on the ridge's block entity rather than waiting a
        // world tick.
        com.welvatra.survivalprotocol.block.TarpTentBlockEntity.serverTick(
                helper.m_177100_(), crane, helper.m_177100_().m_8055_(crane), craneEntity);

        // The ridge clears the old floor, keeps the built block, and
        // keeps the walls.
        for (int row = 0; row < 3; row++) {
            for (int column : new int[] { 0, 2 }) {
                BlockPos cell = com.welvatra.survivalprotocol.block.TarpTentBlock
                        .cellPos(centre, Direction.NORTH, column, 0, row);
                // The probe cell is skipped because a built block now stands there.
                if (!cell.equals(oldWall)) {
                    helper.m_246336_(helper.m_177100_().m_8055_(cell).m_60795_(),
                            "the ridge clears old floor pieces: " + cell);
                }
            }
        }
        helper.m_246336_(helper.m_177100_().m_8055_(oldWall).m_60713_(net.minecraft.world.level.block.Blocks.f_50091_),
                "the block built along the wall stays");
        helper.m_246336_(helper.m_177100_().m_8055_(
                com.welvatra.survivalprotocol.block.TarpTentBlock.cellPos(centre, Direction.NORTH, 0, 1, 1))
                .m_60713_(tent), "the walls above the floor stay");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void kettleBoilsOnlyOnAFire(GameTestHelper helper) {
        // A campfire with a kettle above it boils; one without, does not.
        BlockPos fire = new BlockPos(1, 1, 1);
        BlockPos kettlePos = fire.m_7494_();
        // The cold kettle stands away from the fire, with nothing lit under it.
        BlockPos coldPos = new BlockPos(0, 2, 0);
        var kettle = (CampKettleBlock) ModBlocks.CAMP_KETTLE.get();
        helper.m_177252_(fire, net.minecraft.world.level.block.Blocks.f_50683_.m_49966_()
                .m_61124_(net.minecraft.world.level.block.CampfireBlock.f_51227_, true));
        helper.m_177252_(kettlePos, kettle.m_49966_().m_61124_(CampKettleBlock.WATER, 3));
        // Both kettles start with the same water level of 3, so the fire is the only difference
        // between them.
        helper.m_177252_(coldPos, kettle.m_49966_().m_61124_(CampKettleBlock.WATER, 3));
        // boil returns whether it boiled, and the cold kettle must return false.
        helper.m_277053_(kettle.boil(helper.m_177100_(), helper.m_177449_(coldPos),
                helper.m_177232_(coldPos)), "no fire, no boil");
        helper.m_246336_(kettle.boil(helper.m_177100_(), helper.m_177449_(kettlePos),
                helper.m_177232_(kettlePos)), "a lit campfire boils it");
        helper.m_246336_(helper.m_177232_(kettlePos).m_61143_(CampKettleBlock.BOILED), "the kettle shows boiled");
        // Boiled water is a bottle of purified water.
        helper.m_277053_(CampKettleBlock.purifiedWater().m_41619_(), "boiled water bottles as purified water");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void coldCacheChillsWhileIced(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 2, 1);
        helper.m_177245_(pos, ModBlocks.COLD_CACHE.get());
        ColdCacheBlockEntity cache = helper.m_177347_(pos);
        // Put food in and fill the ice.
        ItemStack beef = new ItemStack(Items.f_42579_);
        // The beef is stamped at the level's current time, so chilling starts from a live stamp.
        com.welvatra.survivalprotocol.spoilage.Spoilage.setMade(beef,
                com.welvatra.survivalprotocol.spoilage.Spoilage.now(helper.m_177100_()));
        // Food goes into slot 0 before the ice, so adding ice must start chilling what is already
        // inside.
        cache.m_6836_(0, beef);
        helper.m_246336_(cache.addIce(new ItemStack(Items.f_41980_)), "ice goes in");
        // Iced must show both on the block entity and as the ICED block-state property.
        helper.m_246336_(cache.isIced() && helper.m_177232_(pos).m_61143_(ColdCacheBlock.ICED), "the cache is iced");
        // The beef starts chilling the moment it is in.
        helper.m_246336_(cache.m_8020_(0).m_41783_() != null
                && cache.m_8020_(0).m_41783_().m_128441_("fok_chill"), "food inside starts chilling");
        // Burn the ice away: the food is credited and stops chilling.
        cache.burnIce(Long.MAX_VALUE >> 2); // a huge jump, far past the ice's life
        // Long.MAX_VALUE >> 2 is about 2.3e18, a quarter of the long range, which is far past any
        // ice life.
        helper.m_277053_(cache.isIced() || helper.m_177232_(pos).m_61143_(ColdCacheBlock.ICED),
                "the ice melts");
        // The "fok_chill" tag must be gone from the food, though a stack with no tag at all also
        // passes.
        helper.m_277053_(cache.m_8020_(0).m_41783_() != null
                && cache.m_8020_(0).m_41783_().m_128441_("fok_chill"), "melted, the food is credited and no longer chilled");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void hoodedLanternShutters(GameTestHelper helper) {
        BlockPos pos = new BlockPos(1, 1, 1);
        helper.m_177245_(pos, ModBlocks.HOODED_LANTERN.get());
        // Open: full light. Shuttered: dim.
        helper.m_246336_(helper.m_177232_(pos).m_60791_() == 15, "open, it gives full light");
        // Only the SHUTTERED property changes; the light level read back must drop from 15 to 3.
        helper.m_177252_(pos, helper.m_177232_(pos).m_61124_(HoodedLanternBlock.SHUTTERED, true));
        helper.m_246336_(helper.m_177232_(pos).m_60791_() == 3, "shuttered, it is dim");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "tent_area")
    public static void fishTrapCatchesInOpenWater(GameTestHelper helper) {
        // A stone basin of water with the trap in its middle.
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                helper.m_177245_(new BlockPos(x, 0, z), net.minecraft.world.level.block.Blocks.f_50069_);
                // The outer ring of the upper layer is stone and the inner 3x3 is water, forming a
                // basin.
                boolean ring = x == 0 || z == 0 || x == 4 || z == 4;
                helper.m_177245_(new BlockPos(x, 1, z), ring
                        ? net.minecraft.world.level.block.Blocks.f_50069_
                        : net.minecraft.world.level.block.Blocks.f_49990_);
            }
        }
        BlockPos pos = new BlockPos(2, 1, 2);
        // The trap is placed waterlogged at the basin's centre.
        helper.m_177252_(pos, ModBlocks.FISH_TRAP.get().m_49966_()
                .m_61124_(FishTrapBlock.WATERLOGGED, true));
        // The trap is surrounded by eight water cells on its own layer, well above the minimum of
        // four checked here.
        helper.m_246336_(FishTrapBlock.waterAround(helper.m_177100_(), helper.m_177449_(pos)) >= 4,
                "open water round the trap");
        var trap = (FishTrapBlockEntity) helper.m_177347_(pos);
        // catchFish is called once directly, so the result does not depend on waiting world ticks.
        trap.catchFish(helper.m_177100_());
        // Slot 0 must hold an item carrying the checked item tag.
        helper.m_246336_(trap.m_8020_(0).m_204117_(net.minecraft.tags.ItemTags.f_13156_),
                "the trap caught a fish: " + trap.m_8020_(0));
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void coveredRackDriesInRain(GameTestHelper helper) {
        BlockPos rack = new BlockPos(1, 1, 1);
        helper.m_177245_(rack, ModBlocks.DRYING_RACK.get());
        // The rack is placed first and then given a state with COVERED set, as a fitted tarp would
        // leave it.
        helper.m_177252_(rack, ModBlocks.DRYING_RACK.get().m_49966_()
                .m_61124_(DryingRackBlock.COVERED, true));
        BlockPos abs = helper.m_177449_(rack);
        // A fitted tarp covers the rack: in daylight it dries at the
        // covered rate, rain or not.
        helper.m_246336_(DryingRackBlockEntity.covered(helper.m_177100_(), abs), "a fitted tarp covers the rack");
        // The expected value is round(20 * rate) in daytime and 0 at night. A rate of 0.5, for
        // example, would give 10.
        int expected = helper.m_177100_().m_46461_()
                ? (int) Math.round(20 * SurvivalConfig.COVERED_DRYING_RATE.get()) : 0;
        helper.m_246336_(DryingRackBlockEntity.dryingTicks(helper.m_177100_(), abs) == expected,
                "covered, it dries at the covered rate in daylight whatever the weather");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = TEMPLATE)
    public static void fieldCampfireHangsAKettle(GameTestHelper helper) {
        // Hang the kettle, fill it, burn the fire: it boils, and the
        // grate below still takes meat.
        BlockPos pos = new BlockPos(1, 1, 1);
        helper.m_177245_(pos, ModBlocks.FIELD_CAMPFIRE.get());
        BlockPos abs = helper.m_177449_(pos);
        var fire = (FieldCampfireBlockEntity) helper.m_177347_(pos);
        // hang is called directly with the fire's block entity and must set the KETTLE property.
        FieldCampfireBlock.hang(helper.m_177100_(), abs, helper.m_177232_(pos), fire);
        helper.m_246336_(helper.m_177232_(pos).m_61143_(FieldCampfireBlock.KETTLE), "the kettle hangs on the crane");
        // The grate is still there under the kettle.
        helper.m_177252_(pos, helper.m_177232_(pos).m_61124_(FieldCampfireBlock.WATER, 3));
        // Water level 3 is set on the block state. The grate must still accept meat with the
        // kettle hanging over it.
        helper.m_246336_(fire.place(new ItemStack(Items.f_42579_)), "meat still goes on the grate under the kettle");
        // One configured boil time of burning must set BOILED while LIT stays true.
        fire.burn(helper.m_177100_(), abs, helper.m_177232_(pos), SurvivalConfig.KETTLE_BOIL_TICKS.get());
        helper.m_246336_(helper.m_177232_(pos).m_61143_(FieldCampfireBlock.BOILED), "the kettle boils over the lit fire");
        helper.m_246336_(helper.m_177232_(pos).m_61143_(FieldCampfireBlock.LIT), "and the fire is still burning");
        // Breaking the fire drops the kettle.
        helper.m_177100_().m_46961_(abs, false);
        // Once the fire is broken, the check looks for the camp kettle item within 2.0 blocks.
        helper.m_177194_(ModItems.CAMP_KETTLE.get(), pos, 2.0);
        helper.m_177412_();
    }
}
