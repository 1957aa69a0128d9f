package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.block.TarpTentBlock;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Fire next to a pitched tarp tent burns it: the whole tent comes down and no tent item drops. */
class FireTest {

    @Test
    void aBurningTentFallsWholeWithoutItsItem() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        boolean raining = level.m_46471_();
        BlockPos centre = new BlockPos(0, 70, -9000);
        TarpTentBlock tent = (TarpTentBlock) ModBlocks.TARP_TENT.get();
        try {
            level.setWeather(false, 0);
            for (BlockPos ground : BlockPos.m_121940_(centre.m_7918_(-2, -1, -2), centre.m_7918_(2, -1, 2))) {
                level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
            }
            tent.pitch(level, centre, Direction.NORTH);
            // Fire on the floor under a corner piece.
            level.m_7731_(TarpTentBlock.cellPos(centre, Direction.NORTH, 0, 0, 0), Blocks.f_50083_.m_49966_(), 3);
            boolean standing = true;
            for (int t = 0; t < 1200 && standing; t++) {
                Launcher.tick(level);
                standing = false;
                for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-1, 1, -1), centre.m_7918_(1, 2, 1))) {
                    standing |= level.m_8055_(pos).m_60713_(tent);
                }
            }
            assertTrue(!standing, "the fire took the whole tent down");
            assertTrue(level.m_45976_(ItemEntity.class, new AABB(centre).m_82400_(4.0)).stream()
                    .noneMatch(item -> item.m_32055_().m_150930_(ModItems.TARP_TENT.get())), "a burnt tent leaves no tent item");
        } finally {
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-2, -1, -2), centre.m_7918_(2, 3, 2))) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
            level.setWeather(raining, 0);
        }
    }
}
