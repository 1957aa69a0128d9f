/*
 * A usable item that fires a red signal flare on the server. Each shot records a Flare in a static
 * list, plays two sounds, tells the shooter, and messages each allied player in the same level
 * with a compass direction and a rounded distance. It then pulses noise of a configured radius and
 * returns the players told. At the end of each server level tick, the flares of that level's
 * dimension are drawn as particles and removed once their climb and burn time has passed. Levels
 * share the list, but each tick touches only its own dimension's entries.
 */
package com.welvatra.survivalprotocol.qol;

import com.welvatra.survivalprotocol.block.CanAlarmBlock;
import com.welvatra.survivalprotocol.compat.OutbreakNoise;
import com.welvatra.survivalprotocol.config.SurvivalConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Signal flare: sends a red flare up above the user, tells allied team members
 * in the same level its direction and distance, and makes noise around it.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SignalFlareItem extends Item {

    /**
     * A flare rises CLIMB blocks over CLIMB_TICKS ticks, about 1.33 blocks per tick, so at age 15
     * it is 20 blocks up.
     */
    private static final int CLIMB_TICKS = 30;
    private static final double CLIMB = 40;
    /**
     * Red dust at scale 4, which reads as a large glowing point from far away.
     */
    private static final DustParticleOptions RED =
            new DustParticleOptions(new Vector3f(1.0f, 0.08f, 0.05f), 4.0f);

    /** A fired flare: where and when it started, and how long it burns after the climb. */
    private record Flare(ResourceKey<Level> dimension, Vec3 origin, long start, int ticks) {
    }

    /** Flares still in the air, kept only to draw them. */
    private static final List<Flare> FLARES = new ArrayList<>();

    public SignalFlareItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack flare = player.m_21120_(hand);
        // Firing, using up one flare and the 40-tick cooldown all happen on the server only. The
        // client just returns the side-dependent success.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer shooter) {
            fire(server, shooter);
            if (!player.m_150110_().f_35937_) flare.m_41774_(1);
            player.m_36335_().m_41524_(this, 40);
        }
        return InteractionResultHolder.m_19092_(flare, level.f_46443_);
    }

    /** Fire a flare from the shooter's position: flare up, allies told, noise made. */
    public static List<ServerPlayer> fire(ServerLevel level, ServerPlayer shooter) {
        // Every player on the server is a candidate. The overload below filters them by level and
        // alliance.
        return fire(level, shooter, level.m_7654_().m_6846_().m_11314_());
    }

    public static List<ServerPlayer> fire(ServerLevel level, ServerPlayer shooter, Collection<ServerPlayer> players) {
        BlockPos at = shooter.m_20183_();
        int ticks = SurvivalConfig.SIGNAL_FLARE_TICKS.get();
        // The flare starts 1.5 blocks above the shooter's feet and is timed from the current game
        // time. Its burn length comes from config, read once per shot.
        FLARES.add(new Flare(level.m_46472_(), shooter.m_20182_().m_82520_(0, 1.5, 0), level.m_46467_(), ticks));

        level.m_5594_(null, at, SoundEvents.f_11932_, SoundSource.PLAYERS, 3.0f, 0.8f);
        level.m_5594_(null, at, SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 0.6f);

        shooter.m_5661_(
                Component.m_237115_("message.fok_survival_protocol.signal_flare.fired"), true);

        // only allied team members are told
        List<ServerPlayer> told = new ArrayList<>();
        // A shooter with no team tells nobody, though the noise pulse still fires.
        if (shooter.m_5647_() != null) {
            for (ServerPlayer mate : players) {
                // The shooter, players in other levels and players not allied with the shooter are
                // skipped.
                if (mate == shooter || mate.m_9236_() != level || !shooter.m_7307_(mate)) continue;
                // Block distance, rounded: a mate 30 blocks east and 40 north of the shooter has
                // squared distance 2500, so 50 is reported.
                int distance = (int) Math.round(Math.sqrt(mate.m_20183_().m_123331_(at)));
                Component direction = Component.m_237115_(
                        "direction.fok_survival_protocol." + CanAlarmBlock.compass(mate.m_20183_(), at));
                mate.m_5661_(Component.m_237110_(
                                "message.fok_survival_protocol.signal_flare.seen",
                                shooter.m_5446_(), direction, distance)
                        .m_130940_(ChatFormatting.RED), false);
                told.add(mate);
            }
        }
        OutbreakNoise.pulse(level, at, noiseRadius());
        return told;
    }

    public static int noiseRadius() {
        return SurvivalConfig.SIGNAL_FLARE_NOISE_RADIUS.get();
    }

    /**
     * Counts list entries in this level's dimension. Entries are removed only by the tick handler,
     * so a flare counts until the first end-of-tick after it expires.
     */
    public static int burning(Level level) {
        return (int) FLARES.stream().filter(f -> f.dimension() == level.m_46472_()).count();
    }

    /** Draws each flare: flames while it climbs, red dust throughout, slowly sinking after the climb. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs only in the END phase and only on server levels. The early return skips all work
        // when no flare is in the air.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level) || FLARES.isEmpty()) return;
        long now = level.m_46467_();
        Iterator<Flare> it = FLARES.iterator();
        while (it.hasNext()) {
            Flare flare = it.next();
            if (flare.dimension() != level.m_46472_()) continue;
            long age = now - flare.start();
            // The flare lives CLIMB_TICKS plus its burn ticks. A negative age, where game time is
            // now before the start, is dropped as well.
            if (age > CLIMB_TICKS + flare.ticks() || age < 0) {
                it.remove();
                continue;
            }
            if (age % 2 != 0) continue; // draw every other tick
            // While climbing, height grows linearly. Afterwards it falls 0.01 per tick: with a
            // 200-tick burn, age 130 gives 40 - 100 × 0.01 = 39.
            double height = age < CLIMB_TICKS
                    ? CLIMB * age / CLIMB_TICKS
                    : CLIMB - (age - CLIMB_TICKS) * 0.01; // sinks slowly after the climb
            Vec3 pos = flare.origin().m_82520_(0, height, 0);
            for (ServerPlayer player : level.m_6907_()) {
                // Compares squared distances, so only players within 512 blocks of the flare are
                // sent particles.
                if (player.m_20182_().m_82557_(pos) > 512 * 512) continue;
                if (age < CLIMB_TICKS) {
                    // The extra climb particles, sent with the long-distance flag, stop once the
                    // climb is done.
                    level.m_8624_(player, ParticleTypes.f_123815_, true,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.05, 0, 0.05, 0.01);
                }
                level.m_8624_(player, RED, true,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_, 6, 0.3, 0.3, 0.3, 0.0);
                // Every tenth tick of age, one more particle is added.
                if (age % 10 == 0) {
                    level.m_8624_(player, ParticleTypes.f_123756_, true,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.2, 0.1, 0.2, 0.0);
                }
            }
        }
    }
}
