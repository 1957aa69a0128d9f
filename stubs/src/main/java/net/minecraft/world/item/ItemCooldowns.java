// Stand-in for Minecraft: a player's item cooldowns (nothing here reads them back).
package net.minecraft.world.item;

public class ItemCooldowns {
    public void m_41524_(Item item, int ticks) {}
}
