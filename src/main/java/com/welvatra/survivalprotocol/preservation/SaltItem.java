package com.welvatra.survivalprotocol.preservation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * This mod's own salt. When Refurbished Furniture's sea salt is the active
 * salt, stacks of this item in a player's main inventory are swapped for it.
 */
public class SaltItem extends Item {
    public SaltItem(Properties props) {
        super(props);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof Player player)) return;
        // With the reused salt absent this item is the active one and stays as it is.
        if (!Salt.reused()) return;            // mod-present path only
        // The slot index may point past the main inventory, such as armour or off hand, so it is
        // bounded first.
        if (slot < 0 || slot >= player.m_150109_().f_35974_.size()) return;
        // The identity check makes sure the slot really holds this stack before replacing it.
        if (player.m_150109_().f_35974_.get(slot) != stack) return;
        // Count is kept; any tag data on the old stack is not carried over.
        player.m_150109_().f_35974_.set(slot, Salt.stack(stack.m_41613_()));
    }
}
