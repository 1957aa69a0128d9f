// Stand-in for Minecraft: a block type, with its state definition, default state and per-block hooks.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    // Fire: chance to catch and to spread (0 = not flammable); set for vanilla content in Blocks.
    private int flammability;
    private int fireSpreadSpeed;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.build(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    /** A box in pixels (0..16) as a shape. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Drops a stack as an item entity at the block. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // The block-drops game rule is not consulted here, unlike Minecraft, where turning it off
        // stops these drops.
        if (level.f_46443_ || stack.m_41619_()) return;
        Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
    }

    /** Rolls the block's loot table (with its global loot modifiers) and drops the result at the block. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
            @Nullable Entity breaker, ItemStack tool) {
        if (!(level instanceof ServerLevel server)) return;
        ResourceLocation tableId = state.m_60734_().lootTableId();
        if (tableId == null) return;
        LootParams.Builder params = new LootParams.Builder(server)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81461_, state)
                .m_287286_(LootContextParams.f_81463_, tool);
        if (breaker != null) params.m_287286_(LootContextParams.f_81455_, breaker);
        if (blockEntity != null) params.m_287286_(LootContextParams.f_81462_, blockEntity);
        LootTable table = server.m_7654_().m_278653_().m_278676_(tableId);
        // No experience or other after-break effects follow the drops here, unlike Minecraft,
        // which also calls the state's after-break hook.
        for (ItemStack stack : table.m_287195_(params.m_287235_(LootContextParamSets.f_81421_))) {
            m_49840_(level, pos, stack);
        }
    }

    /** A stable number for a state (used for block-break effects). */
    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        synchronized (STATE_IDS) {
            // Numbers are handed out in the order states are first asked for, starting at 1, so
            // they are not Minecraft's registry ids and may differ from run to run.
            return STATE_IDS.computeIfAbsent(state, s -> STATE_IDS.size() + 1);
        }
    }

    /** Translation key: {@code block.<namespace>.<path>}. */
    public String m_49954_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** The block's item (its block item, else the item of the same id), or air. */
    @Override
    public Item m_5456_() {
        Item item = BlockItem.BY_BLOCK.get(this);
        if (item != null) return item;
        // Falling back to the item with the same id goes beyond Minecraft, which only uses the
        // block-item map and gives air otherwise.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        return item == null ? Items.f_41852_ : item;
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(m_5456_());
    }

    /** Client-side ambient effects. */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    // ---- Forge block extensions ----

    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return flammability;
    }

    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return fireSpreadSpeed;
    }

    public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return getFlammability(state, level, pos, direction) > 0;
    }

    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction direction,
            @Nullable LivingEntity igniter) {
    }

    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60791_();
    }

    public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, @Nullable Entity entity) {
        return this instanceof BedBlock;
    }

    public Direction getBedDirection(BlockState state, LevelReader level, BlockPos pos) {
        return state.m_61143_(HorizontalDirectionalBlock.f_54117_);
    }

    public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
    }

    /** Where a respawning entity stands: beside the bed if there is room, else on top of it. */
    public Optional<Vec3> getRespawnPosition(BlockState state, EntityType<?> type, LevelReader level, BlockPos pos,
            float orientation, @Nullable LivingEntity entity) {
        if (!isBed(state, level, pos, entity)) return Optional.empty();
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos spot = pos.m_121945_(side);
            if (standable(level, spot)) {
                return Optional.of(new Vec3(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5));
            }
        }
        // Falling back to the top of the bed differs from Minecraft, which tries cells in an order
        // set by the bed's facing and gives no position when all are blocked.
        return Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5));
    }

    private static boolean standable(LevelReader level, BlockPos spot) {
        BlockPos below = spot.m_7495_();
        return level.m_8055_(spot).m_60812_(level, spot).m_83281_()
                && level.m_8055_(spot.m_7494_()).m_60812_(level, spot.m_7494_()).m_83281_()
                && level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    // ---- stub-internal ----

    /** Sets how readily fire catches (and spreads from) this block; used by Blocks for vanilla content. */
    Block flammable(int flammability, int fireSpreadSpeed) {
        this.flammability = flammability;
        this.fireSpreadSpeed = fireSpreadSpeed;
        return this;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
