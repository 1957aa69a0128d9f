package com.welvatra.survivalprotocol.light;

import com.welvatra.survivalprotocol.config.SurvivalConfig;
import com.welvatra.survivalprotocol.registry.ModBlocks;
import com.welvatra.survivalprotocol.spoilage.Spoilage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The burn-out engine: one {@link LightRecord} per tracked light, kept in its chunk's
 * {@link LightChunk}. Fuel runs on the clock, so a light catches up on whatever time passed while
 * its chunk was unloaded the next time it is reconciled.
 */
public final class Lights {

    /** Ticks between catch-up passes over the loaded lights. */
    private static final int CHECK_INTERVAL = 20;
    /** Ticks in a minute, for torchRainMinutes. */
    private static final int MINUTE = 1200;

    /** Loaded chunks holding records, per level: chunk key → its store. */
    private static final Map<Level, Map<Long, LightChunk>> ACTIVE = new WeakHashMap<>();
    /** Records of lights that went this tick, per level, so their drops can still read them. */
    private static final Map<Level, Map<Long, LightRecord>> BURIED = new WeakHashMap<>();
    /**
     * The tick BURIED was last used on, per level; a different tick clears BURIED on next use.
     */
    private static final Map<Level, Long> BURIED_AT = new WeakHashMap<>();

    private Lights() {}

    /** The clock fuel is measured on: the same one as food. */
    public static long now(Level level) {
        // Fuel runs on this clock, while usedUp measures the grace against game time.
        return Spoilage.now(level);
    }

    @Nullable
    private static LightChunk store(@Nullable LevelChunk chunk) {
        // A null chunk or one without the capability yields no store, and put and remove then do
        // nothing.
        return chunk == null ? null : chunk.getCapability(LightChunk.CAPABILITY).orElse(null);
    }

    /** The live record of the light at pos, or null when none is tracked there. */
    @Nullable
    public static LightRecord get(Level level, BlockPos pos) {
        LightChunk store = store(level.m_46745_(pos));
        // Records are keyed by the same long that tick turns back into a position.
        return store == null ? null : store.records.get(pos.m_121878_());
    }

    public static void put(Level level, BlockPos pos, LightRecord record) {
        LevelChunk chunk = level.m_46745_(pos);
        LightChunk store = store(chunk);
        if (store == null) return;
        store.records.put(pos.m_121878_(), record);
        chunk.m_8092_(true);
        // Putting a record makes its chunk active, so tick picks it up even if the chunk held none
        // before.
        ACTIVE.computeIfAbsent(level, l -> new HashMap<>()).put(chunk.m_7697_().m_45588_(), store);
    }

    public static void remove(Level level, BlockPos pos) {
        LevelChunk chunk = level.m_46745_(pos);
        LightChunk store = store(chunk);
        // Removing where there is no record changes nothing, not even the chunk.
        if (store == null || store.records.remove(pos.m_121878_()) == null) return;
        chunk.m_8092_(true);
        Map<Long, LightChunk> active = ACTIVE.get(level);
        // A chunk leaves the active set once its last record goes.
        if (active != null && store.records.isEmpty()) active.remove(chunk.m_7697_().m_45588_());
    }

    /** A new lantern record holding oil units, unlit. */
    public static LightRecord lantern(Level level, LightKind kind, int oil) {
        // Oil is stored as ticks: 3 oil with ticksPerOil at 1000 gives 3000 ticks of fuel.
        return new LightRecord(kind, oil * Oil.ticksPerOil(), now(level));
    }

    /** Ticks of light a freshly lit torch gets: its oil in days, give or take the variance. */
    public static long freshFuel(LightKind kind, RandomSource random) {
        double variance = SurvivalConfig.TORCH_BURN_VARIANCE.get();
        // The random term lies in [-1, 1), so spread lies in [1 - variance, 1 + variance). With
        // variance 0.25, capacity 2 and ticksPerOil 1000, fuel falls between 1500 and 2500.
        double spread = 1.0 + (random.m_188500_() * 2.0 - 1.0) * variance;
        return Math.round(kind.capacity() * Oil.ticksPerOil() * spread);
    }

