// Stand-in for Minecraft: the vanilla potions the mod names (the empty one and water).
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Potions {
    /**
     * Only empty and water; Minecraft registers many more potions.
     */
    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43599_ = register("water", new Potion());

    private static Potion register(String id, Potion potion) {
        ForgeRegistries.POTIONS.register(new ResourceLocation("minecraft", id), potion);
        return potion;
    }
}
