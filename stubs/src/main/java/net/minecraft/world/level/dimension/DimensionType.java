// Stand-in for Minecraft: the kind of a dimension (the overworld's here).
package net.minecraft.world.level.dimension;

public class DimensionType {
    /** Whether the dimension is natural (beds work, the day passes): true for the overworld. */
    public boolean f_63858_() {
        return true;
    }
}
