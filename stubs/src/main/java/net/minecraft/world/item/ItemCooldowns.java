// Stand-in for Minecraft: a player's item cooldowns, in ticks left per item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ticksLeft = new HashMap<>();

    public ItemCooldowns() {}

    public void m_41524_(Item item, int ticks) { ticksLeft.put(item, ticks); }

    public boolean m_41519_(Item item) { return ticksLeft.getOrDefault(item, 0) > 0; }

    /** Counts every cooldown down by one tick. */
    public void m_41518_() {
        ticksLeft.replaceAll((item, t) -> t - 1);
        ticksLeft.values().removeIf(t -> t <= 0);
    }
}
