// Stand-in for Minecraft: a level (one dimension) holding blocks, block entities, entities, time and weather.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.ticks.LevelTickAccess;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    private static final int MAX_UPDATE_DEPTH = 512;
    private static final int RECORD_LIMIT = 256;

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Heights of the non-air blocks of each column, for heightmaps and sky checks. */
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    @SuppressWarnings("rawtypes")
    protected final Map<BlockPos, BlockEntityTicker> tickers = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long tickOrder;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    private final GameRules gameRules = new GameRules();
    private final Scoreboard scoreboard = new Scoreboard();
    private final WorldBorder worldBorder = new WorldBorder();
    private final DimensionType dimensionType = new DimensionType();
    /** Biomes set by column (fillBiome); plains elsewhere. */
    private final Map<Long, Biome> biomes = new HashMap<>();
    private DamageSources damageSources;

    /** Sounds and particles are not played; the last few are kept so they can be read. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();

    /** A block (or fluid) tick waiting for its game time. */
    protected record ScheduledTick(BlockPos pos, Object type, long due, long order) {
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    // --- blocks -------------------------------------------------------------------------------

    private static BlockState air() {
        return Blocks.f_50016_.m_49966_();
    }

    private static long column(int x, int z) {
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Reading a block in a chunk that was unloaded loads the chunk again (checked only while
        // some chunk is unloaded, as this read is the level's hottest path).
        if (!savedChunks.isEmpty() && savedChunks.containsKey(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4))) m_46745_(pos);
        BlockState state = blocks.get(pos);
        // Positions above or below the build height also read as plain air here; Minecraft gives
        // void air there.
        return state != null ? state : air();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Whether pos lies in the level and its chunk is loaded (made by a first use, not unloaded since). */
    @Override
    public boolean m_46749_(BlockPos pos) {
        return m_46739_(pos) && chunks.containsKey(new ChunkPos(pos).m_45588_());
    }

    public boolean m_46739_(BlockPos pos) {
        // An x or z of exactly -30,000,000 counts as outside here, while Minecraft's horizontal
        // bound includes that value.
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    private void store(BlockPos pos, BlockState state) {
        long key = column(pos.m_123341_(), pos.m_123343_());
        if (state.m_60795_()) {
            blocks.remove(pos);
            TreeSet<Integer> ys = columns.get(key);
            if (ys != null) {
                ys.remove(pos.m_123342_());
                if (ys.isEmpty()) columns.remove(key);
            }
        } else {
            blocks.put(pos, state);
            columns.computeIfAbsent(key, k -> new TreeSet<>()).add(pos.m_123342_());
        }
    }

    /** Flags: 1 tell neighbours, 2 send to clients, 16 skip neighbour shape updates, 32 no drops from those, 64 moved. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, MAX_UPDATE_DEPTH);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        if (!m_46739_(pos)) return false;
        pos = pos.m_7949_();
        m_46745_(pos);
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        boolean moving = (flags & 64) != 0;
        Block oldBlock = old.m_60734_();
        Block newBlock = state.m_60734_();
        store(pos, state);
        if (!f_46443_) oldBlock.m_6810_(old, this, pos, state, moving);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && (oldBlock != newBlock || !(newBlock instanceof EntityBlock))) {
            blockEntities.remove(pos);
            tickers.remove(pos);
            existing.setRemoved();
        }
        // The removal hook may have replaced the block itself; then the placement is over.
        if (m_8055_(pos) != state) return false;
        if (newBlock instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = entityBlock.m_142194_(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                    be.onLoad();
                }
            } else {
                be.setBlockState(state);
            }
            if (be != null && blockEntities.get(pos) == be) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.type());
                if (ticker != null) tickers.put(pos, ticker);
                else tickers.remove(pos);
            }
        }
        if (!f_46443_) newBlock.m_6807_(state, this, pos, old, moving);
        if (m_8055_(pos) != state) return true;
        // Minecraft also updates comparators around pos when the new state has an analog output
        // signal; setBlock never makes that call here.
        if (!f_46443_ && (flags & 1) != 0) m_6289_(pos, oldBlock);
        // Only direct neighbours re-check their shapes. Minecraft also runs indirect neighbour
        // shape updates for both the old and the new state.
        if (!f_46443_ && (flags & 16) == 0 && depth > 0) updateNeighbourShapes(pos, state, flags & ~1, depth - 1);
        return true;
    }

    /** Each neighbour re-checks its shape against the changed block; air means it breaks. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int depth) {
        for (Direction direction : Direction.values()) {
            BlockPos at = pos.m_121945_(direction);
            BlockState neighbour = m_8055_(at);
            if (neighbour.m_60795_()) continue;
            BlockState updated = neighbour.m_60734_().m_7417_(neighbour, direction.m_122424_(), state, this, at, pos);
            if (updated == neighbour) continue;
            if (updated.m_60795_()) destroyBlock(at, (flags & 32) == 0, null, depth);
            else setBlock(at, updated, flags & ~32, depth);
        }
    }

    @Override
    public void m_6289_(BlockPos pos, Block block) {
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, m_8055_(pos)))) return;
        // Neighbours are told in Direction order (down, up, north, south, west, east). Minecraft
        // notifies west, east, down, up, north, south, so blocks that react to update order can
        // behave differently.
        for (Direction direction : Direction.values()) neighborChanged(pos.m_121945_(direction), block, pos);
    }

    /** Tells the horizontal neighbours (comparators and the like) that the output changed. */
    public void m_46717_(BlockPos pos, Block block) {
        // Every horizontal neighbour gets the neighbour-changed call, and nothing beyond a
        // neighbour is reached. In Minecraft the update passes through a redstone conductor to the
        // block behind it.
        for (Direction direction : Direction.values()) {
            if (direction.m_122434_().m_122479_()) neighborChanged(pos.m_121945_(direction), block, pos);
        }
    }

    private void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (f_46443_) return;
        BlockState state = m_8055_(pos);
        if (!state.m_60795_()) state.m_60734_().m_6861_(state, this, pos, from, fromPos, false);
    }

    @Override
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity entity) {
        return destroyBlock(pos, drop, entity, MAX_UPDATE_DEPTH);
    }

    private boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity, int depth) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) Block.m_49881_(state, this, pos, m_7702_(pos), entity, ItemStack.f_41583_);
        // The emptied position always becomes air. Minecraft places the block of the fluid that
        // was there, so a destroyed waterlogged block leaves water, and it also plays the break
        // level event.
        return setBlock(pos, air(), 3, depth);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Clients read the server level directly here; nothing is sent.
    }

    @Override
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        // Level events (break particles, door sounds) are not shown.
    }

    /**
     * The chunk holding pos; chunks are made (capabilities attached, then loaded) on first use and stay
     * loaded until unloadChunk. A chunk made again after an unload reads its capabilities back from the
     * save, and its block entities load again.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public LevelChunk m_46745_(BlockPos pos) {
        ChunkPos at = new ChunkPos(pos);
        LevelChunk chunk = chunks.get(at.m_45588_());
        if (chunk == null) {
            chunk = new LevelChunk(this, at);
            chunks.put(at.m_45588_(), chunk);
            AttachCapabilitiesEvent<LevelChunk> attach = new AttachCapabilitiesEvent<>(LevelChunk.class, chunk);
            MinecraftForge.EVENT_BUS.post(attach);
            chunk.capabilities.putAll(attach.getCapabilities());
            net.minecraft.nbt.CompoundTag saved = savedChunks.remove(at.m_45588_());
            if (saved != null) chunk.capabilities.forEach((id, cap) -> {
                if (cap instanceof net.minecraftforge.common.capabilities.ICapabilitySerializable data
                        && saved.m_128441_(id.toString())) data.deserializeNBT(saved.m_128423_(id.toString()));
            });
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
            // Its block entities come back with the chunk.
            if (saved != null) blockEntitiesIn(at).values().forEach(BlockEntity::onLoad);
        }
        return chunk;
    }

    /** Stand-in: what unloaded chunks saved of their capabilities, by capability id (blocks stay in the level). */
    private final Map<Long, net.minecraft.nbt.CompoundTag> savedChunks = new HashMap<>();

    /** Stub-internal: unloads a chunk as a save would: the unload event, its capabilities saved to NBT, the chunk dropped. */
    public void unloadChunk(ChunkPos at) {
        LevelChunk chunk = chunks.get(at.m_45588_());
        if (chunk == null) return;
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this, chunk));
        net.minecraft.nbt.CompoundTag saved = new net.minecraft.nbt.CompoundTag();
        chunk.capabilities.forEach((id, cap) -> {
            if (cap instanceof net.minecraftforge.common.capabilities.ICapabilitySerializable<?> data)
                saved.m_128365_(id.toString(), data.serializeNBT());
        });
        savedChunks.put(at.m_45588_(), saved);
        chunks.remove(at.m_45588_());
    }

    /** Stand-in: the block entities of one chunk. */
    public Map<BlockPos, BlockEntity> blockEntitiesIn(ChunkPos chunk) {
        Map<BlockPos, BlockEntity> found = new LinkedHashMap<>();
        blockEntities.forEach((pos, be) -> {
            if (pos.m_123341_() >> 4 == chunk.f_45578_ && pos.m_123343_() >> 4 == chunk.f_45579_) found.put(pos, be);
        });
        return found;
    }

    // --- heights, sky, biome ---------------------------------------------------------------------

    /** Whether a block stops motion (and rain) for the heightmaps. */
    private static boolean blocksMotion(BlockState state) {
        return !state.m_60795_() && (state.m_280555_() || !state.m_60819_().m_76178_());
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, and every type uses the motion-blocking rule. In
        // Minecraft, WORLD_SURFACE counts any non-air block, OCEAN_FLOOR skips fluids and
        // MOTION_BLOCKING_NO_LEAVES skips leaves.
        TreeSet<Integer> ys = columns.get(column(x, z));
        if (ys != null) {
            for (Iterator<Integer> it = ys.descendingIterator(); it.hasNext(); ) {
                int y = it.next();
                if (blocksMotion(m_8055_(new BlockPos(x, y, z)))) return y + 1;
            }
        }
        return m_141937_();
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        // Minecraft decides this from sky light reaching full strength, not from a heightmap, so
        // the two can differ under blocks that let light through.
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    public boolean m_46758_(BlockPos pos) {
        return raining && m_45527_(pos)
                && m_204166_(pos).m_203334_().m_264600_(pos) == Biome.Precipitation.RAIN;
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return Holder.m_205709_(biomes.getOrDefault(column(pos.m_123341_(), pos.m_123343_()), Biome.PLAINS));
    }

    /** Stub-internal: sets the biome of every column from one corner to the other, as /fillbiome does. */
    public void fillBiome(BlockPos from, BlockPos to, Biome biome) {
        for (BlockPos pos : BlockPos.m_121940_(from, to)) biomes.put(column(pos.m_123341_(), pos.m_123343_()), biome);
    }

    // --- time and weather ------------------------------------------------------------------------

    @Override
    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    /** Day is the first half of the 24000-tick day, 0 to 12000. */
    public boolean m_46461_() {
        // For example, dayTime 24500 gives 500 and counts as day. Minecraft's day instead ends
        // when sky darkening reaches 4, which comes earlier in rain or thunder and never happens
        // in fixed-time dimensions. Here weather and dimension play no part.
        return Math.floorMod(dayTime, 24000L) < 12000L;
    }

    public boolean m_46462_() {
        return !m_46461_();
    }

    public boolean m_46471_() {
        return raining;
    }

    public boolean m_46470_() {
        return thundering;
    }

    // --- scheduled ticks -------------------------------------------------------------------------

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        scheduleTick(pos, block, delay);
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        scheduleTick(pos, fluid, delay);
    }

    private void scheduleTick(BlockPos pos, Object type, int delay) {
        BlockPos at = pos.m_7949_();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos().equals(at) && tick.type() == type) return;
        }
        scheduledTicks.add(new ScheduledTick(at, type, gameTime + Math.max(delay, 0), tickOrder++));
    }

    @Override
    public LevelTickAccess<Block> m_183326_() {
        return (pos, block) -> {
            for (ScheduledTick tick : scheduledTicks) {
                if (tick.pos().equals(pos) && tick.type() == block) return true;
            }
            return false;
        };
    }

    // --- entities --------------------------------------------------------------------------------

    @Override
    public boolean m_7967_(Entity entity) {
        // The result is always true: an entity already in the list is not added twice but still
        // counts as added. Minecraft's server level returns false for an entity that is removed or
        // whose UUID is already in use.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Stand-in: every entity in the level that is not removed. */
    public List<Entity> allEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : entities) if (!entity.m_213877_()) live.add(entity);
        return live;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : allEntities()) if (entity instanceof Player player) players.add(player);
        return players;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (type.isInstance(entity) && box.m_82381_(entity.m_20191_())) {
                T typed = type.cast(entity);
                if (filter.test(typed)) found.add(typed);
            }
        }
        return found;
    }

    @Override
    @Nullable
    public Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : m_6907_()) {
            if (filter != null && !filter.test(player)) continue;
            double dx = player.m_20185_() - x, dy = player.m_20186_() - y, dz = player.m_20189_() - z;
            double d = dx * dx + dy * dy + dz * dz;
            if ((distance < 0 || d < distance * distance) && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player player : m_6907_()) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    // --- sounds and particles --------------------------------------------------------------------

    private static <T> void record(List<T> list, T value) {
        list.add(value);
        if (list.size() > RECORD_LIMIT) list.remove(0);
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record(sounds, sound);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        record(sounds, sound);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        record(particles, particle);
    }

    // --- the rest of the world -------------------------------------------------------------------

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public DimensionType m_6042_() {
        return dimensionType;
    }

    @Override
    public RegistryAccess m_9598_() {
        return RegistryAccess.f_243945_;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    public RecipeManager m_7465_() {
        return host.Data.recipes();
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public Scoreboard m_6188_() {
        return scoreboard;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }
}
