// Stand-in for Minecraft: the suspicious stew, a bowl food.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's, eating this stew applies no stored effects.
 */
public class SuspiciousStewItem extends BowlFoodItem {
    public SuspiciousStewItem(Item.Properties properties) { super(properties); }
}
