package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.welvatra.survivalprotocol.client.SleepHud;
import com.welvatra.survivalprotocol.sleep.SleepDebt;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** A joined player that dies is respawned by the host; its sleep state does not outlive the death. */
class RespawnTest {

    @Test
    void deathClearsTheSleepDebtAndTheClientIsTold() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        ServerPlayer player = Launcher.join(new BlockPos(0, 64, -7100));
        try {
            // A full night's sleep starts a streak (synced to the HUD), then two days awake.
            SleepDebt.wake(player, true, SleepDebt.RestPlace.BED);
            // Two full days awake is a debt that death must bring back to 0.
            SleepDebt.setAwakeTicks(player, 2 * SleepDebt.DAY);
            assertEquals(1, SleepHud.streak(), "the client has the streak");

            player.m_6074_();
            // Looked up by the same UUID after the death, the player must be a different object.
            ServerPlayer fresh = (ServerPlayer) level.m_46003_(player.m_20148_());
            assertNotSame(player, fresh, "a new player took the dead one's place");
            assertEquals(0.0, SleepDebt.awakeTicks(fresh), "no debt after death");
            assertEquals(0, SleepDebt.streak(fresh), "no streak after death");
            // The HUD value going from 1 to 0 shows that the respawn sent the reset to the client.
            assertEquals(0, SleepHud.streak(), "the client was told on respawn");
        } finally {
            // Leaving in finally means a failed assert does not leave this player joined.
            Launcher.leave();
        }
    }
}
