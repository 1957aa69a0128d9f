// Stand-in for Minecraft: a container that moves items (hopper, hopper minecart).
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;

/**
 * No suction shape or position getters here, unlike Minecraft's Hopper.
 */
public interface Hopper extends Container {
}
