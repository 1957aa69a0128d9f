// Stand-in for Minecraft: ordinary fire; it stays on a sturdy floor or next to something flammable.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends BaseFireBlock {
    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties, 1.0F);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) return true;
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.m_121945_(direction);
            if (level.m_8055_(next).isFlammable(level, next, direction.m_122424_())) return true;
        }
        return false;
    }
}
