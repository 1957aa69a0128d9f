// Stand-in for Minecraft: a fluid kind (empty, water).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;
    private final FluidState defaultState;

    Fluid(int tickDelay, boolean empty) {
        this.tickDelay = tickDelay;
        this.defaultState = new FluidState(this, !empty);
    }

    /** Stand-in for vanilla's default fluid state: the source (or the empty state). */
    public final FluidState m_76145_() {
        return defaultState;
    }

    /** Ticks between two flow updates. */
    public int m_6718_(LevelReader level) {
        return tickDelay;
    }
}
