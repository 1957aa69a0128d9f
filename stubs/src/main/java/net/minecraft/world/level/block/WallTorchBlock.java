// Stand-in for Minecraft: a torch on a wall, facing away from it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallTorchBlock extends TorchBlock {
    public static final DirectionProperty f_58119_ = HorizontalDirectionalBlock.f_54117_;

    /**
     * One centred box serves every facing, unlike Minecraft, whose box sits against the wall
     * behind the torch.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(5.5, 3, 5.5, 10.5, 13, 10.5);

    public WallTorchBlock(BlockBehaviour.Properties properties, ParticleOptions flameParticle) {
        super(properties, flameParticle);
        m_49959_(f_49792_.m_61090_().m_61124_(f_58119_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_58119_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Faces the placer (away from the wall it is put on). */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // This never returns null and checks no survival, unlike Minecraft, which skips directions
        // where the torch cannot hang.
        return m_49966_().m_61124_(f_58119_, context.m_8125_().m_122424_());
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        Direction away = state.m_61143_(f_58119_).m_122424_();
        double x = pos.m_123341_() + 0.5 + 0.27 * away.m_122429_();
        double y = pos.m_123342_() + 0.92;
        double z = pos.m_123343_() + 0.5 + 0.27 * away.m_122431_();
        level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0, 0.0, 0.0);
        level.m_7106_(flameParticle, x, y, z, 0.0, 0.0, 0.0);
    }
}
