// Stand-in for Minecraft: which mouse button clicked a slot.
package net.minecraft.world.inventory;

public enum ClickAction {
    /**
     * Minecraft also has SECONDARY.
     */
    PRIMARY
}
