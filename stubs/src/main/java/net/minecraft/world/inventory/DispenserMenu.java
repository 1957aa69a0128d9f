// Stand-in for Minecraft: the 3x3 dispenser menu over a nine-slot container, plus the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DispenserMenu extends AbstractContainerMenu {
    private final Container dispenser;

    /**
     * Minecraft also checks that the container has nine slots and calls startOpen on it; this stub
     * does neither.
     */
    public DispenserMenu(int id, Inventory inventory, Container container) {
        super(null, id);
        this.dispenser = container;
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                m_38897_(new Slot(container, col + row * 3, 62 + col * 18, 17 + row * 18));
        PlayerSlots.add(this, inventory, 84);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return PlayerSlots.quickMove(this, index, 9);
    }

    @Override
    public boolean m_6875_(Player player) { return dispenser.m_6542_(player); }
}
