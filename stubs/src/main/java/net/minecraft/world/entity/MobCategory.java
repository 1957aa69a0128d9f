// Stand-in for Minecraft: a mob spawn category.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
