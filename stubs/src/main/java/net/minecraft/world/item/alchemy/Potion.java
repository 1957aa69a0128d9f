// Stand-in for Minecraft: a potion type (the contents of a bottle).
package net.minecraft.world.item.alchemy;

public class Potion {
    /**
     * Unlike Minecraft's, this potion carries no effects or name.
     */
    public Potion() {}
}
