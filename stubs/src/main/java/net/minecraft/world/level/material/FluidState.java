// Stand-in for Minecraft: the fluid in a block space.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public final class FluidState {
    private final Fluid type;
    private final boolean present;

    FluidState(Fluid type, boolean present) {
        this.type = type;
        this.present = present;
    }

    public Fluid m_76152_() {
        return type;
    }

    public boolean m_76178_() {
        return !present;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return present && tag.contains(ForgeRegistries.FLUIDS.getKey(type));
    }
}
