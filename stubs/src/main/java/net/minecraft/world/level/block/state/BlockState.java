// Stand-in for Minecraft: one immutable state of a block (the block plus a value for each of its properties).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(ForgeRegistries.BLOCKS.getKey(owner));
    }

    // ---- properties ----

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.valueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (current.equals(value)) return this;
        if (!property.values().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner
                    + ", it is not an allowed value");
        }
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return definition.state(next);
    }

    /** Stub-internal: the property values of this state. */
    public Map<Property<?>, Comparable<?>> values() {
        return values;
    }

    // ---- what the block says about this state ----

    public boolean m_60795_() {
        return owner instanceof AirBlock;
    }

    public int m_60791_() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    /** Forge: light emitted at a position. */
    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return owner.getLightEmission(this, level, pos);
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** Whether the collision shape fills the whole block. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return Shapes.fullCube(m_60812_(level, pos));
    }

    /** Solid for roofs and heightmaps: forced solid, or a block with collision that is not air or liquid. */
    public boolean m_280555_() {
        // This ignores the collision shape's size, unlike Minecraft, which counts a shaped block
        // as solid only when its collision box is large or a full block tall.
        if (owner.properties().forceSolidOn) return true;
        return owner.properties().hasCollision && !m_60795_() && m_60819_().m_76178_();
    }

    /** Whether the given face offers full support (its collision shape covers that face). */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return Shapes.fullFace(m_60812_(level, pos), face);
    }

    public boolean m_60629_(BlockPlaceContext context) {
        return owner.m_6864_(this, context);
    }

    public boolean m_247087_() {
        return owner.properties().replaceable;
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner.m_7898_(this, level, pos);
    }

    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Nullable
    public MenuProvider m_60750_(Level level, BlockPos pos) {
        return owner.m_7246_(this, level, pos);
    }

    /** Tells each neighbour that this state is now at {@code pos}; each may change its own shape (air breaks it). */
    public void m_60701_(LevelAccessor level, BlockPos pos, int flags) {
        // No recursion budget is kept, unlike Minecraft, which passes a depth limit down the chain
        // of shape updates.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighbor = level.m_8055_(neighborPos);
            if (neighbor.m_60795_()) continue;
            BlockState updated = neighbor.m_60734_().m_7417_(neighbor, direction.m_122424_(), this, level,
                    neighborPos, pos);
            if (updated == neighbor) continue;
            // Minecraft breaks the neighbour only on the server; this check has no client-side
            // test.
            if (updated.m_60795_() && level instanceof Level world) {
                world.m_46953_(neighborPos, (flags & 32) == 0, null);
            } else {
                level.m_7731_(neighborPos, updated, flags & ~32);
            }
        }
    }

    /** Forge: whether fire can catch on the given face. */
    public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) {
        return owner.isFlammable(this, level, pos, face);
    }

    /** Forge: where an entity respawning at this block stands. */
    public Optional<Vec3> getRespawnPosition(EntityType<?> type, LevelReader level, BlockPos pos, float orientation,
            @Nullable LivingEntity entity) {
        return owner.getRespawnPosition(this, type, level, pos, orientation, entity);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return owner.toString();
        return owner + values.entrySet().stream().map(BlockState::entry).collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String entry(Map.Entry<Property<?>, Comparable<?>> e) {
        Property p = e.getKey();
        return p.name() + "=" + p.valueName(e.getValue());
    }
}
