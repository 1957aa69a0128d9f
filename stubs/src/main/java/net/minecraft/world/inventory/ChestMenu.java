// Stand-in for Minecraft: a chest's menu, its slots over the chest, plus the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container chest;

    /** Stub-internal: a menu over every slot of the chest, nine to a row. */
    public ChestMenu(int id, Inventory inventory, Container chest) {
        // No menu type here; Minecraft's chest menus have one.
        super(null, id);
        this.chest = chest;
        for (int i = 0; i < chest.m_6643_(); i++) m_38897_(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        PlayerSlots.add(this, inventory, 32 + (chest.m_6643_() + 8) / 9 * 18);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return PlayerSlots.quickMove(this, index, chest.m_6643_());
    }

    @Override
    public boolean m_6875_(Player player) { return chest.m_6542_(player); }
}
