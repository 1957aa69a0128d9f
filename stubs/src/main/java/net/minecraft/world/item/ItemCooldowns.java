// Stand-in for Minecraft: a player's item cooldowns, counted down by the player's tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> left = new HashMap<>();

    public void m_41524_(Item item, int ticks) {
        left.put(item, ticks);
    }

    /** Stub-internal: whether the item is still cooling down (its use is refused). */
    public boolean onCooldown(Item item) {
        return left.containsKey(item);
    }

    /** Stub-internal: one tick passes. */
    public void tick() {
        left.replaceAll((item, ticks) -> ticks - 1);
        left.values().removeIf(ticks -> ticks <= 0);
    }
}
