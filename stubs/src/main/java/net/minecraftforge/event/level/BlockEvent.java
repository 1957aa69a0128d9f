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
    // Cancel to refuse the placement; the caller puts the snapshot's block back.
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;
        private final BlockSnapshot blockSnapshot;
        private final BlockState placedBlock;
        private final BlockState placedAgainst;

        public EntityPlaceEvent(BlockSnapshot blockSnapshot, BlockState placedAgainst, Entity entity) {
            super(blockSnapshot.getLevel(), blockSnapshot.getPos(), blockSnapshot.getCurrentBlock());
            this.entity = entity;
            this.blockSnapshot = blockSnapshot;
            this.placedBlock = blockSnapshot.getCurrentBlock();
            this.placedAgainst = placedAgainst;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public Entity getEntity() {
            return entity;
        }

        public BlockSnapshot getBlockSnapshot() {
            return blockSnapshot;
        }

        public BlockState getPlacedBlock() {
            return placedBlock;
        }

        public BlockState getPlacedAgainst() {
            return placedAgainst;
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

    // A tool is about to change a block (axe strip, …). The final state starts as the tool's own
    // result; listeners may replace it, and cancelling means no change.
    public static class BlockToolModificationEvent extends BlockEvent {
        private final Player player;
        private final ToolAction toolAction;
        private final boolean simulate;
        private BlockState state;

        public BlockToolModificationEvent(LevelAccessor level, BlockPos pos, BlockState originalState, BlockState finalState,
                Player player, ToolAction toolAction, boolean simulate) {
            super(level, pos, originalState);
            this.player = player;
            this.toolAction = toolAction;
            this.simulate = simulate;
            this.state = finalState;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public Player getPlayer() {
            return player;
        }

        public ToolAction getToolAction() {
            return toolAction;
        }

        public boolean isSimulated() {
            return simulate;
        }

        public void setFinalState(BlockState finalState) {
            this.state = finalState;
        }

        public BlockState getFinalState() {
            return state;
        }
    }

    public static class CropGrowEvent extends BlockEvent {
        public CropGrowEvent(Level level, BlockPos pos, BlockState state) {
            super(level, pos, state);
        }

        // Before a crop grows: DENY stops the growth, ALLOW forces it, DEFAULT leaves it to the crop.
        public static class Pre extends CropGrowEvent {
            public Pre(Level level, BlockPos pos, BlockState state) {
                super(level, pos, state);
            }
        }
    }
}
