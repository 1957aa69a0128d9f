/*
 * Sets up the mod's single network channel and sends messages to players. Connections succeed only
 * when both sides report PROTOCOL exactly. register must run before send so each message class has
 * its id and codec functions. Both messages are server-to-client only.
 */
package com.welvatra.survivalprotocol.network;

import com.welvatra.survivalprotocol.SurvivalProtocolMod;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SurvivalNetwork {

    // Both sides must report the same version to connect.
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(SurvivalProtocolMod.id("main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    private SurvivalNetwork() {}

    public static void register() {
        // Ids 0 and 1 identify the messages on the wire, so both sides must assign them the same
        // way. Changing the wire layout means changing PROTOCOL as well.
        CHANNEL.registerMessage(0, SleepStatusMessage.class, SleepStatusMessage::encode,
                SleepStatusMessage::decode, SleepStatusMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, NotebookMessage.class, NotebookMessage::encode,
                NotebookMessage::decode, NotebookMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void send(ServerPlayer player, Object message) {
        // Skip players without a connection and fake players.
        if (player.f_8906_ != null && !(player instanceof FakePlayer)) {
            // The PLAYER distributor sends the message to this one player only.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
        }
    }
}
