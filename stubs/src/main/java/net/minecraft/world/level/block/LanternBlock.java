// Stand-in for Minecraft: a lantern, standing or hanging, possibly under water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike vanilla, placement always stands the lantern and never picks hanging, and each shape is a
 * single box rather than vanilla's body plus top knob.
 */
public class LanternBlock extends Block implements SimpleWaterloggedBlock {
    public static final BooleanProperty f_153459_ = BooleanProperty.m_61465_("hanging");
    public static final BooleanProperty f_153460_ = BlockStateProperties.f_61362_;

    private static final VoxelShape STANDING = Block.m_49796_(5, 0, 5, 11, 9, 11);
    private static final VoxelShape HANGING = Block.m_49796_(5, 1, 5, 11, 10, 11);

    public LanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false).m_61124_(f_153460_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153459_, f_153460_);
    }

    /** Standing, waterlogged when put into water. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        boolean water = context.m_43725_().m_6425_(context.m_8083_()).m_76152_() == Fluids.f_76193_;
        return m_49966_().m_61124_(f_153460_, water);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(f_153459_) ? HANGING : STANDING;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_153460_) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }
}
