// Stand-in for Minecraft: the campfire: lit/signal/waterlogged/facing, cooks food on its block entity while lit.
package net.minecraft.world.level.block;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Campfire stub that keeps vanilla's properties, placement facing, contact damage and food
 * handling, but has no smoke signals, particles or cooking cooldown.
 */
public class CampfireBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
    public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;
    public static final BooleanProperty f_51228_ = BooleanProperty.m_61465_("signal_fire");
    public static final BooleanProperty f_51229_ = BlockStateProperties.f_61362_;
    public static final DirectionProperty f_51230_ = HorizontalDirectionalBlock.f_54117_;

    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 7, 16);

    private final int fireDamage;

    public CampfireBlock(boolean spawnParticles, int fireDamage, BlockBehaviour.Properties properties) {
        super(properties);
        this.fireDamage = fireDamage;
        m_49959_(f_49792_.m_61090_().m_61124_(f_51227_, true).m_61124_(f_51228_, false)
                .m_61124_(f_51229_, false).m_61124_(f_51230_, net.minecraft.core.Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51227_, f_51228_, f_51229_, f_51230_);
    }

    /** Whether a campfire state can be lit: it is unlit and not under water. */
    public static boolean m_51321_(BlockState state) {
        // Unlike vanilla, no campfire tag is checked, so any block with lit and waterlogged
        // properties qualifies.
        return state.m_61138_(f_51227_) && state.m_61138_(f_51229_)
                && !state.m_61143_(f_51227_) && !state.m_61143_(f_51229_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        boolean water = context.m_43725_().m_6425_(context.m_8083_()).m_76152_() == Fluids.f_76193_;
        // Signal fire always stays false here; vanilla sets it from a hay bale below.
        return m_49966_().m_61124_(f_51229_, water).m_61124_(f_51227_, !water)
                .m_61124_(f_51230_, context.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_51229_) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    /** Food with a campfire recipe goes into a free slot. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_41619_() && level.m_7702_(pos) instanceof CampfireBlockEntity campfire) {
            Optional<CampfireCookingRecipe> recipe = level.m_7465_().m_44015_(RecipeType.f_44111_,
                    new SimpleContainer(held), level);
            if (recipe.isPresent()) {
                // Vanilla also awards the campfire interaction stat on success; this stub does
                // not.
                if (!level.f_46443_ && campfire.m_238284_(player,
                        player.m_150110_().f_35937_ ? held.m_41777_() : held, recipe.get().m_43753_())) {
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (state.m_61143_(f_51227_) && entity instanceof LivingEntity && !entity.m_5825_()) {
            entity.m_6469_(level.m_269111_().m_269387_(), (float) fireDamage);
        }
    }

    /** The food on a campfire spills when the campfire goes. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CampfireBlockEntity campfire) {
            Containers.m_19010_(level, pos, campfire.m_59065_());
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CampfireBlockEntity(pos, state);
    }

    /** Cooks on the server while lit. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Vanilla still ticks on the client for particles and ticks an unlit campfire to wind back
        // its cooking progress; here both get no ticker.
        if (level.f_46443_ || !state.m_61143_(f_51227_)) return null;
        return m_152132_(type, BlockEntityType.f_58911_, CampfireBlockEntity::serverTick);
    }
}
