/*
 * Checks that a torch whose fuel runs out while its chunk is unloaded is handled once the chunk
 * loads again: the block is gone, its Lights record is dropped, and exactly one stick is left
 * where it stood.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.light.LightRecord;
import com.welvatra.survivalprotocol.light.Lights;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** A torch whose chunk is unloaded while its fuel runs out is caught up once the chunk is back. */
class LightCatchUpTest {

    @Test
    void torchBurntOutWhileUnloadedGoesOnLoad() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        BlockPos pos = new BlockPos(-100, 70, -2000);
        level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(pos, Blocks.f_50081_.m_49966_(), 3);
        LightRecord record = Lights.get(level, pos);
        assertNotNull(record, "a placed torch is tracked");

        level.unloadChunk(new ChunkPos(pos));
        // Whole days past its fuel, so the time of day stays the same.
        level.m_8615_(level.m_46468_() + (record.fuel / 24000 + 1) * 24000);
        level.m_46745_(pos);
        // Twenty ticks give the reloaded chunk time to catch up before checking.
        for (int i = 0; i < 20; i++) Launcher.tick(level);

        assertTrue(level.m_8055_(pos).m_60795_(), "the torch burnt out");
        assertNull(Lights.get(level, pos), "its record went with it");
        // Exactly one stick, so the catch-up drops the remains once, not again on later ticks.
        assertEquals(1, level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.5),
                e -> e.m_32055_().m_150930_(Items.f_42398_)).size(), "it left a stick");
    }
}
