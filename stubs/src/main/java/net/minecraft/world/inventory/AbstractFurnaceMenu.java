// Stand-in for Minecraft: the menu shared by furnace-like blocks (ingredient, fuel, result), plus the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final Container container;

    protected AbstractFurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(null, id);
        this.container = container;
        m_38897_(new Slot(container, 0, 56, 17));
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35));
        PlayerSlots.add(this, inventory, 84);
        m_38884_(data);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return PlayerSlots.quickMove(this, index, 3);
    }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }
}
