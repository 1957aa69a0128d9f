// Stand-in for Forge: builds and posts events for the host's code paths.
package net.minecraftforge.event;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeEventFactory {
    // The block in the snapshot's position was placed against the face `direction` of its neighbour.
    // Returns true when a listener refused the placement (the caller then puts the old block back).
    public static boolean onBlockPlace(Entity entity, BlockSnapshot blockSnapshot, Direction direction) {
        // The direction is ignored; Forge uses it to find the placed-against block.
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(blockSnapshot, entity));
    }
}