    /**
     * Lights an unlit torch, tallow torch, hooded lantern or lantern. A torch with no record gets
     * fresh fuel, a doused one burns on what it kept; a lantern needs oil while burnout is on.
     */
    public static boolean light(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        LightKind kind = LightKind.of(state);
        if (kind == null || LightKind.litBlock(state)) return false;
        long now = now(level);
        LightRecord record = get(level, pos);
        boolean burnout = Oil.burnout();
        // With burnout on, a lantern needs a record with fuel left; a torch always lights, on
        // fresh fuel if it has no record. With burnout off nothing is recorded and the block just
        // lights.
        if (burnout && kind.lantern() && (record == null || record.burntOut(now))) return false;

        BlockState lit;
        // Unlit torches and lanterns swap to their lit block, keeping facing or hanging; anything
        // else with a lit property just flips it.
        if (state.m_60713_(ModBlocks.UNLIT_TORCH.get())) {
            lit = Blocks.f_50081_.m_49966_();
        } else if (state.m_60713_(ModBlocks.UNLIT_WALL_TORCH.get())) {
            lit = Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, state.m_61143_(WallTorchBlock.f_58119_));
        } else if (state.m_60713_(ModBlocks.UNLIT_LANTERN.get())) {
            lit = lantern(Blocks.f_50681_, state);
        } else if (state.m_61138_(BlockStateProperties.f_61443_)) {
            lit = state.m_61124_(BlockStateProperties.f_61443_, true);
        } else {
            return false;
        }
        if (burnout) {
            // A doused torch keeps its record and burns on what it kept; only a light with no
            // record gets fresh fuel.
            if (record == null) record = new LightRecord(kind, freshFuel(kind, level.f_46441_), now);
            record.light(now, level.m_46467_());
            // Stored before the block changes, so the neighbour update finds the same kind and
            // keeps it.
            put(level, pos, record);
        }
        level.m_7731_(pos, lit, 3);
        return true;
    }

    /** A placed lantern banks the oil of its item: lit unless it has none. */
    public static void placeLantern(Level level, BlockPos pos, BlockState state, int oil) {
        LightKind kind = LightKind.of(state);
        if (kind == null || !kind.lantern()) return;
        long now = now(level);
        LightRecord record = lantern(level, kind, oil);
        record.light(now, level.m_46467_());
        put(level, pos, record);
        // Reconciling at once puts out a lantern whose record is already burnt out, so it does not
        // show lit until the next pass.
        if (level instanceof ServerLevel server) reconcile(server, pos, record, now, 0);
    }

    /**
     * The block follows its record at now: rain douses an exposed torch, and a light whose fuel
     * has run out goes out. rainTicks is the rain the light has stood in since the last pass.
     */
    public static void reconcile(ServerLevel level, BlockPos pos, LightRecord record, long now, int rainTicks) {
        BlockState state = level.m_8055_(pos);
        LightKind kind = LightKind.of(state);
        // The block is no longer a light, so its record is dropped.
        if (kind == null) {
            remove(level, pos);
            return;
        }
        // Doused and put-out records keep their fuel and neither burn nor gather rain.
        if (!record.lit) return;
        int rainMinutes = SurvivalConfig.TORCH_RAIN_MINUTES.get();
        // Rain counts only on torches; torchRainMinutes of 0 turns dousing off. At 2 minutes a
        // torch is doused after 2400 rain ticks, i.e. 120 rainy passes.
        if (kind.torch() && rainTicks > 0 && rainMinutes > 0) {
            record.rain += rainTicks;
            // A torch already burnt out is not doused; it falls through and burns out below.
            if (record.rain >= rainMinutes * MINUTE && !record.burntOut(now)) {
                douse(level, pos, record, now);
                return;
            }
        }
        if (!record.burntOut(now)) return;
        // Torches and jacks lose their record and their block; lanterns keep the record and only
        // go unlit.
        switch (kind) {
            case TORCH, TALLOW -> {
                // A burnt-out torch is gone, leaving its stick.
                remove(level, pos);
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                Block.m_49840_(level, pos, new ItemStack(Items.f_42398_));
            }
            case JACK -> {
                remove(level, pos);
                // The jack keeps its facing when it changes block.
                level.m_7731_(pos, Blocks.f_50143_.m_49966_()
                        .m_61124_(CarvedPumpkinBlock.f_51367_, state.m_61143_(CarvedPumpkinBlock.f_51367_)), 3);
            }
            case LANTERN -> {
                record.putOut(now);
                // Put again after putOut so the chunk is marked and the unlit record stays
                // tracked.
                put(level, pos, record);
                level.m_7731_(pos, lantern(ModBlocks.UNLIT_LANTERN.get(), state), 3);
            }
            case HOODED -> {
                record.putOut(now);
                put(level, pos, record);
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, false), 3);
            }
        }
    }

    /** Puts out a lit torch; it keeps its record and the fuel it had. */
    public static void douse(ServerLevel level, BlockPos pos, LightRecord record, long now) {
        BlockState state = level.m_8055_(pos);
        BlockState out;
        if (state.m_60713_(Blocks.f_50081_)) {
            out = ModBlocks.UNLIT_TORCH.get().m_49966_();
        } else if (state.m_60713_(Blocks.f_50082_)) {
            out = ModBlocks.UNLIT_WALL_TORCH.get().m_49966_()
                    .m_61124_(WallTorchBlock.f_58119_, state.m_61143_(WallTorchBlock.f_58119_));
        } else if (state.m_61138_(BlockStateProperties.f_61443_)) {
            out = state.m_61124_(BlockStateProperties.f_61443_, false);
        } else {
            // A block that is neither a lit torch nor has a lit property is left alone, and so is
            // its record.
            return;
        }
        // Record first, then the block, as in light.
        record.putOut(now);
        put(level, pos, record);
        level.m_7731_(pos, out, 3);
    }

    /** A light that went this tick: its record stays readable for its drops. */
    public static void bury(ServerLevel level, BlockPos pos, LightRecord record) {
        buried(level).put(pos.m_121878_(), record);
    }

    private static Map<Long, LightRecord> buried(Level level) {
        Map<Long, LightRecord> map = BURIED.computeIfAbsent(level, l -> new HashMap<>());
        // Records buried on an earlier tick are no longer anyone's drops.
        Long at = BURIED_AT.put(level, level.m_46467_());
        // Clearing happens lazily on the first call of a later tick: buried at tick 100 is found
        // at 100, and the first call at 101 empties the map.
        if (at == null || at != level.m_46467_()) map.clear();
        return map;
    }

    @Nullable
    private static LightRecord recordForDrop(ServerLevel level, BlockPos pos) {
        LightRecord record = get(level, pos);
        // The live record wins; the buried one is only a fallback for a light already gone.
        return record != null ? record : buried(level).get(pos.m_121878_());
    }

    /** Whether a broken torch or jack o'lantern has burnt past its grace. */
    public static boolean usedUp(ServerLevel level, BlockPos pos) {
        LightRecord record = recordForDrop(level, pos);
        // A light with no record counts as not used up.
        return record != null && level.m_46467_() - record.litAt > SurvivalConfig.TORCH_GRACE_TICKS.get();
    }

    /** The oil a broken lantern carries onto its item. */
    public static int lanternOilForDrop(ServerLevel level, BlockPos pos, BlockState state) {
        LightRecord record = recordForDrop(level, pos);
        // A lantern with no record carries no oil onto its item.
        return record == null ? 0 : record.oilLeft(now(level));
    }

    /** The lantern block's state, hanging and waterlogged as the lantern it replaces. */
    private static BlockState lantern(Block block, BlockState from) {
        // Both blocks must carry LanternBlock's hanging and waterlogged properties.
        return block.m_49966_()
                .m_61124_(LanternBlock.f_153459_, from.m_61143_(LanternBlock.f_153459_))
                .m_61124_(LanternBlock.f_153460_, from.m_61143_(LanternBlock.f_153460_));
    }

    /** A lit light seen for the first time gets a record; unlit blocks get none. */
    public static void notice(ServerLevel level, BlockPos pos, BlockState state) {
        LightRecord record = found(level, state);
        if (record != null) put(level, pos, record);
    }

    /** The lit record a light seen for the first time starts with, or null for an unlit block. */
    @Nullable
    private static LightRecord found(ServerLevel level, BlockState state) {
        LightKind kind = LightKind.of(state);
        // Only lit blocks get a record: lanterns start with LANTERN_START_OIL, torches and jacks
        // with fresh fuel.
        if (kind == null || !LightKind.litBlock(state)) return null;
        long now = now(level);
        LightRecord record = kind.lantern()
                ? lantern(level, kind, SurvivalConfig.LANTERN_START_OIL.get())
                : new LightRecord(kind, freshFuel(kind, level.f_46441_), now);
        record.light(now, level.m_46467_());
        return record;
    }

    /** Keys of the loaded chunks that hold records. */
    public static Set<Long> activeChunks(ServerLevel level) {
        // The set is a live view of the map's keys, so removing from it untracks the chunk.
        return ACTIVE.computeIfAbsent(level, l -> new HashMap<>()).keySet();
    }

    /** A chunk coming in: scanned once for the lights it already held, then tracked. */
    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        LightChunk store = store(chunk);
        // With burnout off a chunk is neither scanned nor tracked; scanned stays false, so it is
        // scanned on a later load once burnout is on.
        if (store == null || !Oil.burnout()) return;
        if (!store.scanned) {
            store.scanned = true;
            // Records go straight into this chunk's store: the level does not hand out a chunk
            // that is still loading.
            ChunkPos at = chunk.m_7697_();
            // One pass over every block in the chunk, e.g. 16 × 16 × 384 = 98,304 positions for a
            // 384-high level.
            for (int x = at.m_45604_(); x <= at.m_45608_(); x++) {
                for (int z = at.m_45605_(); z <= at.m_45609_(); z++) {
                    for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        // Existing records are kept, so a light's saved fuel is never replaced by
                        // fresh fuel.
                        if (store.records.containsKey(pos.m_121878_())) continue;
                        LightRecord record = found(level, chunk.m_8055_(pos));
                        if (record != null) store.records.put(pos.m_121878_(), record);
                    }
                }
            }
            chunk.m_8092_(true);
        }
        // Only a chunk that holds records becomes active.
        if (!store.records.isEmpty())
            ACTIVE.computeIfAbsent(level, l -> new HashMap<>()).put(chunk.m_7697_().m_45588_(), store);
    }

    public static void onChunkUnload(ServerLevel level, ChunkPos pos) {
        Map<Long, LightChunk> active = ACTIVE.get(level);
        // Only tracking stops; the records stay in the chunk's store and catch up on the clock
        // when it loads again.
        if (active != null) active.remove(pos.m_45588_());
    }

    public static void onLevelUnload(Level level) {
        ACTIVE.remove(level);
        BURIED.remove(level);
        BURIED_AT.remove(level);
    }

    /** Every second: every loaded light catches up to now, and rain counts on exposed torches. */
    public static void tick(ServerLevel level) {
        // Runs on every 20th game tick, and only while burnout is on.
        if (level.m_46467_() % CHECK_INTERVAL != 0 || !Oil.burnout()) return;
        Map<Long, LightChunk> active = ACTIVE.get(level);
        if (active == null || active.isEmpty()) return;
        long now = now(level);
        // Both loops run over copies: reconcile can remove records and untrack chunks while they
        // are being walked.
        for (LightChunk store : new ArrayList<>(active.values())) {
            for (Map.Entry<Long, LightRecord> entry : new ArrayList<>(store.records.entrySet())) {
                BlockPos pos = BlockPos.m_122022_(entry.getKey());
                LightRecord record = entry.getValue();
                // Rain is checked at the block above the light and counts the whole 20-tick
                // interval at once.
                int rain = record.lit && record.kind.torch() && level.m_46758_(pos.m_7494_()) ? CHECK_INTERVAL : 0;
                reconcile(level, pos, record, now, rain);
            }
        }
    }
}
