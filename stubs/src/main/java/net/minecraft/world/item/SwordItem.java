// Stand-in for Minecraft: a sword of a tier; it wears out with its tier's uses.
package net.minecraft.world.item;

public class SwordItem extends Item {
    /**
     * Damage and speed are ignored here; Minecraft turns them into attack modifiers.
     */
    public SwordItem(Tier tier, int damage, float speed, Item.Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties);
    }
}
