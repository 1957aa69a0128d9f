// Stand-in for Minecraft: the behaviour hooks every block has, with their plain defaults, and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    // ---- hooks (the host calls these; blocks override them) ----

    /** The old state leaves the position (block changed or state changed). The host removes the block entity afterwards. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    /** The state was just set at the position. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** A neighbour in {@code direction} changed to {@code neighbor}; returns the state this block becomes. */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
            boolean movedByPiston) {
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.m_60734_().m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** A scheduled tick. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Whether placing with this context may replace the state (replaceable blocks, unless it is the same block's item). */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        if (!properties.replaceable) return false;
        ItemStack held = context.m_43722_();
        return held.m_41619_() || !held.m_150930_(state.m_60734_().m_5456_());
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    public boolean m_7278_(BlockState state) {
        return false;
    }

    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    @Nullable
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    // ---- stub-internal ----

    /** The loot table this block drops from: its own {@code <ns>:blocks/<path>}, or that of the block it drops like. */
    @Nullable
    public ResourceLocation lootTableId() {
        Block source = properties.dropsLike != null ? properties.dropsLike : (Block) this;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(source);
        return id == null ? null : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    /** Map colour, strength, sound, occlusion, tool, piston and lava settings are taken but not kept: nothing reads them. */
    public static class Properties {
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean hasCollision = true;
        Block dropsLike;
        boolean forceSolidOn;
        boolean replaceable;

        private Properties() {
        }

        public static Properties m_284310_() {
            return new Properties();
        }

        /** A copy of another block's properties (not what it drops). */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.lightEmission = from.lightEmission;
            p.hasCollision = from.hasCollision;
            p.forceSolidOn = from.forceSolidOn;
            p.replaceable = from.replaceable;
            return p;
        }

        public Properties m_284180_(MapColor color) {
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties m_60966_() {
            return m_60978_(0.0F);
        }

        public Properties m_60918_(SoundType sound) {
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightEmission = light;
            return this;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }

        public Properties m_60955_() {
            return this;
        }

        public Properties m_60999_() {
            return this;
        }

        public Properties m_278166_(PushReaction reaction) {
            return this;
        }

        public Properties m_60916_(Block block) {
            this.dropsLike = block;
            return this;
        }

        public Properties m_278183_() {
            return this;
        }

        public Properties m_280606_() {
            this.forceSolidOn = true;
            return this;
        }

        public Properties m_222994_() {
            return this;
        }

        // Stub-internal: marks blocks that placement may replace (air, water, fire).
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
