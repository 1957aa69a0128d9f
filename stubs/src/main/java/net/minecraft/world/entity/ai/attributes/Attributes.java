// Stand-in for Minecraft: the vanilla attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only luck exists here; Minecraft declares many more attributes.
 */
public class Attributes {
    public static final Attribute f_22286_ = register("generic.luck", new Attribute("attribute.name.generic.luck", 0.0));

    private Attributes() {
    }

    private static Attribute register(String id, Attribute attribute) {
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", id), attribute);
        return attribute;
    }
}
