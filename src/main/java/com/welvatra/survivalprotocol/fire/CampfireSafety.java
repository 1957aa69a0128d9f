package com.welvatra.survivalprotocol.fire;

import com.welvatra.survivalprotocol.block.FieldCampfireBlock;
import com.welvatra.survivalprotocol.block.FieldCampfireBlockEntity;
import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModItems;
import com.welvatra.survivalprotocol.registry.ModTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Campfire rules: unringed campfires may spread fire to nearby fuel, campfires
 * may not be stacked on each other, and tarps burn briefly as furnace fuel.
 */
@Mod.EventBusSubscriber(modid = "fok_survival_protocol", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CampfireSafety {
    private CampfireSafety() { }

    /** Why a fire does or does not spread. */
    public enum Verdict {
        SPREADS,
        /** Campfire spread is switched off in the config. */
        OFF,
        /** Not a campfire at all. */
        NOT_A_FIRE,
        /** Unlit — only a fire that is burning can spread. */
        NOT_LIT,
        /** Ringed in stone, or a kind of campfire that never spreads. */
        RINGED,
        /** It is raining at the fire's position. */
        RAIN,
        /** The biome's downfall is above the configured dry limit. */
        WET_BIOME,
        /** A player who is not a spectator is close by. */
        ATTENDED
    }

    /** Burn time of the tarps, in ticks. */
    private static final int WOOL_BURN_TICKS = 100;

    /** Ticks between spread checks. */
    private static final int CHECK_INTERVAL = 20;
    /**
     * Odds a block is picked per random tick, used as the denominator of the spread roll in the
     * level tick.
     */
    private static final int RANDOM_TICK_ODDS = 4096;

    /** Tracked campfire positions per level, grouped by chunk key. Chunk load
     *  and unload and block neighbour notifications keep it current, so the
     *  scan never walks a chunk block by block. */
    private static final Map<ServerLevel, Map<Long, Set<BlockPos>>> FIRES = new WeakHashMap<>();

    /** The campfire kinds that can spread fire. */
    public static boolean spreadingKind(BlockState state) {
        return state.m_60734_() instanceof FieldCampfireBlock
                || (state.m_60734_() instanceof CampfireBlock && !(state.m_60734_() instanceof RingedCampfireBlock));
    }

    /** Whether the fire is burning at all. */
    public static boolean lit(BlockState state) {
        if (state.m_60734_() instanceof FieldCampfireBlock) {
            return state.m_61143_(FieldCampfireBlock.LIT);
        } else {
            return state.m_60734_() instanceof CampfireBlock && state.m_61143_(CampfireBlock.f_51227_);
        }
    }

    /**
     * Whether this fire is allowed to spread, and if not, why not.
     */
    public static Verdict verdict(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!SurvivalConfig.realism(SurvivalConfig.CAMP_FIRE_SPREAD)) {
            return Verdict.OFF;
        } else if (!(state.m_60734_() instanceof FieldCampfireBlock) && !(state.m_60734_() instanceof CampfireBlock)) {
            return Verdict.NOT_A_FIRE;
        } else if (!lit(state)) {
            return Verdict.NOT_LIT;
        } else if (CampfireRings.ring(state) == RingStone.NONE && spreadingKind(state)) {
            Holder<Biome> biome = level.m_204166_(pos);
            // Rain counts only where the biome actually precipitates at this position.
            if (level.m_46471_() && biome.m_203334_().m_264600_(pos) != Biome.Precipitation.NONE) {
                return Verdict.RAIN;
            } else if (biome.m_203334_().getModifiedClimateSettings().f_47683_() > SurvivalConfig.CAMP_FIRE_DRY_DOWNFALL.get() + 1.0E-4) {
                return Verdict.WET_BIOME;
            } else {
                int playerRadius = SurvivalConfig.CAMP_FIRE_PLAYER_RADIUS.get();
                // A radius of 0 or less turns the attendance check off; the search starts from the
                // block's centre and ignores spectators.
                return playerRadius > 0 && level.m_5788_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, playerRadius, player -> !player.m_5833_()) != null
                        ? Verdict.ATTENDED
                        : Verdict.SPREADS;
            }
        } else {
            return Verdict.RINGED;
        }
    }

    /**
     * Tries up to eight random spots around the fire and lights the first
     * empty one that touches fuel within the radius.
     */
    public static boolean ignite(ServerLevel level, BlockPos fire, RandomSource random, int radius) {
        for (int i = 0; i < 8; i++) {
            // Horizontal offsets run from -radius to +radius; vertical ones from -1 to +radius, so
            // fire reaches at most one block below the campfire but up to the full radius above
            // it.
            BlockPos target = fire.m_7918_(random.m_188503_(radius * 2 + 1) - radius, random.m_188503_(radius + 2) - 1, random.m_188503_(radius * 2 + 1) - radius);
            // Only air is lit, never the campfire's own block, and only next to fuel inside the
            // zone.
            if (!target.equals(fire) && level.m_46859_(target) && touchesFuel(level, fire, target, radius)) {
                BlockState flame = BaseFireBlock.m_49245_(level, target);
                if (flame.m_60710_(level, target)) {
                    // Flag 11 sends the change to clients and updates neighbours.
                    level.m_7731_(target, flame, 11);
                    return true;
                }
            }
        }

        return false;
    }

    // Whether a neighbour of the target, still inside the spread zone, can catch fire from the target's side.
    private static boolean touchesFuel(ServerLevel level, BlockPos fire, BlockPos target, int radius) {
        for (Direction dir : Direction.values()) {
            BlockPos neighbour = target.m_121945_(dir);
            // The neighbour must be in the cube around the fire, so a target on the rim cannot
            // light fuel outside the radius.
            if (Math.abs(neighbour.m_123341_() - fire.m_123341_()) <= radius
                    && Math.abs(neighbour.m_123342_() - fire.m_123342_()) <= radius
                    && Math.abs(neighbour.m_123343_() - fire.m_123343_()) <= radius
                    && level.m_8055_(neighbour).isFlammable(level, neighbour, dir.m_122424_())) {
                return true;
            }
        }

        return false;
    }

    /** Whether no block within the radius has a flammable face open to air. */
    public static boolean nothingToBurn(ServerLevel level, BlockPos fire, int radius) {
        // The scan box is one block wider than the radius on every side, but the check below still
        // keeps only blocks inside the radius.
        for (BlockPos pos : BlockPos.m_121940_(fire.m_7918_(-radius - 1, -radius - 1, -radius - 1), fire.m_7918_(radius + 1, radius + 1, radius + 1))) {
            for (Direction direction : Direction.values()) {
                // A flammable block counts only if the face in question borders air.
                if (level.m_46859_(pos.m_121945_(direction)) && level.m_8055_(pos).isFlammable(level, pos, direction) && Math.abs(pos.m_123341_() - fire.m_123341_()) <= radius && Math.abs(pos.m_123342_() - fire.m_123342_()) <= radius && Math.abs(pos.m_123343_() - fire.m_123343_()) <= radius) {
                    return false;
                }
            }
        }

        return true;
    }

    /** Starts tracking a fire position. */
    public static void track(ServerLevel level, BlockPos pos) {
        // Chunk key is built from the block coordinates shifted right by 4, which is the chunk the
        // position lies in.
        FIRES.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4), c -> new HashSet<>())
                // Store an immutable copy so a mutable position can't change the key later.
                .add(pos.m_7949_());
    }

    /** Whether this exact position is being tracked right now. */
    public static boolean tracked(ServerLevel level, BlockPos pos) {
        Map<Long, Set<BlockPos>> chunks = FIRES.get(level);
        // A missing level or chunk entry simply means untracked.
        Set<BlockPos> fires = chunks == null ? null : chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return fires != null && fires.contains(pos);
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
            // Every campfire block entity in the chunk is tracked, lit or not; the tick checks the
            // state later.
            for (BlockEntity be : chunk.m_62954_().values()) {
                if (be instanceof CampfireBlockEntity || be instanceof FieldCampfireBlockEntity) {
                    track(level, be.m_58899_());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            Map<Long, Set<BlockPos>> chunks = FIRES.get(level);
            if (chunks != null) {
                // The whole chunk's set is dropped, so its fires are picked up again on the next
                // load.
                chunks.remove(event.getChunk().m_7697_().m_45588_());
            }
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            FIRES.remove(level);
        }
    }

    /**
     * Picks up newly placed campfires.
     */
    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Notifications fire often for the same block; the tracking set ignores the repeats.
        if (event.getLevel() instanceof ServerLevel level && spreadingKind(event.getState())) {
            track(level, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            // Runs once per interval, on ticks whose remainder is 7, so the scan lands on its own
            // tick instead of on round multiples of the interval.
            if (level.m_46467_() % CHECK_INTERVAL == 7 && SurvivalConfig.realism(SurvivalConfig.CAMP_FIRE_SPREAD)) {
                Map<Long, Set<BlockPos>> chunks = FIRES.get(level);
                if (chunks != null && !chunks.isEmpty()) {
                    // The roll stands in for the random ticks the fire would have had over the interval.
                    int randomTicks = level.m_46469_().m_46215_(GameRules.f_46143_) * CHECK_INTERVAL;
                    double chance = SurvivalConfig.CAMP_FIRE_SPREAD_CHANCE.get();
                    int spreadRadius = SurvivalConfig.CAMP_FIRE_SPREAD_RADIUS.get();
                    RandomSource random = level.m_213780_();
                    List<BlockPos> snuffed = new ArrayList<>();
                    // Walks a copy: reading a block may load a chunk, whose campfires are then
                    // tracked as a new entry of the map.
                    for (Set<BlockPos> fires : new ArrayList<>(chunks.values())) {
                        snuffed.clear();
                        for (BlockPos fire : fires) {
                            // Skip fires in unloaded chunks but keep them tracked.
                            if (!level.m_46749_(fire)) {
                                continue;
                            }

                            // A tracked spot that no longer holds a spreading campfire is dropped,
                            // but only after the loop, so the set is not changed while it is being
                            // walked.
                            if (!spreadingKind(level.m_8055_(fire))) {
                                snuffed.add(fire);
                            } else if (random.m_188503_(RANDOM_TICK_ODDS) < randomTicks
                                    && random.m_188500_() < chance
                                    && verdict(level, fire) == Verdict.SPREADS) {
                                ignite(level, fire, random, spreadRadius);
                            }
                        }

                        // Removal happens per chunk set, after its walk, which is why the list is
                        // cleared before each set.
                        snuffed.forEach(fires::remove);
                    }
                }
            }
        }
    }

    /** Whether a campfire sits directly above or below this position. */
    public static boolean stacked(LevelAccessor level, BlockPos pos) {
        // Both the block above and the block below are checked.
        return level.m_8055_(pos.m_7494_()).m_204336_(ModTags.CAMPFIRES)
                || level.m_8055_(pos.m_7495_()).m_204336_(ModTags.CAMPFIRES);
    }

    /** Refuses a campfire placed directly above or below another one. */
    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getPlacedBlock().m_204336_(ModTags.CAMPFIRES)
                && SurvivalConfig.realism(SurvivalConfig.NO_STACKED_CAMPFIRES)
                && stacked(event.getLevel(), event.getPos())) {
            // Cancelling stops the placement; the player only gets a message on the action bar.
            event.setCanceled(true);
            if (event.getEntity() instanceof Player player) {
                player.m_5661_(Component.m_237115_("message.fok_survival_protocol.campfire.stacked"), true);
            }
        }
    }

    /**
     * Tarps burn briefly as furnace fuel.
     */
    @SubscribeEvent
    public static void onFuel(FurnaceFuelBurnTimeEvent event) {
        Item fuel = event.getItemStack().m_41720_();
        // Only the three tarp items get the burn time; other items keep theirs.
        if (fuel == ModItems.TARP.get() || fuel == ModItems.TARP_COVER.get() || fuel == ModItems.TARP_TENT.get()) {
            event.setBurnTime(WOOL_BURN_TICKS);
        }
    }
}
