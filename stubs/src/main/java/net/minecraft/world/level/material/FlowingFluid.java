// Stand-in for Minecraft: a fluid that has source and flowing states.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private final FluidState falling;

    FlowingFluid(int tickDelay) {
        super(tickDelay, false);
        this.falling = new FluidState(this, true);
    }

    public FluidState m_76068_(boolean falling) {
        return falling ? this.falling : m_76145_();
    }
}
