// Stand-in for Minecraft: how hard the game is at a place (always normal here).
package net.minecraft.world;

/**
 * This class holds nothing and has no methods, unlike Minecraft's, which carries the difficulty
 * and its local scale.
 */
public class DifficultyInstance {
}
