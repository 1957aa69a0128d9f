// Stand-in for Minecraft: a block of still fluid (water): no shape, replaceable, holds its fluid.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    private final Supplier<FluidState> fluid;

    // Stub-internal: the block holds the source fluid state the supplier gives.
    public LiquidBlock(Supplier<FluidState> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // No level property here, unlike vanilla, so only source water is held.
        return fluid.get();
    }
}
