// Stand-in for Minecraft: an indexed inventory of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);
    void m_6211_();

    default int m_6893_() { return 64; }
    default boolean m_7013_(int slot, ItemStack stack) { return true; }

    default int m_18947_(Item item) {
        int count = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41720_() == item) count += stack.m_41613_();
        }
        return count;
    }

    /** Usable while the block entity is still in its level and the player within 8 blocks of it. */
    static boolean m_272074_(BlockEntity entity, Player player) {
        if (entity.m_58904_() == null || entity.m_58904_().m_7702_(entity.m_58899_()) != entity) return false;
        var pos = entity.m_58899_();
        return player.m_20182_().m_82531_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
