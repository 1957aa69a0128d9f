package com.welvatra.survivalprotocol.api;

import com.welvatra.survivalprotocol.qol.Status;
import com.welvatra.survivalprotocol.spoilage.SpoilageEvents;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Static entry points for other mods; each call forwards to Status or SpoilageEvents, which hold
 * the logic and take server-side arguments only.
 */
public final class SurvivalApi {
    /**
     * Not meant to be instantiated.
     */
    private SurvivalApi() {}

    /** A player's vitals as a map. */
    public static Map<String, Object> vitals(ServerPlayer player) {
        return Status.vitals(player);
    }

    /** Status lines for the block at a position. */
    public static List<Component> blockStatus(ServerLevel level, BlockPos pos) {
        return Status.blockStatus(level, pos);
    }

    /** Spoilage rate of storage at a block position. */
    public static double storageRate(ServerLevel level, BlockPos pos) {
        return SpoilageEvents.storageRate(level, pos);
    }

    /** The soonest-spoiling entry of the storage at a block position. */
    public static Map<String, Object> storageSoonest(ServerLevel level, BlockPos pos) {
        return Status.storageSoonest(level, pos);
    }
}
