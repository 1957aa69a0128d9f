// Stand-in for Minecraft: the sound categories.
package net.minecraft.sounds;

/**
 * Only two of Minecraft's sound categories exist in this stub; the rest, such as MUSIC or HOSTILE,
 * are missing.
 */
public enum SoundSource {
    BLOCKS,
    PLAYERS
}
