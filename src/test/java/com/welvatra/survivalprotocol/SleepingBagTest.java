/*
 * Places a sleeping bag through a joined player's item use, then drives sleep through the same use
 * and checks two outcomes. In the first, a second, fake player breaks the bag under its sleeper,
 * which wakes the sleeper with half the awake-tick credit. In the second, a player three days
 * awake clicks the bag by day and gets a nap rather than sleep. Each test saves the level's day
 * time and, in a finally block, restores it and leaves the host, so later tests start with the old
 * clock and no joined player.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.sleep.SleepDebt;

import host.Launcher;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.Test;

/** A sleeping bag broken under its sleeper wakes them, with the short sleep's half credit; a tired player naps in one by day. */
class SleepingBagTest {

    /** A joined player places a bag on stone the way it faces (south): foot on the clicked block, head one further. */
    private static ServerPlayer placeBag(ServerLevel level, BlockPos ground) {
        // Both the clicked block and the next one along are made solid, because the bag's foot and
        // head each need ground under them.
        level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(ground.m_122019_(), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer sleeper = Launcher.join(ground.m_7494_().m_122012_());
        sleeper.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLEEPING_BAG.get()));
        // The hit is on the top face of the ground block, which is where the bag's foot goes.
        sleeper.useOn(InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(Vec3.m_82512_(ground), Direction.UP, ground));
        return sleeper;
    }

    @Test
    void breakingTheBagWakesItsSleeperWithHalfCredit() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        // z -7300 and -7400 keep the two tests' bags apart from each other and from the other
        // tests' spots.
        BlockPos ground = new BlockPos(0, 63, -7300);
        // Saved before anything moves the clock, so finally can put it back.
        long time = level.m_46468_();
        ServerPlayer sleeper = placeBag(level, ground);
        try {
            BlockPos head = ground.m_7494_().m_122019_();
            // 18000 is the middle of the night in the 24000-tick day.
            level.m_8615_(18000L);
            // The same item used again, now aimed at the bag's head, is what lies the player down.
            sleeper.useOn(InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(Vec3.m_82512_(head), Direction.UP, head));
            assertTrue(sleeper.m_5803_(), "the player lies down in the bag");
            // 11560 awake ticks are the debt that the broken sleep is credited against.
            SleepDebt.setAwakeTicks(sleeper, 11560);
            // Only 30 ticks in the bag, so the sleep that breaking ends is a short one.
            for (int i = 0; i < 30; i++) Launcher.tick(level);

            // A separate fake player with a random id does the breaking, so the sleeper itself
            // never breaks the bag.
            ServerPlayer other = FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), "bag_breaker"));
            assertTrue(other.breakBlock(head), "another player breaks the bag");
            assertFalse(sleeper.m_5803_(), "the sleeper is woken");
            // Expected 11560 / 2 = 5780 awake ticks, within one tick either way.
            assertEquals(11560 / 2.0, SleepDebt.awakeTicks(sleeper), 1.0, "a short sleep's half credit");
        } finally {
            level.m_8615_(time);
            Launcher.leave();
        }
    }

    @Test
    void aTiredPlayerNapsInTheBagByDay() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        BlockPos ground = new BlockPos(0, 63, -7400);
        long time = level.m_46468_();
        ServerPlayer sleeper = placeBag(level, ground);
        try {
            BlockPos head = ground.m_7494_().m_122019_();
            // 6000 is midday in the 24000-tick day.
            level.m_8615_(6000L);
            SleepDebt.setAwakeTicks(sleeper, 3 * SleepDebt.DAY);
            // The nap refuses the sleep itself with a problem that carries no message of its own.
            sleeper.useOn(InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(Vec3.m_82512_(head), Direction.UP, head));
            // Both must hold: napping is set and the player is not lying down.
            assertTrue(SleepDebt.napping(sleeper) && !sleeper.m_5803_(), "a nap, not a sleep");
        } finally {
            level.m_8615_(time);
            Launcher.leave();
        }
    }
}
