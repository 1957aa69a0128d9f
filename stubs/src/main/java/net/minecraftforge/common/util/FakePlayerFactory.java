// Stand-in for Forge: makes fake players, one per profile and level, kept for reuse.
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final GameProfile MINECRAFT = new GameProfile(
            UUID.fromString("5d3c1f0a-8b2e-4c71-9a46-0f6b2d8e7c11"), "[Minecraft]");
    private static final Map<ServerLevel, Map<UUID, FakePlayer>> PLAYERS = new WeakHashMap<>();

    public static FakePlayer getMinecraft(ServerLevel level) {
        return get(level, MINECRAFT);
    }

    /** The fake player of this profile in this level, made on first request and reused afterwards. */
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(profile.getId(), id -> new FakePlayer(level, profile));
    }
}
