/*
 * Boots the host, places a quartermaster crate and has a fake player use it with the main hand. It
 * then checks that the use is consumed and that the player's only chat line is the closed notice.
 */
package com.welvatra.survivalprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.welvatra.survivalprotocol.registry.ModBlocks;

import host.Launcher;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.Test;

/** The quartermaster crate without Kaos Credits' broker: it says it is closed. */
class QuartermasterCrateTest {

    @Test
    void crateSaysClosedWithoutTheBroker() throws Exception {
        ServerLevel level = Launcher.boot().m_129783_();
        // A random id gives each run its own fake player; the name only labels it.
        ServerPlayer player = FakePlayerFactory.get(level, new GameProfile(UUID.randomUUID(), "crate_test"));
        BlockPos crate = new BlockPos(0, 64, 128);
        level.m_7731_(crate, ModBlocks.QUARTERMASTER_CRATE.get().m_49966_(), 3);
        // The hit aims at the crate's centre from its north face, and false marks it as not inside
        // the block.
        InteractionResult result = player.useOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(crate), Direction.NORTH, crate, false));
        assertEquals(InteractionResult.CONSUME, result);
        // The list must equal exactly this one message, so any extra chat from the use fails the
        // test.
        assertEquals(List.of("The Quartermaster is closed."), player.messages().stream().map(Component::getString).toList());
    }
}
