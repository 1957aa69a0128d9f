// Stand-in for Forge: the mod-bus events that register tint handlers.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraftforge.eventbus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {

    protected RegisterColorHandlersEvent() {
    }

    public static class Block extends RegisterColorHandlersEvent {
        // Stub-internal: the tint handler of each block.
        public static final Map<net.minecraft.world.level.block.Block, BlockColor> COLORS = new HashMap<>();

        public Block() {
        }

        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) {
                COLORS.put(block, blockColor);
            }
        }
    }
}
