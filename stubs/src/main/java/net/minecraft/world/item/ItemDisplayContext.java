// Stand-in for Minecraft: where an item model is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Minecraft defines more.
     */
    FIXED
}
