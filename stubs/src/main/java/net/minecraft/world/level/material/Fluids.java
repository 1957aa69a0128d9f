// Stand-in for Minecraft: the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid(0, true));
    public static final FlowingFluid f_76193_ = register("water", new FlowingFluid(5));

    private static <T extends Fluid> T register(String id, T fluid) {
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft", id), fluid);
        return fluid;
    }
}
