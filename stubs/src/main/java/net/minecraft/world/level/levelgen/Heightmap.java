// Stand-in for Minecraft: heightmaps, computed from the level's blocks on request.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Both count the highest block that stops motion or holds fluid; leaves are not told apart here. */
    public enum Types {
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
