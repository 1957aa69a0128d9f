package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModEffects;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Spoilage on a player in the level: the carried-food scan on its tick, and eating spoiling food. */
class SpoilageTest {
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void join() throws Exception {
        level = Launcher.boot().m_129783_();
        player = Launcher.join(new BlockPos(0, 64, 64));
        player.m_150109_().m_6211_();
    }

    @AfterAll
    static void leave() {
        Launcher.leave();
    }

    @Test
    void carriedFoodSpoilsOneItemOnThePlayersTick() {
        // Three raw beef one shelf life (4000 ticks) old: the next scan spoils exactly one.
        ItemStack beef = new ItemStack(Items.f_42579_, 3);
        Spoilage.setMadeExact(beef, Spoilage.now(level) - 4000L);
        player.m_150109_().m_6836_(3, beef);
        for (int tick = 0; tick < 40; tick++) {
            Launcher.tick(level);
        }
        assertEquals(2, player.m_150109_().m_18947_(Items.f_42579_), "two beef kept");
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42583_), "one became rotten flesh");
        player.m_150109_().m_6211_();
    }

    @Test
    void eatingSpoilingFoodGivesHalfAndSickens() {
        double chance = SurvivalConfig.SPOILING_HUNGER_CHANCE.get();
        SurvivalConfig.SPOILING_HUNGER_CHANCE.set(1.0);
        try {
            // Raw beef (3 food) with 5% of its life left is spoiling: half the food, and sick for sure.
            player.m_36324_().m_38705_(10);
            ItemStack beef = new ItemStack(Items.f_42579_);
            Spoilage.setMadeExact(beef, Spoilage.now(level) - 3800L);
            player.m_21008_(InteractionHand.MAIN_HAND, beef);
            beef.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
            for (int tick = 0; tick < 32; tick++) {
                Launcher.tick(level);
            }
            assertTrue(player.m_21205_().m_41619_(), "the beef was eaten");
            assertEquals(12, player.m_36324_().m_38702_(), "10 + round(3 * 0.5)");
            assertTrue(player.m_21023_(ModEffects.FOOD_POISONING.get()), "food poisoning");
        } finally {
            SurvivalConfig.SPOILING_HUNGER_CHANCE.set(chance);
            player.m_21195_(ModEffects.FOOD_POISONING.get());
        }
    }
}
