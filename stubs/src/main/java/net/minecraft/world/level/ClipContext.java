// Stand-in for Minecraft: what a ray trace stops at.
package net.minecraft.world.level;

public class ClipContext {
    public enum Fluid {
        /**
         * Minecraft also has NONE and SOURCE_ONLY.
         */
        ANY
    }
}
