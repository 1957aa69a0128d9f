// Stand-in for Minecraft: a fire block: a thin, non-solid flame that hurts what stands in it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BaseFireBlock extends Block {
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    private final float fireDamage;

    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }

    /** The fire state to place at a position. */
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) {
        // This always gives the same default state, unlike Minecraft, which picks soul fire above
        // soul-fire bases or shapes the fire to its neighbours.
        return Blocks.f_50083_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!entity.m_5825_()) entity.m_6469_(level.m_269111_().m_269387_(), fireDamage);
    }
}
