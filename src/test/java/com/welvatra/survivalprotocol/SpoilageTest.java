package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.api.SurvivalApi;
import com.welvatra.survivalprotocol.block.ColdCacheBlockEntity;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Spoilage on a player in the level: the carried-food scan on its tick, eating spoiling food, closing a
 * cellar chest, food in and out of an iced cold cache, picking food up, and the vitals' soonest food.
 */
class SpoilageTest {
    /**
     * These are shared by every test. Tests that fill the inventory clear it themselves.
     */
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void join() throws Exception {
        level = Launcher.boot().m_129783_();
        player = Launcher.join(new BlockPos(0, 64, 64));
        // Start with an empty inventory, so counts and slots below see only what the tests put
        // there.
        player.m_150109_().m_6211_();
    }

    @AfterAll
    static void leave() {
        // Only one player joins for the whole class, and it leaves once after the last test.
        Launcher.leave();
    }

    @Test
    void carriedFoodSpoilsOneItemOnThePlayersTick() {
        // Three raw beef one shelf life (4000 ticks) old: the next scan spoils exactly one.
        ItemStack beef = new ItemStack(Items.f_42579_, 3);
        // The made time is set one full shelf life back: 4000 ticks before now.
        Spoilage.setMadeExact(beef, Spoilage.now(level) - 4000L);
        player.m_150109_().m_6836_(3, beef);
        // Forty ticks allow the player's scan to run. Only one of the three may spoil per scan.
        for (int tick = 0; tick < 40; tick++) {
            Launcher.tick(level);
        }
        assertEquals(2, player.m_150109_().m_18947_(Items.f_42579_), "two beef kept");
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42583_), "one became rotten flesh");
        player.m_150109_().m_6211_();
    }

    @Test
    void carriedFoodAgesFasterInAHotBiomeThanInACold() {
        // Bread carried for one scan in snowy plains, then one in a desert: each scan shifts its made time.
        BlockPos at = new BlockPos(0, 64, 11000);
        // The player stands on the single cell whose biome is refilled below.
        player.m_6021_(0.5, 64, 11000.5);
        long[] shift = new long[2];
        try {
            for (int i = 0; i < 2; i++) {
                // Pass 0 is cold and pass 1 is hot. Each pass uses a new, freshly stamped bread.
                level.fillBiome(at, at, i == 0 ? Biome.SNOWY_PLAINS : Biome.DESERT);
                ItemStack bread = new ItemStack(Items.f_42406_);
                Spoilage.setMadeExact(bread, Spoilage.now(level));
                player.m_150109_().m_6836_(0, bread);
                long made = Spoilage.made(bread);
                for (int tick = 0; tick < 40; tick++) {
                    Launcher.tick(level);
                }
                // A positive shift means the made time moved later, so the bread aged slower than
                // real time.
                shift[i] = Spoilage.made(player.m_150109_().m_8020_(0)) - made;
            }
        } finally {
            // Plains is put back even if a pass fails.
            level.fillBiome(at, at, Biome.PLAINS);
            player.m_150109_().m_6211_();
        }
        assertTrue(shift[0] > 0 && shift[1] < 0, "later made time in the cold, earlier in the heat: " + shift[0] + ", " + shift[1]);
    }

    @Test
    void eatingSpoilingFoodGivesHalfAndSickens() {
        double chance = SurvivalConfig.SPOILING_HUNGER_CHANCE.get();
        // A chance of 1.0 makes the sickness certain. The old value is restored in finally.
        SurvivalConfig.SPOILING_HUNGER_CHANCE.set(1.0);
        try {
            // Raw beef (3 food) with 5% of its life left is spoiling: half the food, and sick for sure.
            player.m_36324_().m_38705_(10);
            ItemStack beef = new ItemStack(Items.f_42579_);
            // 3800 of 4000 ticks gone leaves 5% of the shelf life.
            Spoilage.setMadeExact(beef, Spoilage.now(level) - 3800L);
            player.m_21008_(InteractionHand.MAIN_HAND, beef);
            player.useItem(InteractionHand.MAIN_HAND);
            // Thirty-two ticks covers the eating time.
            for (int tick = 0; tick < 32; tick++) {
                Launcher.tick(level);
            }
            assertTrue(player.m_21205_().m_41619_(), "the beef was eaten");
            // 3 * 0.5 = 1.5 rounds to 2, so 10 becomes 12.
            assertEquals(12, player.m_36324_().m_38702_(), "10 + round(3 * 0.5)");
            assertTrue(player.m_21023_(ModEffects.FOOD_POISONING.get()), "food poisoning");
        } finally {
            SurvivalConfig.SPOILING_HUNGER_CHANCE.set(chance);
            // The effect is removed so later tests start without it.
            player.m_21195_(ModEffects.FOOD_POISONING.get());
        }
    }

    @Test
    void closingACellarChestStampsAndChillsTheFoodPutIn() {
        // A chest under five blocks of earth is a root cellar; the player clicks it open.
        BlockPos chest = new BlockPos(0, 64, -5000);
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        // Five blocks stacked directly on the chest, at y + 1 to y + 5, make it a root cellar.
        for (int y = 1; y <= 5; y++) {
            level.m_7731_(chest.m_6630_(y), Blocks.f_50493_.m_49966_(), 3);
        }
        // This stands the player about 1.5 blocks from the chest, within reach, so the click opens
        // it.
        player.m_6021_(0.5, 64, -4998.5);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(chest), Direction.UP, chest, false);
        player.useOn(InteractionHand.MAIN_HAND, hit);
        // Bread put in while it is open is stamped and chilled when the chest closes.
        Container box = (Container) level.m_7702_(chest);
        // The bread goes in while the menu is open, so only the close can have stamped and chilled
        // it.
        box.m_6836_(0, new ItemStack(Items.f_42406_, 2));
        player.closeContainer();
        ItemStack bread = box.m_8020_(0);
        assertTrue(Spoilage.isStamped(bread) && bread.m_41783_().m_128441_(Spoilage.CHILL), "stamped and chilled");
    }

    @Test
    void anIcedColdCacheChillsFoodPutInAndLetsGoOfFoodTakenOut() {
        BlockPos at = new BlockPos(0, 64, -5100);
        level.m_7731_(at, ModBlocks.COLD_CACHE.get().m_49966_(), 3);
        player.m_6021_(0.5, 64, -5098.5);
        // Clicking the cache with this item is what ices it. The assert below checks isIced.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42363_));
        player.useOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(at), Direction.UP, at, false));
        // Beef goes in as a hopper puts it, with no menu open: it chills at once.
        ColdCacheBlockEntity cache = (ColdCacheBlockEntity) level.m_7702_(at);
        // The slot is set directly with no menu open, so the chill must come from the cache
        // itself.
        cache.m_6836_(0, new ItemStack(Items.f_42579_, 2));
        assertTrue(cache.isIced() && cache.m_8020_(0).m_41783_().m_128441_(Spoilage.CHILL), "chilled in the iced cache");
        long made = Spoilage.made(cache.m_8020_(0));
        for (int tick = 0; tick < 100; tick++) {
            Launcher.tick(level);
        }
        // Taken out, it keeps the cold it had and spoils at the normal rate from then on.
        ItemStack out = cache.m_7407_(0, 1);
        assertFalse(out.m_41783_().m_128441_(Spoilage.CHILL), "no longer chilled");
        // The cold time is credited as 100 * (1 - rate). For example, a rate of 0.25 moves the
        // made time 75 ticks later.
        assertEquals(Math.round(100 * (1 - SurvivalConfig.FRIDGE_RATE.get())), Spoilage.made(out) - made, "credited the cold time");
    }

    @Test
    void vitalsFindTheSoonestSpoilingFoodPastTheHotbar() {
        ItemStack beef = new ItemStack(Items.f_42579_);
        Spoilage.setMadeExact(beef, Spoilage.now(level));
        // Slot 20 is past hotbar slots 0..8, so the search must cover the whole inventory.
        player.m_150109_().m_6836_(20, beef);
        assertEquals("minecraft:beef", SurvivalApi.vitals(player).get("soonestSpoilingItem"));
        player.m_150109_().m_6211_();
    }

    @Test
    void pickingUpFresherFoodMergesIntoTheOlderStack() {
        ItemStack older = new ItemStack(Items.f_42406_, 3);
        // The older stack is 6000 ticks old and the fresh one is new. Merging must still give 3 +
        // 2 = 5 in slot 0.
        Spoilage.setMadeExact(older, Spoilage.now(level) - 6000L);
        player.m_150109_().m_6836_(0, older);
        ItemStack fresh = new ItemStack(Items.f_42406_, 2);
        Spoilage.setMadeExact(fresh, Spoilage.now(level));
        // Spawning the item at the player's position lets a single tick pick it up.
        level.m_7967_(new ItemEntity(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), fresh));
        Launcher.tick(level);
        assertEquals(5, player.m_150109_().m_8020_(0).m_41613_(), "picked up into the older stack");
        player.m_150109_().m_6211_();
    }
}
