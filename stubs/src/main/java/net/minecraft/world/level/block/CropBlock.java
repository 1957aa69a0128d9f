// Stand-in for Minecraft: a crop that ages step by step; each step asks Forge's crop-grow event first.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class CropBlock extends Block {
    /** Stub-internal: the crop's age, 0 (just planted) to MAX_AGE (ripe). */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 7);
    public static final int MAX_AGE = 7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    /** A growing crop waits for its next step (one random tick's worth of time, on average). */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level instanceof ServerLevel server && state.m_61143_(AGE) < MAX_AGE) {
            int speed = server.m_46469_().m_46215_(GameRules.f_46143_);
            if (speed > 0) {
                // Unlike vanilla, this is a scheduled tick with no light or farmland check; at
                // speed 3 the wait is 1 to 2730 ticks.
                server.m_186460_(pos, this, 1 + server.f_46441_.m_188503_(2 * 4096 / speed));
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        grow(state, level, pos);
        BlockState now = level.m_8055_(pos);
        if (now == state) {
            m_6807_(state, level, pos, state, false);
        }
    }

    /**
     * Stub-internal: one growth step. The crop-grow event may DENY it (the crop stays as it is, or
     * whatever a subscriber set there); DEFAULT and ALLOW age the crop by one.
     */
    public void grow(BlockState state, ServerLevel level, BlockPos pos) {
        int age = state.m_61143_(AGE);
        if (age >= MAX_AGE) {
            return;
        }
        BlockEvent.CropGrowEvent.Pre event = new BlockEvent.CropGrowEvent.Pre(level, pos, state);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY && level.m_8055_(pos) == state) {
            level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
        }
    }
}
