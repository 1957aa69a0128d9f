// Stand-in for Minecraft: the players on the server (those in its levels), joining, leaving and respawning.
package net.minecraft.server.players;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) players.addAll(level.m_6907_());
        return players;
    }

    /** Stub-internal: a player logs in; it enters its level, then the log-in event fires. */
    public void join(ServerPlayer player) {
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Stub-internal: a player logs out; the log-out event fires, then it leaves its level. */
    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_146870_();
    }

    /**
     * Stub-internal: a new player object replaces {@code old} (after death, or with everything kept on
     * coming back from the End), on the old one's connection. It stands at its bed if that is still one, else where the old one was;
     * the clone event lets mods copy data across, then the respawn event fires.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = (ServerLevel) old.m_9236_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.profile());
        fresh.f_8906_ = old.f_8906_;
        // Without a usable bed it stays where the old player was; Minecraft sends it to the world
        // spawn.
        fresh.m_6021_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        BlockPos bed = old.respawnPosition();
        if (bed != null) {
            BlockState state = level.m_8055_(bed);
            state.getRespawnPosition(fresh.m_6095_(), level, bed, 0.0F, fresh).ifPresent(at -> {
                fresh.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
                fresh.setRespawnPosition(bed);
            });
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        old.m_146870_();
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}
