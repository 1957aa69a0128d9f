/*
 * Exercises two ways fire acts on the mod's blocks in a booted level: a tent burning down whole,
 * and a campfire spreading across a chunk border into an unloaded chunk. Each test works far from
 * the rest of the world, changes the weather and, for the second, a config value, and puts them
 * back in a finally block along with every block it placed.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.block.TarpTentBlock;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.fire.CampfireSafety;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.registry.ModItems;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/**
 * Fire next to a pitched tarp tent burns it: the whole tent comes down and no tent item drops. A
 * campfire spreading into an unloaded chunk loads it, and the campfire there is tracked.
 */
class FireTest {

    @Test
    void aBurningTentFallsWholeWithoutItsItem() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        // Saved so the finally block can restore the weather the run started with.
        boolean raining = level.m_46471_();
        BlockPos centre = new BlockPos(0, 70, -9000);
        TarpTentBlock tent = (TarpTentBlock) ModBlocks.TARP_TENT.get();
        try {
            level.setWeather(false, 0);
            // A 5×5 floor one below the centre, under the whole tent.
            for (BlockPos ground : BlockPos.m_121940_(centre.m_7918_(-2, -1, -2), centre.m_7918_(2, -1, 2))) {
                level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
            }
            tent.pitch(level, centre, Direction.NORTH);
            // Fire on the floor under a corner piece.
            level.m_7731_(TarpTentBlock.cellPos(centre, Direction.NORTH, 0, 0, 0), Blocks.f_50083_.m_49966_(), 3);
            boolean standing = true;
            // Ticks at most 1200 times, stopping as soon as none of the 18 cells in the 3×2×3 box
            // one and two above the centre is still tent.
            for (int t = 0; t < 1200 && standing; t++) {
                Launcher.tick(level);
                standing = false;
                for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-1, 1, -1), centre.m_7918_(1, 2, 1))) {
                    standing |= level.m_8055_(pos).m_60713_(tent);
                }
            }
            assertTrue(!standing, "the fire took the whole tent down");
            // The search reaches 4 blocks out from the centre, past the tent's edge.
            assertTrue(level.m_45976_(ItemEntity.class, new AABB(centre).m_82400_(4.0)).stream()
                    .noneMatch(item -> item.m_32055_().m_150930_(ModItems.TARP_TENT.get())), "a burnt tent leaves no tent item");
        } finally {
            // Clears the 5×5×5 box from the floor to three above, removing any fire left behind as
            // well as the floor.
            for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-2, -1, -2), centre.m_7918_(2, 3, 2))) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
            level.setWeather(raining, 0);
        }
    }

    @Test
    void aCampfireSpreadingIntoAnUnloadedChunkLoadsItAndTracksItsCampfire() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        boolean raining = level.m_46471_();
        // Saved before being forced to 1.0, so every spread roll succeeds, and restored in
        // finally.
        double chance = SurvivalConfig.CAMP_FIRE_SPREAD_CHANCE.get();
        // A lit fire on the east edge of chunk (-600, -600), wool over the edge in the next chunk
        // east, which holds a campfire of its own and is unloaded; an unlit fire two chunks west.
        BlockPos fire = new BlockPos(-9585, 70, -9592);
        BlockPos across = fire.m_7918_(5, 0, 0);
        BlockPos west = fire.m_7918_(-35, 0, 0);
        try {
            level.setWeather(false, 0);
            SurvivalConfig.CAMP_FIRE_SPREAD_CHANCE.set(1.0);
            for (BlockPos pos : new BlockPos[] {fire, across, west}) {
                level.m_7731_(pos.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
                // Each campfire gets a floor below it; only the block at fire, matched by
                // reference, is placed lit.
                level.m_7731_(pos, ModBlocks.FIELD_CAMPFIRE.get().m_49966_().m_61124_(FieldCampfireBlock.LIT, pos == fire), 3);
            }
            level.m_7731_(fire.m_122029_(), Blocks.f_50041_.m_49966_(), 3);
            // Unloaded after its campfire is placed, so the spread has to load it again.
            level.unloadChunk(new ChunkPos(across));
            // Ticks until the chunk at across is loaded again, giving up after 20000.
            for (int t = 0; t < 20000 && !level.m_46749_(across); t++) {
                Launcher.tick(level);
            }
            assertTrue(CampfireSafety.tracked(level, across), "the chunk the fire reached is loaded and its campfire tracked");
        } finally {
            // One box from three south of west to three north and east of across clears all three
            // fires, their floors and the wool.
            for (BlockPos pos : BlockPos.m_121940_(west.m_7918_(0, -1, -3), across.m_7918_(3, 3, 3))) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
            SurvivalConfig.CAMP_FIRE_SPREAD_CHANCE.set(chance);
            level.setWeather(raining, 0);
        }
    }
}
