// Stand-in for Minecraft: ordinary fire; it stays on a sturdy floor or next to something flammable, burns its flammable neighbours away and burns out.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FireBlock extends BaseFireBlock {
    /** Fire ticks so far; at the last one it burns out. */
    private static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 15);

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties, 1.0F);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP) || nearFuel(level, pos);
    }

    private static boolean nearFuel(LevelReader level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.m_121945_(direction);
            if (level.m_8055_(next).isFlammable(level, next, direction.m_122424_())) return true;
        }
        return false;
    }

    /** Placed fire ticks itself every one and a half to two seconds. */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.m_186460_(pos, this, 30 + level.f_46441_.m_188503_(10));
    }

    /** Each flammable neighbour may catch (odds of its flammability in 100) and burns to fire or air (odds of its
     *  spread speed); the fire itself goes out in rain, without a hold, with nothing left to burn or when old. */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(AGE);
        // Unlike vanilla, the doFireTick rule is not read and rain puts the fire out at once
        // rather than by chance.
        if (level.m_46758_(pos) || !m_7898_(state, level, pos) || age == 15 || (age > 3 && !nearFuel(level, pos))) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return;
        }
        for (Direction direction : Direction.values()) {
            BlockPos next = pos.m_121945_(direction);
            Direction face = direction.m_122424_();
            BlockState fuel = level.m_8055_(next);
            Block block = fuel.m_60734_();
            if (random.m_188503_(100) >= block.getFlammability(fuel, level, next, face)) continue;
            boolean spreads = random.m_188503_(100) < block.getFireSpreadSpeed(fuel, level, next, face)
                    && !level.m_46758_(next);
            block.onCaughtFire(fuel, level, next, face, null);
            level.m_7731_(next, spreads ? state.m_61124_(AGE, Math.min(15, age + 1)) : Blocks.f_50016_.m_49966_(), 3);
        }
        // Always one step older, unlike vanilla's random step of zero or one.
        level.m_7731_(pos, state.m_61124_(AGE, age + 1), 3);
    }
}
