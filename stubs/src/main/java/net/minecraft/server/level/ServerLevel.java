// Stand-in for Minecraft: a server-side level, ticked one game tick at a time.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSpawnPhantomsEvent;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    /** Ticks left in the current spell of weather; at 0 it turns and a new spell is rolled. */
    private int weatherLeft;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : allEntities()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity entity : allEntities()) if (entity.m_20148_().equals(id)) return entity;
        return null;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Count and speed are ignored here.
        m_7106_(particle, x, y, z, dx, dy, dz);
        // Every player is counted here; Minecraft counts only those in range.
        return m_6907_().size();
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y,
                                                       double z, int count, double dx, double dy, double dz, double speed) {
        m_7106_(particle, x, y, z, dx, dy, dz);
        // Always true in this stub; Minecraft gives false for a player out of range.
        return true;
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    /**
     * Stub-internal, as the weather command: rain or clear for the given ticks, then the cycle goes
     * on (ticks of 0 or less: a spell of random length).
     */
    public void setWeather(boolean raining, int ticks) {
        this.raining = raining;
        weatherLeft = ticks > 0 ? ticks : spell(raining);
    }

    /** A clear spell lasts half a day to seven and a half days, a rain spell half a day to a day. */
    private int spell(boolean rain) {
        return rain ? 12000 + f_46441_.m_188503_(12000) : 12000 + f_46441_.m_188503_(168000);
    }

    private void tickWeather() {
        if (weatherLeft <= 0) weatherLeft = spell(raining);
        if (--weatherLeft == 0) setWeather(!raining, 0);
    }

    /** Stand-in: one game tick (time, weather, scheduled ticks, block-entity tickers in loaded chunks, entities). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void tick() {
        gameTime++;
        dayTime++;
        tickWeather();

        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) if (tick.due() <= gameTime) due.add(tick);
        scheduledTicks.removeAll(due);
        due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos());
            if (tick.type() instanceof Block block && state.m_60734_() == block) {
                block.m_213897_(state, this, tick.pos(), f_46441_);
            }
        }

        for (BlockPos pos : new ArrayList<>(tickers.keySet())) {
            BlockEntityTicker ticker = tickers.get(pos);
            BlockEntity be = m_7702_(pos);
            if (ticker != null && be != null && m_46749_(pos)) ticker.m_155252_(this, pos, m_8055_(pos), be);
        }

        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) continue;
            entity.tick();
            if (entity.m_213877_()) continue;
            BlockPos at = entity.m_20183_();
            BlockState inside = m_8055_(at);
            if (!inside.m_60795_()) inside.m_60734_().m_7892_(inside, this, at, entity);
        }
        entities.removeIf(Entity::m_213877_);

        sleepThroughTheNight();
        askAboutPhantoms();
    }

    /** When every player here has slept long enough, the night skips to the next morning and they get up. */
    private void sleepThroughTheNight() {
        List<ServerPlayer> players = m_6907_();
        if (players.isEmpty()) return;
        for (ServerPlayer player : players) if (!player.m_5833_() && !player.m_36317_()) return;
        // Every non-spectator must sleep here (no sleep-percentage rule), and unlike Minecraft,
        // rain is not cleared.
        dayTime += 24000L - Math.floorMod(dayTime, 24000L);
        for (ServerPlayer player : players) if (player.m_5803_()) player.m_6145_(false, true);
    }

    /** Once a minute at night each player meets the phantom check; there are no phantoms here to spawn. */
    private void askAboutPhantoms() {
        if (gameTime % 1200 != 0 || m_46461_()) return;
        for (ServerPlayer player : m_6907_()) MinecraftForge.EVENT_BUS.post(new PlayerSpawnPhantomsEvent(player));
    }
}
