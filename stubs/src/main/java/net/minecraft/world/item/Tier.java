// Stand-in for Minecraft: a tool material tier.
package net.minecraft.world.item;

/**
 * Only the uses; Minecraft's Tier also gives speed, damage bonus and repair ingredient.
 */
public interface Tier {
    int m_6609_();
}
