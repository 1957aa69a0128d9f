package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import host.Launcher;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Beds need shelter (bedsNeedShelter, on by default): a closed, lit room is accepted, an open one refused. */
class ShelterTest {

    @Test
    void bedsNeedAClosedLitRoom() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        ServerPlayer player = FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), "shelter_test"));
        // A stone shell around a 3 x 3 x 3 room, far from the GameTest areas, with a torch inside.
        BlockPos o = new BlockPos(-300, 80, -300);
        // This fills a 5 x 5 x 5 cube. Cells 0..2 across and 1..3 up are the room, and every other
        // cell is the one-block shell.
        for (int x = -1; x <= 3; x++) for (int y = 0; y <= 4; y++) for (int z = -1; z <= 3; z++) {
            boolean inside = x >= 0 && x <= 2 && y >= 1 && y <= 3 && z >= 0 && z <= 2;
            level.m_7731_(o.m_7918_(x, y, z), inside ? Blocks.f_50016_.m_49966_() : Blocks.f_50069_.m_49966_(), 3);
        }
        // The torch goes in a room corner, at (0, 1, 0), so it stays clear of the bed cells.
        level.m_7731_(o.m_7918_(0, 1, 0), Blocks.f_50081_.m_49966_(), 3);
        // The bed is placed from its item as a player places it: foot on the clicked floor, head
        // the way the player faces (south).
        BlockPos floor = o.m_7918_(1, 0, 0), foot = floor.m_7494_(), head = foot.m_122019_();
        ItemStack bed = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "red_bed")));
        // A copy is used, so the original stack is still there for the second placement.
        player.m_21008_(InteractionHand.MAIN_HAND, bed.m_41777_());
        player.useOn(InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(Vec3.m_82512_(floor), Direction.UP, floor));
        assertTrue(level.m_8055_(foot).m_60713_(Blocks.f_50028_) && level.m_8055_(head).m_60713_(Blocks.f_50028_),
                "a closed, lit room takes a bed");
        // The time is saved and restored in finally. 18000 is night, when a bed can be slept in.
        long time = level.m_46468_();
        level.m_8615_(18000L);
        try {
            assertTrue(player.m_7720_(head).right().isPresent(), "and its bed can be slept in");
            player.m_6145_(true, true);

            // A hole in the wall opens the room: sleeping and placing are both refused.
            level.m_7731_(o.m_7918_(3, 2, 1), Blocks.f_50016_.m_49966_(), 3);
            // The shelter refusal shows up as OTHER_PROBLEM, not a problem of its own.
            assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, player.m_7720_(head).left().orElse(null),
                    "an open room's bed can't be slept in");
        } finally {
            level.m_8615_(time);
        }
        // Breaking the foot should clear the whole bed, so both cells are free for the retry.
        player.breakBlock(foot);
        player.m_21008_(InteractionHand.MAIN_HAND, bed.m_41777_());
        player.useOn(InteractionHand.MAIN_HAND, BlockHitResult.m_82426_(Vec3.m_82512_(floor), Direction.UP, floor));
        // Both cells are still empty after the second click.
        assertTrue(level.m_8055_(foot).m_60795_() && level.m_8055_(head).m_60795_(), "an open room takes no bed");
    }
}
