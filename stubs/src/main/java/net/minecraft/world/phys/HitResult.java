// Stand-in for Minecraft: the result of a ray trace.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type m_6662_();

    public enum Type {
        /**
         * No ENTITY, unlike Minecraft.
         */
        MISS, BLOCK
    }
}
