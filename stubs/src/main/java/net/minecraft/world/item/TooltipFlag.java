// Stand-in for Minecraft: whether tooltips are shown in their advanced form.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Unlike Minecraft's, this flag has no way to ask whether it is advanced.
     */
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
