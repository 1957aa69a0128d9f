// Stand-in for Forge: a condition gating a data file (recipes here).
package net.minecraftforge.common.crafting.conditions;

import net.minecraft.resources.ResourceLocation;

public interface ICondition {
    ResourceLocation getID();

    boolean test(IContext context);

    /** What a condition may ask of the game while data loads (the stand-in offers nothing more). */
    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
