/*
 * Drives a real level's weather and ticks it to check two rain effects. An exposed torch goes out
 * yet keeps its oil, and a rain collector gains levels only while it rains, then fills an off-hand
 * bottle. The level is booted once and shared by both tests. Each test shrinks one SurvivalConfig
 * timing and puts the old value back in a finally block, so other tests see the default. Clear
 * skies are restored after all tests, since both leave the level raining.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.block.RainCollectorBlock;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.light.LightRecord;
import com.welvatra.survivalprotocol.light.Lights;
import com.welvatra.survivalprotocol.registry.ModBlocks;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rain under the open sky, from the level's weather: it douses a torch and fills a rain collector, which a bottle dips from. */
class RainTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = Launcher.boot().m_129783_();
    }

    @AfterAll
    static void clearSkies() {
        level.setWeather(false, 0);
    }

    /**
     * Advances the shared level by the given count of single ticks; zero or a negative count does
     * nothing.
     */
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Launcher.tick(level);
    }

    @Test
    void rainDousesAnExposedTorchThatKeepsItsOil() {
        int minutes = SurvivalConfig.TORCH_RAIN_MINUTES.get();
        // One minute keeps the wait short: at 20 ticks a second that is 1200 ticks.
        SurvivalConfig.TORCH_RAIN_MINUTES.set(1);
        try {
            BlockPos pos = new BlockPos(0, 70, -7000);
            level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
            level.m_7731_(pos, Blocks.f_50081_.m_49966_(), 3);
            // The 1220 ticks that follow are the minute of rain, 1200, plus 20 for one more
            // once-a-second check.
            level.setWeather(true, 6000);
            // A minute of rain, counted once a second.
            tick(1200 + 20);
            assertTrue(level.m_8055_(pos).m_60713_(ModBlocks.UNLIT_TORCH.get()), "the rain put it out");
            LightRecord doused = Lights.get(level, pos);
            long now = Lights.now(level);
            // fuelLeft is read at now and five days later (5 * 24000 ticks); equal values show the
            // unlit torch burns no oil while it waits.
            assertTrue(doused != null && !doused.lit && doused.fuelLeft(now) > 0
                    && doused.fuelLeft(now + 5 * 24000L) == doused.fuelLeft(now), "it keeps the oil it had");
        } finally {
            SurvivalConfig.TORCH_RAIN_MINUTES.set(minutes);
        }
    }

    @Test
    void rainCollectorFillsOnlyInRain() {
        int fillTicks = SurvivalConfig.RAIN_FILL_TICKS.get();
        // At 20 ticks per level, 40 dry ticks should add none and 60 rainy ticks 60 / 20 = 3.
        SurvivalConfig.RAIN_FILL_TICKS.set(20);
        try {
            // x 32 keeps this collector apart from the torch test's spot at x 0 on the same z.
            BlockPos pos = new BlockPos(32, 70, -7000);
            // Clear weather is set here because the torch test may have left the level raining,
            // and JUnit fixes no test order.
            level.setWeather(false, 6000);
            level.m_7731_(pos, ModBlocks.RAIN_COLLECTOR.get().m_49966_(), 3);
            tick(40);
            assertEquals(0, level.m_8055_(pos).m_61143_(RainCollectorBlock.LEVEL), "dry under clear skies");
            level.setWeather(true, 6000);
            tick(60);
            assertEquals(3, level.m_8055_(pos).m_61143_(RainCollectorBlock.LEVEL), "a level per fill interval of rain");
            // An empty main hand leaves the click to a glass bottle in the off hand.
            ServerPlayer player = Launcher.join(pos.m_122012_());
            player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42590_));
            player.click(BlockHitResult.m_82426_(Vec3.m_82512_(pos), Direction.UP, pos));
            assertTrue(player.m_21206_().m_150930_(Items.f_42589_), "the off-hand bottle is filled");
        } finally {
            // Inside finally, so a failed assertion still removes the joined player and restores
            // the fill interval for later tests.
            Launcher.leave();
            SurvivalConfig.RAIN_FILL_TICKS.set(fillTicks);
        }
    }
}
