// Stand-in for Minecraft: the integrated server with its overworld, players and data.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * A server with only an overworld, a player list and packs, whose resources and loot come from
 * host.Data.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final PackRepository packRepository = new PackRepository();

    /** Stand-in: a server with its overworld. */
    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ResourceManager m_177941_() {
        return host.Data.resources();
    }

    public LootDataManager m_278653_() {
        return host.Data.lootData();
    }

    public PackRepository m_129891_() {
        return packRepository;
    }

    /** Reloads the data packs (tags, recipes, loot) from the classpath. */
    public CompletableFuture<Void> m_129861_(Collection<String> selectedPacks) {
        // Ignores the pack selection and reloads at once, where Minecraft's reload is
        // asynchronous.
        host.Data.load();
        return CompletableFuture.completedFuture(null);
    }
}
