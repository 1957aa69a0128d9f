// Stand-in for Forge: events about a block at a position of a level.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    // A player is about to break the block; cancel to keep it.
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public Player getPlayer() {
            return player;
        }
    }

    // A block was placed by an entity (or by nothing); the state is the one now at the position.
    // Cancel to refuse the placement; the caller puts the old block back.
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;
        private final BlockState placedBlock;

        public EntityPlaceEvent(BlockSnapshot blockSnapshot, Entity entity) {
            super(blockSnapshot.getLevel(), blockSnapshot.getPos(), blockSnapshot.getCurrentBlock());
            this.entity = entity;
            this.placedBlock = blockSnapshot.getCurrentBlock();
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public Entity getEntity() {
            return entity;
        }

        public BlockState getPlacedBlock() {
            return placedBlock;
        }
    }

    // A block changed and is about to notify its neighbours.
    public static class NeighborNotifyEvent extends BlockEvent {
        public NeighborNotifyEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    // A tool is about to change a block (axe strip, …): the final state is the tool's own result,
    // and cancelling means no change.
    public static class BlockToolModificationEvent extends BlockEvent {
        private final ToolAction toolAction;
        private final boolean simulate;
        private final BlockState state;

        public BlockToolModificationEvent(LevelAccessor level, BlockPos pos, BlockState originalState, BlockState finalState,
                Player player, ToolAction toolAction, boolean simulate) {
            // The player is ignored here; Forge keeps the acting player for getPlayer().
            super(level, pos, originalState);
            this.toolAction = toolAction;
            this.simulate = simulate;
            this.state = finalState;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public ToolAction getToolAction() {
            return toolAction;
        }

        public boolean isSimulated() {
            return simulate;
        }

        public BlockState getFinalState() {
            return state;
        }
    }

    public static class CropGrowEvent extends BlockEvent {
        public CropGrowEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        // Before a crop grows: DENY stops the growth, DEFAULT leaves it to the crop.
        public static class Pre extends CropGrowEvent {
            public Pre(Level level, BlockPos pos, BlockState state) {
                super(level, pos, state);
            }
        }
    }
}
