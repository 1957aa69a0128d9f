// Stand-in for Minecraft: what a GameTest sees of its area; positions are relative to the test's origin.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> delayed = new ArrayList<>();
    private long tick;
    private boolean succeeded;

    /** Stub-internal: a helper for a test whose area starts at origin. */
    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    /**
     * Only adds the relative offset to the origin, unlike Minecraft, which also turns the position
     * by the test's rotation about the structure block.
     */
    public BlockPos m_177449_(BlockPos relative) {
        return origin.m_7918_(relative.m_123341_(), relative.m_123342_(), relative.m_123343_());
    }

    public void m_177245_(BlockPos pos, Block block) {
        m_177252_(pos, block.m_49966_());
    }

    public void m_177252_(BlockPos pos, BlockState state) {
        level.m_7731_(m_177449_(pos), state, 3);
    }

    public BlockState m_177232_(BlockPos pos) {
        return level.m_8055_(m_177449_(pos));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T m_177347_(BlockPos pos) {
        return (T) level.m_7702_(m_177449_(pos));
    }

    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos pos) {
        BlockPos abs = m_177449_(pos);
        E entity = type.m_20615_(level);
        entity.m_7678_(abs.m_123341_() + 0.5, abs.m_123342_(), abs.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) {
            m_177284_(message);
        }
    }

    public void m_277053_(boolean condition, String message) {
        m_246336_(!condition, message);
    }

    /**
     * Throws AssertionError here, whereas Minecraft throws GameTestAssertException.
     */
    public void m_177284_(String message) {
        throw new AssertionError(message);
    }

    public void m_177412_() {
        succeeded = true;
    }

    public void m_177306_(long ticks, Runnable task) {
        delayed.add(new Task(tick + ticks, task));
    }

    public void m_177194_(Item item, BlockPos pos, double range) {
        m_246336_(count(item, pos, range) > 0, "Expected " + item + " item at " + pos + " within " + range);
    }

    public void m_236778_(Item item, BlockPos pos, double range) {
        m_246336_(count(item, pos, range) == 0, "Did not expect " + item + " item at " + pos + " within " + range);
    }

    public void m_177198_(Item item, BlockPos pos, double range, int amount) {
        int found = count(item, pos, range);
        m_246336_(found == amount, "Expected " + amount + " of " + item + " at " + pos + " within " + range + ", found " + found);
    }

    public void m_177208_(Block block, BlockPos pos) {
        m_246336_(m_177232_(pos).m_60713_(block), "Expected " + block + " at " + pos + ", got " + m_177232_(pos));
    }

    public void m_177341_(Block block, BlockPos pos) {
        m_277053_(m_177232_(pos).m_60713_(block), "Did not expect " + block + " at " + pos);
    }

    // Total items (summed stack counts) of the item in entities within range of the block.
    private int count(Item item, BlockPos pos, double range) {
        return level.m_45976_(ItemEntity.class, new AABB(m_177449_(pos)).m_82400_(range)).stream()
                .filter(e -> e.m_32055_().m_150930_(item)).mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    /** Stub-internal: one tick passed; runs the delayed tasks now due. */
    public void tickPassed() {
        tick++;
        for (Task task : new ArrayList<>(delayed)) {
            if (task.at <= tick) {
                delayed.remove(task);
                task.run.run();
            }
        }
    }

    /** Stub-internal: whether the test has called m_177412_. */
    public boolean succeeded() {
        return succeeded;
    }

    private record Task(long at, Runnable run) {
    }
}
